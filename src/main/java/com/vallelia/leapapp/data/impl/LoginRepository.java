/*
 * Sends credentials to the login API and returns a LiveData that receives the TokenResponse once
 * the call completes. Only HTTP 200 counts as success. In that case the Set-Cookie header is saved
 * in SecurePrefs and in the application object before the body is posted, so the cookie is already
 * stored when observers react. A 401 posts null and shows a session error with a fixed text. Any
 * other status posts null and shows the HTTP reason phrase, and a network failure posts null and
 * shows a dialog.
 */
package com.vallelia.leapapp.data.impl;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.data.api.StatusSource;
import com.vallelia.leapapp.h.a.Credentials;
import com.vallelia.leapapp.h.b.TokenResponse;
import com.vallelia.leapapp.network.ApiClient;
import com.vallelia.leapapp.DialogUtils.DialogHelper;
import com.vallelia.leapapp.DialogUtils.SecurePrefs;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRepository implements StatusSource {

    @Override
    public LiveData<TokenResponse> login(Context context, Credentials credentials) {
        MutableLiveData<TokenResponse> statusResponse = new MutableLiveData<>();

        ApiClient.getApiProvider().getLoginApi().login(credentials)
                .enqueue(new Callback<TokenResponse>() {
                    @Override
                    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                        Log.d("TAG", "" + response.code());
                        // The request URL is taken from the raw OkHttp response, which is the
                        // request actually sent.
                        String url = String.valueOf(response.raw().request().url());
                        Log.e("** LoginSRepo Rspn URL-",url);

                        // Compared with 200 exactly, so other 2xx codes fall to the last branch.
                        // For example, a 201 posts null and shows its reason phrase as an error.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            // The value found under "Set-Cookie" is stored twice: as the header
                            // cookie in SecurePrefs and as the application's header cookie.
                            SecurePrefs.init(LeapApplication.getInstance().getCurrentActivity()).setHeaderCookie(response.headers().get("Set-Cookie"));
                            LeapApplication.getInstance().setHeaderCookie(response.headers().get("Set-Cookie"));

                            statusResponse.setValue(response.body());
                            response.headers();
                        }else if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED){
                            call.cancel();//cancel request
                            statusResponse.setValue(null);
                            DialogHelper.getInstance().showSessionError(LeapApplication.getInstance().getCurrentActivity(), "Invalid credentials");

                        }else{
                            call.cancel();//cancel request
                            statusResponse.setValue(null);
                            // response.message() is the HTTP reason phrase, which can be empty,
                            // for example under HTTP/2.
                            DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), response.message());
                        }

                    }

                    @Override
                    public void onFailure(Call<TokenResponse> call, Throwable t) {
                        call.cancel();//cancel request
                        // null is the single failure signal for observers; which case caused it
                        // shows only in the dialog.
                        statusResponse.setValue(null);
                        // An exception may carry no message; the general error text stands in for it
                        String failure = t.getLocalizedMessage() != null ? t.getLocalizedMessage() : LeapApplication.getInstance().getString(R.string.excetion_alert);
                        // A message containing "Failed to connect" shows the retry-connection
                        // text; any other message is shown word for word.
                        if(failure.contains("Failed to connect")){
                            DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), LeapApplication.getInstance().getCurrentActivity().getString(R.string.internet_retry));
                        }else{
                            DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), failure);
                        }
                    }
                });

        return statusResponse;
    }
}
