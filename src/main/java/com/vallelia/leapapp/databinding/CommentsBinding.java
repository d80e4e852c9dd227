/*
 * Abstract base that CommentsFooterBindingImpl and CommentsListBindingImpl extend, exposing six
 * views of a comments layout as public final fields. A subclass locates the views and passes them
 * to the constructor, which stores each one once.
 */
package com.vallelia.leapapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CommentsBinding extends ViewDataBinding {

    public final Button submitButton;

    public final LinearLayout topLayout;

    public final RecyclerView bottomList;

    public final TextView titleText;

    public final TextView subtitleText;

    public final LinearLayout commentsLayout;

    /**
     * Arguments run in a different order from the field declarations (commentsLayout before
     * bottomList), so a subclass must match this parameter list, not the field order.
     */
    protected CommentsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , Button submitButton, LinearLayout topLayout, LinearLayout commentsLayout, RecyclerView bottomList
        , TextView titleText, TextView subtitleText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.submitButton = submitButton;
        this.topLayout = topLayout;
        this.commentsLayout = commentsLayout;
        this.bottomList = bottomList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
