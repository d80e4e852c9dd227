package com.vallelia.leapapp.view.ui.listener;

/**
 * Implemented by the dashboard: a screen asks it to pass the back press to the screen first.
 */
public interface FragmentClickListener {
    void setBackInterceptEnabled(boolean isInterceptEnabled);
}
