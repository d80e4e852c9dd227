/*
 * Binds the same four-slot list layout as FormerListBindingImpl, but passes null as rootLayout and
 * keeps the root RelativeLayout in a private field. After the constructor's closing
 * invalidateAll(), the next executeBindings() pass sets the bold font on emptyText; no other work
 * is bound.
 */
package com.vallelia.leapapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.DialogUtils.TextViewFonts;

public class FormerListFragmentBindingImpl extends FormerListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 and 3 are located by id; slots 0 and 1 by layout tags.
        sViewsWithIds.put(R.id.swipeRefresh, 2);
        sViewsWithIds.put(R.id.rvFormer, 3);
    }
    /**
     * Root view from slot 0, held here because the inherited rootLayout is null in this class.
     */
    private final RelativeLayout mboundView0;

    public FormerListFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FormerListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // null fills the rootLayout parameter, so reading rootLayout on this binding gives null.
        super(bindingComponent, root, 0
            , null
            , (RecyclerView) bindings[3]
            , (SwipeRefreshLayout) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Only the root and emptyText came from tags, so only their tags are cleared.
        this.mboundView0.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id and keeps nothing.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment drops the all-ones start value, leaving just the bit
                // executeBindings() checks.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag is set, including before the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this returns false on every call.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing within the lock means an invalidateAll() arriving after the copy is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // The empty-state font is set only on a pass after invalidateAll().
        if ((dirtyFlags & 0x1L) != 0) {
                TextViewFonts.setFont(this.emptyText, this.emptyText.getResources().getString(R.string.font_bold));
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
