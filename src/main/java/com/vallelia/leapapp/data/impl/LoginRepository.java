package com.vallelia.leapapp.data.impl;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.o;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.data.api.StatusSource;
import com.vallelia.leapapp.h.a.Credentials;
import com.vallelia.leapapp.h.b.TokenResponse;
import com.vallelia.leapapp.network.ApiClient;
import com.vallelia.leapapp.DialogUtils.DialogHelper;
import com.vallelia.leapapp.DialogUtils.SecurePrefs;

import d.b_2;
import d.d_2;
import d.l;

public class LoginRepository implements StatusSource {

    @Override
    public LiveData<TokenResponse> fetchStatus(Context context, Credentials credentials) {
        o<TokenResponse> statusResponse = new o<>();

        ApiClient.getApiProvider().getLoginApi().login(credentials)
                .a(new d_2<TokenResponse>() {
                    @Override
                    public void a(b_2<TokenResponse> call, l<TokenResponse> response) {
                        Log.d("TAG", "" + response.b());
                        String url = String.valueOf(response.a().a().a());
                        Log.e("** LoginSRepo Rspn URL-",url);

                        if (response.b() == 200) {
                            // The value found under "Set-Cookie" is stored twice: as the header
                            // cookie in SecurePrefs and as the application's user code.
                            SecurePrefs.init(LeapApplication.getInstance().getCurrentActivity()).setHeaderCookie(response.d().a("Set-Cookie"));
                            LeapApplication.getInstance().setUserCode(response.d().a("Set-Cookie"));

                            statusResponse.a(response.e());
                            response.d();
                        }else if(response.b() == 401){
                            call.a();//cancel request
                            statusResponse.a((TokenResponse) null);
                            DialogHelper.getInstance().showSessionError(LeapApplication.getInstance().getCurrentActivity(), "Invalid credentials");

                        }else{
                            call.a();//cancel request
                            statusResponse.a((TokenResponse) null);
                            DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), response.c());
                        }

                    }

                    @Override
                    public void a(b_2<TokenResponse> call, Throwable t) {
                        call.a();//cancel request
                        // When the call fails, the dialog shows internet_retry if the message
                        // mentions "Failed to connect", otherwise the raw message.
                        statusResponse.a((TokenResponse) null);
                        if(t.getLocalizedMessage().contains("Failed to connect")){
                            DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), LeapApplication.getInstance().getCurrentActivity().getString(R.string.internet_retry));
                        }else{
                            DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), t.getLocalizedMessage());
                        }
                    }
                });

        return statusResponse;
    }
}
