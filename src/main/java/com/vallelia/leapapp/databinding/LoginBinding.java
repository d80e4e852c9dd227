/*
 * Base type for the login layout binding. It keeps final references to a login button, two input
 * fields and three text views, which a subclass constructor passes in once. It also keeps a
 * handler that subclasses store through setHandler.
 */
package com.vallelia.leapapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import com.vallelia.leapapp.view.callback.ActionCallback;

public abstract class LoginBinding extends ViewDataBinding {

    // Views
    public final Button loginButton;
    public final EditText usernameInput;
    public final EditText passwordInput;
    public final TextView titleText;
    public final TextView footerText;
    public final TextView signUpText;
    /**
     * Stays null until a subclass's setHandler stores a value.
     */
    protected ActionCallback handler;

    protected LoginBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button loginButton, EditText usernameInput, EditText passwordInput, TextView titleText, TextView footerText, TextView signUpText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.loginButton = loginButton;
        this.usernameInput = usernameInput;
        this.passwordInput = passwordInput;
        this.titleText = titleText;
        this.footerText = footerText;
        this.signUpText = signUpText;
    }

    public abstract void setHandler(ActionCallback handler);

}
