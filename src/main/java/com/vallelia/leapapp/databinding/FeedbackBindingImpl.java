/*
 * Binds a feedback layout with five slots. mapBindings fills the array, the base class takes the
 * input, icon and rating bar, and this class keeps the root layout and a label privately.
 * executeBindings() sets the default font on the input and the label after invalidateAll(), which
 * the constructor calls last; nothing else raises the dirty bit.
 */
package com.vallelia.leapapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.DialogUtils.TextViewFonts;

public class FeedbackBindingImpl extends FeedbackBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // ratingBar and ivSuggest are located by id into slots 3 and 4; slots 0 to 2 come from
        // binding tags.
        sViewsWithIds.put(R.id.ratingBar, 3);
        sViewsWithIds.put(R.id.ivSuggest, 4);
    }
    /**
     * Root LinearLayout from slot 0; only its tag is cleared, and no binding work uses it.
     */
    private final LinearLayout mboundView0;
    /**
     * The label in slot 1 is kept private because the base class has no field for it; executeBindings() still
     * sets its font.
     */
    private final TextView mboundView1;

    public FeedbackBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: root, label, input, rating bar and icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (EditText) bindings[2]
            , (ImageView) bindings[4]
            , (RatingBar) bindings[3]
            );
        // Only tagged views have their tags cleared; the rating bar and icon, found by id, do not.
        this.feedbackInput.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts any id without storing the value and returns true.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x1 replaces the all-ones start value; 0x1 is the bit executeBindings() checks.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, so no observed change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and zeroed under the lock, so an invalidateAll() from another thread
            // goes to the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Fonts are applied only after invalidateAll(); no other code here sets this bit.
        if ((dirtyFlags & 0x1L) != 0) {
                TextViewFonts.setFont(this.feedbackInput, this.feedbackInput.getResources().getString(R.string.font_default));
                TextViewFonts.setFont(this.mboundView1, this.mboundView1.getResources().getString(R.string.font_default));
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
