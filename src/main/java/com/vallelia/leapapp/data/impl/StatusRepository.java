/*
 * Sends a lecture registration request and returns a LiveData that receives a LectureSummary once
 * the call completes. A 2xx body is posted as it is. For an error status the application's access
 * token and header cookie are cleared, and the error body is parsed with Gson into a Message and
 * posted inside a new LectureSummary. An error body that does not parse, or a transport failure,
 * posts null and shows a dialog on the current activity.
 */
package com.vallelia.leapapp.data.impl;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.h.Message;
import com.vallelia.leapapp.h.a.LectureRequest;
import com.vallelia.leapapp.h.b.LectureSummary;
import com.vallelia.leapapp.network.ApiClient;
import com.vallelia.leapapp.DialogUtils.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusRepository {

    /**
     * Each call enqueues one request and returns its own LiveData, which is set exactly once by
     * whichever callback branch runs.
     */
    public LiveData<LectureSummary> postRegForLeapLect(LectureRequest lectureRequest) {
        MutableLiveData<LectureSummary> statusResponse = new MutableLiveData<>();


        ApiClient.getApiProvider().getRegForLeapApi().postRegForLeapLect(lectureRequest)
                .enqueue(new Callback<LectureSummary>() {
                    @Override
                    public void onResponse(Call<LectureSummary> call, Response<LectureSummary> response) {
                        Log.d("TAG", "" + response.code());
                        // Any 2xx answer is passed through; only the others carry an error body.
                        if (response.isSuccessful()) {
                            // A 2xx with no content, such as 204, gives a null body, so observers
                            // see null here too.
                            statusResponse.setValue(response.body());
                        } else {
                            // Created empty and given only the parsed message. Observers tell a
                            // refused registration apart from a success by checking that message.
                            LectureSummary lectureSummary = new LectureSummary();


                                // Any other outcome clears the stored access token and header cookie.
                                LeapApplication.getInstance().setAccessToken(""); LeapApplication.getInstance().setHeaderCookie("");


                            Gson gson = new Gson();

                            try {
                                // For example, a 409 whose body is JSON clears the token and
                                // cookie and then posts a LectureSummary that carries the parsed
                                // Message.
                                Message message = gson.fromJson(response.errorBody().charStream(), Message.class);

                                lectureSummary.setMessage(message);


                                statusResponse.setValue(lectureSummary);
                            } catch (IllegalStateException | JsonSyntaxException ex) {
                                // an error page that is not JSON, such as a proxy's
                                DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), LeapApplication.getInstance().getCurrentActivity().getString(R.string.excetion_alert));
                                // The error response could not be read as a Message; the general
                                // error dialog has already been shown.
                                statusResponse.setValue(null);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<LectureSummary> call, Throwable t) {
                        call.cancel();//cancel request
                        // null is posted before the dialog is chosen.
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
