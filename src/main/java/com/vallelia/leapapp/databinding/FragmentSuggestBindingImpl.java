/*
 * The constructor maps four views, ties the binding to the root and queues one pass;
 * executeBindings applies fonts only when bit 0x1 is set. Only invalidateAll sets that bit, so
 * rebinds after the first pass do no work.
 */
package com.vallelia.leapapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vallelia.leapapp.DialogUtils.TextViewFonts;
import com.vallelia.leapapp.R;

/**
 * Binds the suggest-a-speaker layout: no variables, one dirty flag for the fonts.
 */
public class FragmentSuggestBindingImpl extends FragmentSuggestBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public FragmentSuggestBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root LinearLayout, 1 and 2 the text inputs, and 3 the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentSuggestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (EditText) bindings[1]
                , (EditText) bindings[2]
                , (Button) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.speakerName.setTag(null);
        this.reason.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // Without this first pass the views would keep the fonts set in their layout.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is answered with false, so setVariable never stores anything.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping under the lock keeps an invalidateAll made during a pass for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            TextViewFonts.setFont(this.speakerName, this.speakerName.getResources().getString(R.string.font_default));
            TextViewFonts.setFont(this.reason, this.reason.getResources().getString(R.string.font_default));
            // The button gets the bold font while both inputs use the default one.
            TextViewFonts.setFont(this.submitButton, this.submitButton.getResources().getString(R.string.font_bold));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only between invalidateAll and the next executeBindings.
            return dirtyFlags != 0;
        }
    }
}
