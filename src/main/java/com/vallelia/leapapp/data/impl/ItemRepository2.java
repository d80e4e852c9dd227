/*
 * Fetches upcoming lectures asynchronously and reports the outcome through one LiveData per call.
 * fetchUpcomingLectures returns the empty LiveData at once. The Retrofit callback later sets one
 * of three values: the lecture list, a one-element list carrying the server's error Message, or
 * null. Any non-2xx answer also clears the stored access token and cookie, which changes how
 * ApiClient builds its next client, and failures show a dialog on the current activity.
 */
package com.vallelia.leapapp.data.impl;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vallelia.leapapp.DialogUtils.DialogHelper;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.data.api.ItemSource;
import com.vallelia.leapapp.h.Message;
import com.vallelia.leapapp.h.b.LectureDetails;
import com.vallelia.leapapp.network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads upcoming lectures through the service returned by ApiProvider.getUpcomingLectureApi.
 */
public class ItemRepository2 implements ItemSource {
    @Override
    public MutableLiveData<List<LectureDetails>> fetchUpcomingLectures() {
        // A new LiveData per call, so each caller observes only its own request; it stays empty
        // until a callback sets it.
        final MutableLiveData<List<LectureDetails>> liveData = new MutableLiveData<>();
        ApiClient.getApiProvider().getUpcomingLectureApi().fetchUpcomingLectures().enqueue(new Callback<List<LectureDetails>>() {
            @Override
            public void onResponse(Call<List<LectureDetails>> call, Response<List<LectureDetails>> response) {
                Log.d("TAG", response.code() + "");

                // Any 2xx answer counts as success; only the others carry an error body.
                if(response.isSuccessful())
                    liveData.setValue(  response.body());
                else {
                    try {
                        // Error answers are folded into the list type: a 401 with a JSON body
                        // reaches observers as a list of size one whose element carries the parsed
                        // Message.
                        List<LectureDetails> lectureDetails=new ArrayList<>();
                        LectureDetails object=new LectureDetails();
                        // Clears the access token and cookie so the next client build in ApiClient
                        // does not pick the token-based TokenInterceptor.
                        LeapApplication.getInstance().setAccessToken("");
                        LeapApplication.getInstance().setHeaderCookie("");
                        // Parsing comes after the token and cookie are cleared, so they are
                        // cleared even when the body fails to parse.
                        Message errors = new Gson().fromJson(response.errorBody().charStream(), Message.class);
                        object.setMessage(errors);
                        lectureDetails.add(object);
                        liveData.setValue(lectureDetails);


                    }

                    catch (IllegalStateException | JsonSyntaxException ex) {
                        // exception occurred while parsing the items
                        DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), LeapApplication.getInstance().getCurrentActivity().getString(R.string.excetion_alert));
                        // Null here and in onFailure means neither data nor a server message; the
                        // dialog has already been shown.
                        liveData.setValue(null);

                    }
                }
            }

            @Override
            public void onFailure(Call<List<LectureDetails>> call, Throwable throwable) {
                call.cancel();
                liveData.setValue(null);
                // An exception may carry no message; the general error text stands in for it
                String failure = throwable.getLocalizedMessage() != null ? throwable.getLocalizedMessage() : LeapApplication.getInstance().getString(R.string.excetion_alert);
                // A message containing "Failed to connect" shows the localized retry text, while
                // any other text, such as a timeout's own message, is shown as it stands.
                if (failure.contains("Failed to connect"))
                   DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), LeapApplication.getInstance().getCurrentActivity().getString(R.string.internet_retry));
                else

                     DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), failure);

            }
        });
        // Returned before the request completes; the setValue calls in the callbacks need those
        // callbacks to run on the main thread.
        return liveData;
    }
}
