/*
 * Binds a toolbar layout whose root is a CoordinatorLayout with an app bar, a toolbar, a frame
 * container and a title text view. Its only binding work is giving the title the default font. The
 * constructor passes null for the two image view slots of ToolbarBinding, since no bindings slot
 * is mapped for them, then calls invalidateAll. The next executeBindings consumes bit 0x1 and
 * applies the font. There are no variables or observed fields, so only invalidateAll marks the
 * binding dirty again.
 */
package com.vallelia.leapapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.DialogUtils.TextViewFonts;

public class ToolbarBindingImpl extends ToolbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.fContainer, 4);
    }
    // view binding
    private final CoordinatorLayout rootLayout;
    private long dirtyFlags = -1L;

    public ToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots cover indexes 0 to 4. Index 1 is the title view, matched by its binding tag
        // rather than by an id in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[2]
                , null
                , null
                , (FrameLayout) bindings[4]
                , (Toolbar) bindings[3]
                , (TextView) bindings[1]
        );
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing anything, as this binding holds no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags out under the lock leaves any bit set during this pass for the next
        // one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {
            // read tvTitle.getResources().getString(R.string.font_default)
            java.lang.String tvTitleAndroidStringFontDefault = this.tvTitle.getResources().getString(R.string.font_default);

            TextViewFonts.setFont(this.tvTitle, tvTitleAndroidStringFontDefault);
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
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
