/*
 * Binds the login layout. The constructor pulls the views out of the mapped bindings array and
 * builds one ClickHandler, giving it this object as its ClickCallback; invalidateAll then
 * schedules the first executeBindings. That first pass attaches the listener to the login button
 * and sets fonts on the button, the two inputs, the title and the footer. The handler is never
 * applied to a view. onItemClick reads the current handler field on every click, so replacing the
 * handler takes effect without a rebind.
 */
package com.vallelia.leapapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.f.a.ClickHandler;
import com.vallelia.leapapp.DialogUtils.TextViewFonts;
import com.vallelia.leapapp.view.callback.ActionCallback;

public class LoginBindingImpl extends LoginBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the sign-up text view is located by its id; the other slots come from binding tags.
        sViewsWithIds.put(R.id.tvSignUp, 6);
    }

    private final View.OnClickListener clickListener;
    // view binding
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    public LoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[3]
                , (EditText) bindings[2]
                , (EditText) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
        );
        this.loginButton.setTag(null);
        this.usernameInput.setTag(null);
        this.passwordInput.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Ignores both the position and the view. A click that arrives while no handler is set does
     * nothing.
     */
    @Override
    public final void onItemClick(int position, View view) {
        // localize variables for thread safety
        // handler
        ActionCallback handler = this.handler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;

        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            handler.onAction();
        }
    }

    /**
     * Sets dirty bit 0x1 and requests a rebind, but executeBindings only acts on bit 0x2, so no
     * view changes as a result. The new handler is simply used on the next click.
     */
    @Override
    public void setHandler(ActionCallback Handler) {
        this.handler = Handler;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (31 == variableId) {
            setHandler((ActionCallback) variable);
        } else {
            variableSet = false;
        }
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
        // localize variables for thread safety
        // handler
        ActionCallback handler = this.handler;

        // Bit 0x2 is set only by invalidateAll. The listener and fonts are therefore applied on
        // the first pass and after each full invalidation, not when the handler changes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.loginButton.setOnClickListener(this.clickListener);
            TextViewFonts.setFont(this.loginButton, this.loginButton.getResources().getString(R.string.font_bold));
            TextViewFonts.setFont(this.usernameInput, this.usernameInput.getResources().getString(R.string.font_default));
            TextViewFonts.setFont(this.passwordInput, this.passwordInput.getResources().getString(R.string.font_default));
            TextViewFonts.setFont(this.titleText, this.titleText.getResources().getString(R.string.font_bold));
            TextViewFonts.setFont(this.footerText, this.footerText.getResources().getString(R.string.font_different));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits rather than adding to them, including the all-ones
            // starting value.
            dirtyFlags = 0x2L;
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
