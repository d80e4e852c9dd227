/*
 * A View.OnClickListener that binds a fixed position to a callback, so one callback can serve many
 * views and still learn which position was clicked.
 */
package com.vallelia.leapapp.f.a;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {

    public interface ClickCallback {

        void onItemClick(int position, View view);

    }

    final ClickCallback callback;
    final int position;

    public ClickHandler(ClickCallback callback, int position) {
        this.callback = callback;
        this. position= position;
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(position, view);
    }
}
