/*
 * Builds a small, centered loading dialog from the loading_progress_dialog layout that the user
 * cannot dismiss. The constructor sets every window option once, so a caller only needs to show it
 * and dismiss it.
 */
package com.vallelia.leapapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.vallelia.leapapp.R;

/**
 * Loading progress dialog.
 * Set canceledOnTouchOutside to be false
 * Set cancelable to be false
 */
public class LoadingProgressDialog extends Dialog {

    public LoadingProgressDialog(final Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Android requires window features to be requested before setContentView, so the title
        // must be removed at this point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_progress_dialog);
        // Copying the current window attributes first keeps every other setting, so only the size
        // and the gravity change: the window wraps the layout and sits in the center of the
        // screen.
        final WindowManager.LayoutParams layoutParam = new WindowManager.LayoutParams();
        layoutParam.copyFrom(getWindow().getAttributes());
        layoutParam.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParam.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParam);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // With the dim flag cleared, the screen behind stays at full brightness, and the
        // transparent background leaves only the layout's own drawing visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
