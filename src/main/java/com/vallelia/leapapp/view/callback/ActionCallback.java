/*
 * Declares a single callback, onAction, taking no arguments and returning nothing.
 */
package com.vallelia.leapapp.view.callback;

public interface ActionCallback {
    void onAction();
}
