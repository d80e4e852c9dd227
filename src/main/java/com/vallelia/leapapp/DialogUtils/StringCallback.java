package com.vallelia.leapapp.DialogUtils;

/**
 * Single-method callback that hands one String to its implementer.
 */
public interface StringCallback {
    public void accept(String string);
}
