/*
 * Binds a comments layout that has no variables. The public constructor gathers six views into an
 * array, the private one hands them to CommentsBinding, and executeBindings() gives the submit
 * button and both text views their fonts. The constructor ends with invalidateAll(), which sets
 * the only dirty bit and schedules a rebind, so the fonts are applied on the first pass.
 */
package com.vallelia.leapapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.DialogUtils.TextViewFonts;

public class CommentsFooterBindingImpl extends CommentsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * rlComments goes to slot 4 and rvBottom to slot 5 by view id rather than by tag; with tagged
     * slots 0 to 3, that makes the six slots passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlComments, 4);
        sViewsWithIds.put(R.id.rvBottom, 5);
    }

    public CommentsFooterBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CommentsFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[3]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[4]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        // Only the four tagged views have their tags cleared; commentsLayout and bottomList, found
        // by id, are left alone.
        this.submitButton.setTag(null);
        this.topLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Takes no variable and stores nothing, yet returns true for any id.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means an invalidateAll() that runs after
            // this point is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Nothing but invalidateAll() raises this bit, so fonts are set only on a full pass.
        if ((dirtyFlags & 0x1L) != 0) {
                TextViewFonts.setFont(this.submitButton, this.submitButton.getResources().getString(R.string.font_default));
                TextViewFonts.setFont(this.titleText, this.titleText.getResources().getString(R.string.font_default));
                TextViewFonts.setFont(this.subtitleText, this.subtitleText.getResources().getString(R.string.font_bold));
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
