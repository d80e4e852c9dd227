/*
 * Binds a player layout that includes the bottom_sheet_comments layout as a nested
 * CommentsBinding. mapBindings fills eleven slots, nine of which go to PlayerBinding, while the
 * root and the nested binding stay private. invalidateAll(), hasPendingBindings() and
 * executeBindings() each handle this binding's own flag and then forward to the nested binding, so
 * the fonts here and in the comments sheet are applied in the same pass.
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

public class PlayerBindingImpl extends PlayerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include sits inside the view at slot 0 and its binding goes into slot 6; 11 matches
        // the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0,
            new String[] {"bottom_sheet_comments"},
            new int[] {6},
            new int[] {R.layout.bottom_sheet_comments});
        sViewsWithIds = new SparseIntArray();
        // Slots 7 to 10 hold views found by id: the top layout, media frame, player view and
        // play/pause image.
        sViewsWithIds.put(R.id.llTop, 7);
        sViewsWithIds.put(R.id.main_media_frame, 8);
        sViewsWithIds.put(R.id.exoPlayer, 9);
        sViewsWithIds.put(R.id.ivStartPause, 10);
    }
    private final CoordinatorLayout mboundView0;
    /**
     * Nested binding for the comments sheet, taken from slot 6.
     */
    private final CommentsBinding includeBottomSheet;

    public PlayerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Must be set before the constructor's closing invalidateAll(), which calls
        // includeBottomSheet.invalidateAll().
        this.includeBottomSheet = (CommentsBinding) bindings[6];
        // Only the root and the five tagged text views have their tags cleared; the id-mapped
        // views and the include are not touched.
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
        // Also marks the nested binding dirty, so a full rebind here reapplies the sheet's fonts
        // too.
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
        // Pending work in the comments sheet counts as pending here.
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

        // Only invalidateAll() sets this bit; the five text views then get the default font.
        if ((dirtyFlags & 0x1L) != 0) {
                    TextViewFonts.setFont(this.titleText, this.titleText.getResources().getString(R.string.font_default));
                    TextViewFonts.setFont(this.authorText, this.authorText.getResources().getString(R.string.font_default));
                    TextViewFonts.setFont(this.likesText, this.likesText.getResources().getString(R.string.font_default));
                    TextViewFonts.setFont(this.timeText, this.timeText.getResources().getString(R.string.font_default));
                    TextViewFonts.setFont(this.viewsText, this.viewsText.getResources().getString(R.string.font_default));
        }
        // Runs outside the flag check, so the nested binding's pending work is flushed on every
        // pass of this binding.
        executeBindingsOn(includeBottomSheet);
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
