/*
 * Binds a list layout with four slots and passes all of them to FormerListBinding, including the
 * root RelativeLayout as rootLayout. Its only binding work is giving emptyText the bold font on
 * the pass after invalidateAll(). The constructor calls invalidateAll() last, so that pass follows
 * construction.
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

public class FormerListBindingImpl extends FormerListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // swipeRefresh and rvFormer are found by id into slots 2 and 3; the root at 0 and
        // emptyText at 1 come from tags.
        sViewsWithIds.put(R.id.swipeRefresh, 2);
        sViewsWithIds.put(R.id.rvFormer, 3);
    }

    public FormerListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: root, empty text, refresh container and list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FormerListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (RecyclerView) bindings[3]
            , (SwipeRefreshLayout) bindings[2]
            , (TextView) bindings[1]
            );
        // Only views found by tag are cleared; swipeRefresh and formerList are not touched.
        this.rootLayout.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No variables are kept; any id returns true.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with the single flag that executeBindings() checks.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero from construction until the first executeBindings() zeroes it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false on each call, so nothing observed marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy-and-clear under the lock keeps an invalidateAll() that comes after it for
            // the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // emptyText gets its font only on a pass that follows invalidateAll().
        if ((dirtyFlags & 0x1L) != 0) {
                TextViewFonts.setFont(this.emptyText, this.emptyText.getResources().getString(R.string.font_bold));
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
