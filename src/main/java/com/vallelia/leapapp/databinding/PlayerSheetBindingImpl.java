/*
 * Binds a player sheet layout with the same eleven slots, include and fonts as PlayerBindingImpl.
 * The constructor stores the nested comments binding before its closing invalidateAll(), which
 * also invalidates that binding. Each executeBindings() pass first applies this binding's fonts
 * when bit 0x1 was set, then runs the nested binding's pending work; hasPendingBindings() reports
 * work in either one.
 */
package com.vallelia.leapapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.DialogUtils.TextViewFonts;

public class PlayerSheetBindingImpl extends PlayerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized 11 to match the slot array; setIncludes places the bottom_sheet_comments binding
        // found under slot 0 into slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0,
            new String[] {"bottom_sheet_comments"},
            new int[] {6},
            new int[] {R.layout.bottom_sheet_comments});
        sViewsWithIds = new SparseIntArray();
        // These four ids fill slots 7 to 10, which are passed to the base class as topLayout,
        // mediaFrame, playerView and playPauseButton.
        sViewsWithIds.put(R.id.llTop, 7);
        sViewsWithIds.put(R.id.main_media_frame, 8);
        sViewsWithIds.put(R.id.exoPlayer, 9);
        sViewsWithIds.put(R.id.ivStartPause, 10);
    }
    private final CoordinatorLayout mboundView0;
    /**
     * Nested CommentsBinding from slot 6, used by all three flag methods.
     */
    private final CommentsBinding includeBottomSheet;

    public PlayerSheetBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PlayerSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Text view slots: time 1, views 2, title 3, likes 4, author 5.
        super(bindingComponent, root, 0
            , (SimpleExoPlayerView) bindings[9]
            , (ImageView) bindings[10]
            , (LinearLayout) bindings[7]
            , (FrameLayout) bindings[8]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Assigned ahead of the constructor's invalidateAll(), which would otherwise call
        // invalidateAll() on a null field.
        this.includeBottomSheet = (CommentsBinding) bindings[6];
        this.titleText.setTag(null);
        this.authorText.setTag(null);
        this.likesText.setTag(null);
        this.timeText.setTag(null);
        this.viewsText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Forwards the invalidation so the comments sheet reapplies its fonts in the same rebind.
        includeBottomSheet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's own flags are zero.
        if (includeBottomSheet.hasPendingBindings()) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only invalidateAll() sets this bit, so these fonts are not reapplied on other passes.
        if ((dirtyFlags & 0x1L) != 0) {
                    TextViewFonts.setFont(this.titleText, this.titleText.getResources().getString(R.string.font_default));
                    TextViewFonts.setFont(this.authorText, this.authorText.getResources().getString(R.string.font_default));
                    TextViewFonts.setFont(this.likesText, this.likesText.getResources().getString(R.string.font_default));
                    TextViewFonts.setFont(this.timeText, this.timeText.getResources().getString(R.string.font_default));
                    TextViewFonts.setFont(this.viewsText, this.viewsText.getResources().getString(R.string.font_default));
        }
        // Called whatever the flags, so the nested binding runs any pending work each time this
        // one executes.
        executeBindingsOn(includeBottomSheet);
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
