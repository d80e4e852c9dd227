/*
 * Binds a layout whose root is a CoordinatorLayout holding an app bar, a toolbar, two image views,
 * a frame container and a title text view. Its only binding work is giving the title the default
 * font. The constructor maps the views by index, hands them to ToolbarBinding, then calls
 * invalidateAll, which sets the single dirty bit and requests a rebind. executeBindings later
 * consumes that bit and applies the font. There are no variables or observed fields, so after that
 * first pass only another invalidateAll marks the binding dirty again.
 */
package com.vallelia.leapapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.DialogUtils.TextViewFonts;

public class BrandToolbarBindingImpl extends ToolbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the layout ids of views that have no binding expression to their slot in the bindings
     * array. Slots 0 and 1, the root and the title view, are not listed here, so they are located
     * by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.bluetxtlogo, 4);
        sViewsWithIds.put(R.id.backArrow, 5);
        sViewsWithIds.put(R.id.fContainer, 6);
    }
    // view binding
    private final CoordinatorLayout rootLayout;
    private long dirtyFlags = -1L;

    public BrandToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots cover indexes 0 through 6, the largest index used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private BrandToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[2]
                , (ImageView) bindings[5]
                , (ImageView) bindings[4]
                , (FrameLayout) bindings[6]
                , (Toolbar) bindings[3]
                , (TextView) bindings[1]
        );
        this.rootLayout = (CoordinatorLayout) bindings[0];
        // Clearing these tags removes the markers that were used to locate the two views during
        // mapping.
        this.rootLayout.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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
