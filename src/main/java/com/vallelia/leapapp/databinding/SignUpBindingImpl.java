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

/**
 * Binds the sign-up layout onto the fields of LoginBinding and sends login-button clicks to the
 * ActionCallback set through setHandler.
 */
public class SignUpBindingImpl extends LoginBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // tvSignUp has no binding tag, so it is found by id into slot 6, the last of the seven
        // slots given to mapBindings below.
        sViewsWithIds.put(R.id.tvSignUp, 6);
    }
    private final RelativeLayout mboundView0;
    private final View.OnClickListener mCallback1;

    public SignUpBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SignUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[3]
            , (EditText) bindings[2]
            , (EditText) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            );
        // Clears the tag that mapBindings used to find each view; tvSignUp was found by id, so it
        // is not cleared.
        this.loginButton.setTag(null);
        this.usernameInput.setTag(null);
        this.passwordInput.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // Keep this before invalidateAll(): executeBindings() attaches mCallback1 to the button when it sees the 0x2 bit
        // that invalidateAll() sets.
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 31 is the only variable id accepted; any other id returns false and stores nothing.
        if (31 == variableId) {
            setHandler((ActionCallback) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void onItemClick(int sourceId , View view) {
        // handler is read when the click happens, so a handler set later is used without
        // rebinding. A null handler makes the click a no-op, and sourceId and view are ignored.
        ActionCallback handler = this.handler;
        boolean handlerJavaLangObjectNull = false;

        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            handler.onAction();
        }
    }

    @Override
    public void setHandler(ActionCallback Handler) {
        this.handler = Handler;
        synchronized(this) {
            // Only bit 0x1 is raised here. executeBindings() does no work for it, because the click listener
            // reads handler itself.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops the all-ones start value and any pending
                // 0x1 bit; 0x2 is the only bit executeBindings() acts on.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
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
            // Read and clear the flags in one locked step, so a bit raised during this pass is
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ActionCallback handler = this.handler;

        // The listener and fonts are applied only after invalidateAll(), not when the handler changes.
        if ((dirtyFlags & 0x2L) != 0) {
                this.loginButton.setOnClickListener(mCallback1);
                TextViewFonts.setFont(this.loginButton, this.loginButton.getResources().getString(R.string.font_bold));
                TextViewFonts.setFont(this.usernameInput, this.usernameInput.getResources().getString(R.string.font_default));
                TextViewFonts.setFont(this.passwordInput, this.passwordInput.getResources().getString(R.string.font_default));
                TextViewFonts.setFont(this.titleText, this.titleText.getResources().getString(R.string.font_bold));
                TextViewFonts.setFont(this.footerText, this.footerText.getResources().getString(R.string.font_different));
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
