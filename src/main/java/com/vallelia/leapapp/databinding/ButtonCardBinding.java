/*
 * Holds the views of a card layout as final fields for the data binding library: an action button,
 * a frame container, two images and four text views, plus a LectureDetails model slot. The
 * constructor passes the binding component, root and observed-field count up to ViewDataBinding
 * and stores each view as given.
 */
package com.vallelia.leapapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import com.vallelia.leapapp.h.b.LectureDetails;

public abstract class ButtonCardBinding extends ViewDataBinding {
    public final Button btnAction;
    public final FrameLayout flContainer;
    public final ImageView ivPrimary;
    public final ImageView ivSecondary;
    public final TextView tvFirst;
    public final TextView tvSecond;
    public final TextView tvThird;
    public final TextView tvFourth;
    /**
     * Subclasses assign and read this when they bind; no setter is declared here.
     */
    protected LectureDetails model;

    protected ButtonCardBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button btnAction, FrameLayout flContainer, ImageView ivPrimary, ImageView ivSecondary, TextView tvFirst, TextView tvSecond, TextView tvThird, TextView tvFourth) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAction = btnAction;
        this.flContainer = flContainer;
        this.ivPrimary = ivPrimary;
        this.ivSecondary = ivSecondary;
        this.tvFirst = tvFirst;
        this.tvSecond = tvSecond;
        this.tvThird = tvThird;
        this.tvFourth = tvFourth;
    }
}
