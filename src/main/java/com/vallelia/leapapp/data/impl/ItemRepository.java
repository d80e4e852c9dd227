package com.vallelia.leapapp.data.impl;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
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

    public LiveData<MessageHolder> fetchItem(FileComment fileComment) {
        MutableLiveData<MessageHolder> itemResponse = new MutableLiveData<>();


        ApiClient.getApiProvider().getProfileApi().postLeapComments(fileComment)
                .enqueue(new Callback<MessageHolder>() {
                    @Override
                    public void onResponse(Call<MessageHolder> call, Response<MessageHolder> response) {
                        Log.d("TAG", "" + response.code());
                        // Only a value of exactly 200 is passed through. Anything else, 201
                        // included, takes the error branch.
                        if (response.code() == 200) {
                            itemResponse.setValue(response.body());
                        } else {

                            MessageHolder messageHolder = new MessageHolder();


                                // Any non-200 outcome clears the stored user role and user code.
                                LeapApplication.getInstance().setUserRole(""); LeapApplication.getInstance().setUserCode("");


                            Gson gson = new Gson();

                            Message message = gson.fromJson(response.errorBody().charStream(), Message.class);

                            messageHolder.setMessage(message);


                            // On error, observers get a MessageHolder that carries only the parsed
                            // Message, so they must check getMessage to tell it from a success.
                            itemResponse.setValue(messageHolder);
                        }

                    }

                    @Override
                    public void onFailure(Call<MessageHolder> call, Throwable t) {
                        call.cancel();//cancel request
                        // Null means the call failed outright. The dialog shows internet_retry
                        // when the message mentions "Failed to connect", otherwise the raw
                        // message.
                        itemResponse.setValue((MessageHolder) null);
                        if(t.getLocalizedMessage().contains("Failed to connect")){
                            DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), LeapApplication.getInstance().getCurrentActivity().getString(R.string.internet_retry));
                        }else{
                            DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), t.getLocalizedMessage());

                        }
                    }
                });


        return itemResponse;
    }
}
