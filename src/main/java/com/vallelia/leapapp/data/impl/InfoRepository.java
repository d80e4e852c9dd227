/*
 * Fetches the registration counts for one lecture and returns a LiveData that receives the parsed
 * CountResponse once the call completes. Any HTTP response is forwarded without looking at its
 * status. For a non-2xx response Retrofit's body() is null, so observers get null, just as they do
 * after a transport failure. A failure also shows a dialog on the current activity, and the token
 * and cookie are left unchanged.
 */
package com.vallelia.leapapp.data.impl;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.h.b.CountResponse;
import com.vallelia.leapapp.network.ApiClient;
import com.vallelia.leapapp.DialogUtils.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InfoRepository {

    /**
     * Each call enqueues its own request and returns its own LiveData. Two calls for the same
     * lectureId therefore give two independent results and do not share one.
     */
    public LiveData<CountResponse> fetchRegLeapCounts(String lectureId) {

        MutableLiveData<CountResponse> statusResponse = new MutableLiveData<>();

        ApiClient.getApiProvider().getRegLeapCountsApi().fetchRegLeapCounts(lectureId)
                .enqueue(new Callback<CountResponse>() {
                    @Override
                    public void onResponse(Call<CountResponse> call, Response<CountResponse> response) {
                        // The status code is only logged here. For example, a 500 answer posts
                        // null because Retrofit moves its content into errorBody.
                        Log.d("TAG", "" + response.code());
                        // Whatever response.body() yields is passed on with no check of response.code()
                        // first.
                        statusResponse.setValue(response.body());



                    }

                    @Override
                    public void onFailure(Call<CountResponse> call, Throwable t) {
                        call.cancel();//cancel request
                        // null marks that no response arrived; the dialog below tells the user
                        // why.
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
