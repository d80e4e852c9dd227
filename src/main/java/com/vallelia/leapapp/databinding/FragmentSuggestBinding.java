/*
 * Holds the suggest layout's two text inputs and its submit button as public final fields,
 * assigned once from the subclass constructor.
 */
package com.vallelia.leapapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Base for the suggest-a-speaker layout binding.
 */
public abstract class FragmentSuggestBinding extends ViewDataBinding {

    /**
     * These are public, so callers reach the views without a lookup.
     */
    public final EditText speakerName;
    public final EditText reason;
    public final Button submitButton;

    protected FragmentSuggestBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , EditText speakerName, EditText reason, Button submitButton
    ) {
        // localFieldCount goes to ViewDataBinding unchanged; the subclass passes 0.
        super(bindingComponent, root, localFieldCount);
        this.speakerName = speakerName;
        this.reason = reason;
        this.submitButton = submitButton;
    }
}
