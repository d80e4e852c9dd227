package com.vallelia.leapapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for the upcoming lecture layout binding: the list that shows the lecture card.
 */
public abstract class UpcomingEventBinding extends ViewDataBinding {

    public final RecyclerView eventList;

    protected UpcomingEventBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , RecyclerView eventList
    ) {
        super(bindingComponent, root, localFieldCount);
        this.eventList = eventList;
    }
}
