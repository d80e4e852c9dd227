/*
 * Exposes an app bar layout's views as final fields, so a screen can reach the toolbar, its title,
 * its back and right icons and a content frame without looking views up.
 */
package com.vallelia.leapapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ToolbarBinding extends ViewDataBinding {
    public final AppBarLayout appBarLayout;
    public final ImageView ivBack;
    public final ImageView ivRight;
    public final FrameLayout frameContainer;
    public final Toolbar toolbar;
    public final TextView tvTitle;

    /**
     * Passes the binding component, root and observed-field count up to ViewDataBinding and stores
     * each view as given; no data is bound here.
     */
    protected ToolbarBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBarLayout, ImageView ivBack, ImageView ivRight, FrameLayout frameContainer, Toolbar toolbar, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.ivBack = ivBack;
        this.ivRight = ivRight;
        this.frameContainer = frameContainer;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }
}
