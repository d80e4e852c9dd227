/*
 * Fetches the comments for one file and reports the outcome through a LiveData that the caller
 * gets back at once and that is filled later from Retrofit's callback. A 2xx body is posted as it
 * is. An error response is parsed with Gson into a Message, wrapped in one CommentBinding and
 * posted as a one-element list. An error body that does not parse, or a network failure, posts
 * null and shows a dialog on the current activity. Every non-2xx response also clears the
 * application's access token and header cookie, so later requests go out without them.
 */
package com.vallelia.leapapp.data.impl;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.h.Message;
import com.vallelia.leapapp.h.b.CommentBinding;
import com.vallelia.leapapp.network.ApiClient;
import com.vallelia.leapapp.DialogUtils.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CategoryRepository {

    /**
     * Returns a new MutableLiveData with no value on each call; observers see nothing until the
     * enqueued call completes. The callbacks use setValue, which LiveData allows only on the main
     * thread, so they must be delivered there.
     */
    public MutableLiveData<List<CommentBinding>> fetchComments(String fileId) {
        MutableLiveData<List<CommentBinding>> categoryResponse = new MutableLiveData<>();


        ApiClient.getApiProvider().getCommentsApi().fetchComments(fileId)
                .enqueue(new Callback<List<CommentBinding> >() {
                    @Override
                    public void onResponse(Call<List<CommentBinding> > call, Response<List<CommentBinding> > response) {
                        Log.d("TAG", "" + response.code());
                        // Any 2xx answer is passed through; only the others carry an error body.
                        if (response.isSuccessful()) {
                            // For a 204 or 205 Retrofit gives a null body, so observers get null
                            // here, the same value they get for a failure.
                            categoryResponse.setValue(response.body());
                        } else {
                            // The error list always holds exactly one CommentBinding that is
                            // created empty here and has only its message set, so observers tell
                            // an error apart by its message and not by the size of the list.
                            List<CommentBinding> messages = new ArrayList<>();
                            CommentBinding commentBinding = new CommentBinding();


                                // Any other outcome clears the stored access token and header cookie.
                                LeapApplication.getInstance().setAccessToken(""); LeapApplication.getInstance().setHeaderCookie("");


                            Gson gson = new Gson();

                            try {
                                // errorBody() holds the raw error content. For example, a 403 with
                                // a JSON body clears the token and cookie and then posts a list of
                                // one CommentBinding that carries the parsed Message.
                                Message message = gson.fromJson(response.errorBody().charStream(), Message.class);

                                commentBinding.setMessage(message);
                                messages.add(commentBinding);

                                categoryResponse.setValue(messages);
                            } catch (IllegalStateException | JsonSyntaxException ex) {
                                // an error page that is not JSON, such as a proxy's
                                DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), LeapApplication.getInstance().getCurrentActivity().getString(R.string.excetion_alert));
                                // null here means the error body could not be read as a Message; a
                                // dialog has already shown the general error text.
                                categoryResponse.setValue(null);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<List<CommentBinding> > call, Throwable t) {
                        call.cancel();//cancel request
                        // The value is set to null before the dialog is chosen, so observers learn
                        // of the failure whichever text is shown.
                        categoryResponse.setValue(null);
                        // An exception may carry no message; the general error text stands in for it
                        String failure = t.getLocalizedMessage() != null ? t.getLocalizedMessage() : LeapApplication.getInstance().getString(R.string.excetion_alert);
                        // Substring match on the exception text: a message containing "Failed to
                        // connect" shows the retry-connection text, while any other message, such
                        // as a timeout, is shown word for word.
                        if(failure.contains("Failed to connect")){
                            DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), LeapApplication.getInstance().getCurrentActivity().getString(R.string.internet_retry));
                        }else{
                            DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), failure);

                        }
                    }
                });


        return categoryResponse;
    }
}
