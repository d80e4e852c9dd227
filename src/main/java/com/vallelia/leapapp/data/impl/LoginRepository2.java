package com.vallelia.leapapp.data.impl;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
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


    /**
     * Returns immediately. The returned object is filled later from one of the two callbacks, so
     * observers see nothing until the request finishes.
     */
    public LiveData<MessageWrapper> login(final SuggestionRequest request) {
        final MutableLiveData<MessageWrapper> liveData = new MutableLiveData<>();
        ApiClient.getApiProvider().getNotificationApi().postLeapSpeaker(request).enqueue(new Callback<MessageWrapper>() {
            @Override
            public void onResponse(Call<MessageWrapper> call, Response<MessageWrapper> response) {
                Log.d("TAG", response.code() + "");
                // Only a value of exactly 200 takes the success path; every other value goes to
                // the error branch.
                if(response.code() == 200) {
                liveData.setValue(response.body());

                }
                else {
                    MessageWrapper errors = new MessageWrapper();
                    // Clears role and code so the next client build in ApiClient stops choosing
                    // the role-based TokenInterceptor.
                    LeapApplication.getInstance().setUserRole("");
                    LeapApplication.getInstance().setUserCode("");
                    errors.setMessage(new Gson().fromJson(response.errorBody().charStream(), Message.class));
                    liveData.setValue(errors);
                }
            }

            @Override
            public void onFailure(Call<MessageWrapper> call, Throwable throwable) {
                call.cancel();
                // Posts null before any dialog, so observers must treat null as the
                // transport-failure case.
                liveData.setValue(null);
                if (throwable.getLocalizedMessage().contains("Failed to connect"))
                    DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), LeapApplication.getInstance().getCurrentActivity().getString(R.string.internet_retry));
                else

                    DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), throwable.getLocalizedMessage());

            }
        });


        return liveData;
    }

}
