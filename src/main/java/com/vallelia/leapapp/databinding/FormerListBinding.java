/*
 * Abstract base holding a list screen's root layout, list, swipe-refresh container and empty-state
 * text as public final fields, assigned once from subclass arguments.
 */
package com.vallelia.leapapp.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class FormerListBinding extends ViewDataBinding {

    public final RecyclerView formerList;

    public final SwipeRefreshLayout swipeRefresh;

    public final TextView emptyText;

    public final RelativeLayout rootLayout;

    /**
     * rootLayout may arrive as null: FormerListFragmentBindingImpl passes null for it and keeps
     * its root privately.
     */
    protected FormerListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , RelativeLayout rootLayout, RecyclerView formerList, SwipeRefreshLayout swipeRefresh
        , TextView emptyText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.formerList = formerList;
        this.swipeRefresh = swipeRefresh;
        this.emptyText = emptyText;
    }
}
