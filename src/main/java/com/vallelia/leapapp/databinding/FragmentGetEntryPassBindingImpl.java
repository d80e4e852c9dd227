/*
 * Maps the entry pass views once in the constructor and refreshes them in executeBindings from a
 * LectureDetails item. setItem and invalidateAll only mark bits in dirtyFlags under the binding's
 * lock and then request a rebind. executeBindings later takes and clears all the bits in one
 * locked step and writes only what those bits call for.
 */
package com.vallelia.leapapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallelia.leapapp.DialogUtils.TextViewFonts;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.h.b.LectureDetails;

/**
 * Binds the entry pass layout. Bit 0x1 marks a new lecture (variable 5), bit 0x2 is a full pass
 * that also sets the fonts.
 */
public class FragmentGetEntryPassBindingImpl extends FragmentGetEntryPassBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;
    // the lecture title, slot 1
    private final TextView titleView;
    private LectureDetails item;
    /**
     * The -1 is replaced with 0x2 by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1L;

    public FragmentGetEntryPassBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 is the root, 1 the title, and 2 to 4 the source label, barcode image and
        // barcode text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentGetEntryPassBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (ImageView) bindings[3]
                , (TextView) bindings[4]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.sourceLabel.setTag(null);
        this.barcodeImage.setTag(null);
        this.barcodeText.setTag(null);
        // Lets DataBindingUtil.getBinding(root) find this binding.
        setRootTag(root);
        invalidateAll();
    }

    public void setItem(LectureDetails item) {
        this.item = item;
        synchronized (this) {
            // OR keeps a pending 0x2, so a setItem right after construction still applies the
            // fonts.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (5 == variableId) {
            // A null item clears the title; a value of another type throws ClassCastException.
            setItem((LectureDetails) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping under the lock means a change made during a pass sets fresh bits for a later
        // pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LectureDetails item = this.item;
        // Either bit writes the title. For example, a full pass with no item sets the title to
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, item != null ? item.getLeapTitle() : null);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewFonts.setFont(this.titleView, this.titleView.getResources().getString(R.string.font_bold));
            TextViewFonts.setFont(this.sourceLabel, this.sourceLabel.getResources().getString(R.string.font_default));
            TextViewFonts.setFont(this.barcodeText, this.barcodeText.getResources().getString(R.string.font_default));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from setItem or invalidateAll until the next executeBindings.
            return dirtyFlags != 0;
        }
    }
}
