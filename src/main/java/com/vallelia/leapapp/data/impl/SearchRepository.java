/*
 * Asks the registration-check API whether a user is registered for a lecture, identified by
 * lecture id and domain id, and returns a LiveData that receives the list of SeatStatus entries
 * once the call completes. Any HTTP response is forwarded without looking at its status, so a
 * non-2xx answer arrives as null, since its content sits in errorBody. A transport failure also
 * posts null and shows a dialog on the current activity, and the stored token and cookie are left
 * unchanged.
 */
package com.vallelia.leapapp.data.impl;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.h.b.SeatStatus;
import com.vallelia.leapapp.network.ApiClient;
import com.vallelia.leapapp.DialogUtils.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class SearchRepository {

    /**
     * Both ids go straight to the API call without checks here; what the server does with a null
     * or empty id depends on the API definition.
     */
    public LiveData<List<SeatStatus>> checkUserReg(String lectureId, String domainId) {
        MutableLiveData<List<SeatStatus> > statusResponse = new MutableLiveData<>();

        ApiClient.getApiProvider().getLectureRegCheckApi().checkUserReg(lectureId, domainId)
                .enqueue(new Callback<List<SeatStatus>>() {
                    @Override
                    public void onResponse(Call<List<SeatStatus>> call, Response<List<SeatStatus>> response) {
                        // Only logged. For example, a 404 posts null, and an empty JSON array
                        // posts an empty list, so observers must handle both cases.
                        Log.d("TAG", "" + response.code());
                        // Whatever response.body() yields is passed on with no check of response.code()
                        // first.
                        statusResponse.setValue(response.body());

                    }

                    @Override
                    public void onFailure(Call<List<SeatStatus>> call, Throwable t) {
                        call.cancel();//cancel request
                        // Observers get null before the dialog is chosen.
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
