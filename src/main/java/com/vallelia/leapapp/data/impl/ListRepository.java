package com.vallelia.leapapp.data.impl;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.h.Message;
import com.vallelia.leapapp.h.b.FileDetails;
import com.vallelia.leapapp.network.ApiClient;
import com.vallelia.leapapp.DialogUtils.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class ListRepository {

    public LiveData<List<FileDetails>> fetchList() {
        MutableLiveData<List<FileDetails>> itemResponse = new MutableLiveData<>();


        ApiClient.getApiProvider().getTripApi().fetchVideos()
                .enqueue(new Callback<List<FileDetails>>() {
                    @Override
                    public void onResponse(Call<List<FileDetails>> call, Response<List<FileDetails>> response) {
                        Log.d("TAG", "" + response.code());
                        // Only a value of exactly 200 is passed through. Anything else, 201
                        // included, takes the error branch.
                        if (response.code() == 200) {
                            itemResponse.setValue(response.body());
                        } else {
                            List<FileDetails> messages = new ArrayList<>();
                            FileDetails fileDetails = new FileDetails();


                                // Any non-200 outcome clears the stored user role and user code.
                                LeapApplication.getInstance().setUserRole(""); LeapApplication.getInstance().setUserCode("");


                            Gson gson = new Gson();

                            Message message = gson.fromJson(response.errorBody().charStream(), Message.class);

                            fileDetails.setMessage(message);
                            // Errors still arrive as a one-element list, so observers must check
                            // getMessage on that entry rather than expect an empty or null list.
                            messages.add(fileDetails);

                            itemResponse.setValue(messages);
                        }

                    }

                    @Override
                    public void onFailure(Call<List<FileDetails>> call, Throwable t) {
                        call.cancel();//cancel request
                        // Null means the call failed outright. The dialog shows internet_retry
                        // when the message mentions "Failed to connect", otherwise the raw
                        // message.
                        itemResponse.setValue((List<FileDetails>) null);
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
