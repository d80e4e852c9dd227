/*
 * Sends a SuggestionRequest through the LeapSpeaker service and reports the answer through a fresh
 * LiveData. A 2xx answer sets the response body. Any other status clears the stored access token
 * and cookie, then sets a MessageWrapper holding the Message parsed from the error body.
 * Unparsable error bodies and transport failures set null and show a dialog on the current
 * activity.
 */
package com.vallelia.leapapp.data.impl;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vallelia.leapapp.DialogUtils.DialogHelper;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.h.Message;
import com.vallelia.leapapp.h.a.SuggestionRequest;
import com.vallelia.leapapp.h.b.MessageWrapper;
import com.vallelia.leapapp.network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRepository2 {


    public LiveData<MessageWrapper> postLeapSpeaker(final SuggestionRequest request) {
        // Stays empty until one of the callbacks below sets it, which happens after this method
        // has returned.
        final MutableLiveData<MessageWrapper> liveData = new MutableLiveData<>();
        ApiClient.getApiProvider().getLeapSpeakerApi().postLeapSpeaker(request).enqueue(new Callback<MessageWrapper>() {
            @Override
            public void onResponse(Call<MessageWrapper> call, Response<MessageWrapper> response) {
                Log.d("TAG", response.code() + "");
                // Any 2xx answer takes the success path; only the others carry an error body.
                if(response.isSuccessful()) {
                liveData.setValue(response.body());

                }
                else {
                    // The error Message is attached to the same type a success returns, so
                    // observers handle one type on both paths.
                    MessageWrapper errors = new MessageWrapper();
                    // Clears the access token and cookie so the next client build in ApiClient
                    // stops choosing the token-based TokenInterceptor.
                    LeapApplication.getInstance().setAccessToken("");
                    // Cleared before the try, so the next client built by ApiClient falls back to
                    // id and password even if the error body cannot be parsed.
                    LeapApplication.getInstance().setHeaderCookie("");
                    try {
                        errors.setMessage(new Gson().fromJson(response.errorBody().charStream(), Message.class));
                        liveData.setValue(errors);
                    } catch (IllegalStateException | JsonSyntaxException ex) {
                        // an error page that is not JSON, such as a proxy's
                        DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), LeapApplication.getInstance().getCurrentActivity().getString(R.string.excetion_alert));
                        // Null tells observers there is neither a body nor a server message.
                        liveData.setValue(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageWrapper> call, Throwable throwable) {
                call.cancel();
                liveData.setValue(null);
                // An exception may carry no message; the general error text stands in for it
                String failure = throwable.getLocalizedMessage() != null ? throwable.getLocalizedMessage() : LeapApplication.getInstance().getString(R.string.excetion_alert);
                // For example, a message containing "Failed to connect" shows the retry string,
                // while a timeout's own message is shown as given.
                if (failure.contains("Failed to connect"))
                    DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), LeapApplication.getInstance().getCurrentActivity().getString(R.string.internet_retry));
                else

                    DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), failure);

            }
        });


        // Returned immediately; the enqueued call finishes later and fills it.
        return liveData;
    }

}
