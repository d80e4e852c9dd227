/*
 * Shared base for the upcoming-item card bindings. It holds the card's five views and a
 * FileDetails model, and leaves setModel abstract so each subclass registers the model and
 * schedules its own rebind.
 */
package com.vallelia.leapapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import com.vallelia.leapapp.h.b.FileDetails;

public abstract class UpcomingItemBaseBinding extends ViewDataBinding {
    public final ImageView ivBg;
    public final LinearLayout llContent;
    public final RelativeLayout rlContainer;
    public final TextView tvDate;
    public final TextView tvSubtitle;
    /**
     * Subclasses assign this in setModel and read it when binding or when writing edited text
     * back.
     */
    protected FileDetails model;

    protected UpcomingItemBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivBg, LinearLayout llContent, RelativeLayout rlContainer, TextView tvDate, TextView tvSubtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBg = ivBg;
        this.llContent = llContent;
        this.rlContainer = rlContainer;
        this.tvDate = tvDate;
        this.tvSubtitle = tvSubtitle;
    }
    public abstract void setModel(FileDetails model);
}
