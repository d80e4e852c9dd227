/*
 * Posts one FileComment to the comments API and returns a LiveData that receives a MessageHolder
 * once the call completes. A 2xx body is passed on as it is. For an error status the error body is
 * parsed with Gson into a Message and posted inside a new MessageHolder, after the application's
 * access token and header cookie have been cleared. An unreadable error body, or a transport
 * failure, posts null and shows a dialog on the current activity.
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
import com.vallelia.leapapp.h.a.FileComment;
import com.vallelia.leapapp.h.b.MessageHolder;
import com.vallelia.leapapp.network.ApiClient;
import com.vallelia.leapapp.DialogUtils.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemRepository {

    /**
     * The returned LiveData starts empty and gets exactly one value per call, from whichever
     * callback branch runs.
     */
    public LiveData<MessageHolder> postLeapComments(FileComment fileComment) {
        MutableLiveData<MessageHolder> itemResponse = new MutableLiveData<>();


        ApiClient.getApiProvider().getLeapCommentsApi().postLeapComments(fileComment)
                .enqueue(new Callback<MessageHolder>() {
                    @Override
                    public void onResponse(Call<MessageHolder> call, Response<MessageHolder> response) {
                        Log.d("TAG", "" + response.code());
                        // Any 2xx answer is passed through; only the others carry an error body.
                        if (response.isSuccessful()) {
                            // The body can be null for a 2xx with no content, such as 204;
                            // observers then see null, as they do after a failure.
                            itemResponse.setValue(response.body());
                        } else {

                            // Created empty, with only its message set below. Observers can
                            // therefore tell an error result apart from a success result by the
                            // presence of that message.
                            MessageHolder messageHolder = new MessageHolder();


                                // Any other outcome clears the stored access token and header cookie.
                                LeapApplication.getInstance().setAccessToken(""); LeapApplication.getInstance().setHeaderCookie("");


                            Gson gson = new Gson();

                            try {
                                // For example, a 401 whose body is JSON clears the token and
                                // cookie first and then posts a MessageHolder that carries the
                                // parsed Message.
                                Message message = gson.fromJson(response.errorBody().charStream(), Message.class);

                                messageHolder.setMessage(message);


                                itemResponse.setValue(messageHolder);
                            } catch (IllegalStateException | JsonSyntaxException ex) {
                                // an error page that is not JSON, such as a proxy's
                                DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), LeapApplication.getInstance().getCurrentActivity().getString(R.string.excetion_alert));
                                // null here means the server answered with an error but its body
                                // could not be read as a Message.
                                itemResponse.setValue(null);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<MessageHolder> call, Throwable t) {
                        call.cancel();//cancel request
                        // Set before the dialog is chosen, so observers are told of the failure
                        // whichever message is shown.
                        itemResponse.setValue(null);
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


        return itemResponse;
    }
}
