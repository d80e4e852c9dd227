package com.vallelia.leapapp.data.impl;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.o;

import com.google.a.f;
import com.vallelia.leapapp.DialogUtils.DialogHelper;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.h.Message;
import com.vallelia.leapapp.h.a.SuggestionRequest;
import com.vallelia.leapapp.h.b.MessageWrapper;
import com.vallelia.leapapp.network.ApiClient;

import d.b_2;
import d.d_2;
import d.l;

public class LoginRepository2 {


    /**
     * Returns immediately. The returned object is filled later from one of the two callbacks, so
     * observers see nothing until the request finishes.
     */
    public LiveData<MessageWrapper> login(final SuggestionRequest request) {
        final o<MessageWrapper> liveData = new o<>();
        ApiClient.getApiProvider().getNotificationApi().postLeapSpeaker(request).a(new d_2<MessageWrapper>() {
            @Override
            public void a(b_2<MessageWrapper> call, l<MessageWrapper> response) {
                Log.d("TAG", response.b() + "");
                // Only a value of exactly 200 takes the success path; every other value goes to
                // the error branch.
                if(response.b() == 200) {
                liveData.a(response.e());

                }
                else {
                    MessageWrapper errors = new MessageWrapper();
                    // Clears role and code so the next client build in ApiClient stops choosing
                    // the role-based TokenInterceptor.
                    LeapApplication.getInstance().setUserRole("");
                    LeapApplication.getInstance().setUserCode("");
                    errors.setMessage(new f().a(response.f().e(), Message.class));
                    liveData.a(errors);
                }
            }

            @Override
            public void a(b_2<MessageWrapper> call, Throwable throwable) {
                call.a();
                // Posts null before any dialog, so observers must treat null as the
                // transport-failure case.
                liveData.a(null);
                if (throwable.getLocalizedMessage().contains("Failed to connect"))
                    DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), LeapApplication.getInstance().getCurrentActivity().getString(R.string.internet_retry));
                else

                    DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), throwable.getLocalizedMessage());

            }
        });


        return liveData;
    }

}
