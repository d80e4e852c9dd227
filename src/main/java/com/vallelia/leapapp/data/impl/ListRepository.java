package com.vallelia.leapapp.data.impl;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.o;

import com.google.a.f;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.h.Message;
import com.vallelia.leapapp.h.b.FileDetails;
import com.vallelia.leapapp.network.ApiClient;
import com.vallelia.leapapp.DialogUtils.DialogHelper;

import d.b_2;
import d.d_2;
import d.l;

import java.util.ArrayList;
import java.util.List;

public class ListRepository {

    public LiveData<List<FileDetails>> fetchList() {
        o<List<FileDetails>> itemResponse = new o<>();


        ApiClient.getApiProvider().getListApi().getList()
                .a(new d_2<List<FileDetails>>() {
                    @Override
                    public void a(b_2<List<FileDetails>> call, l<List<FileDetails>> response) {
                        Log.d("TAG", "" + response.b());
                        // Only a value of exactly 200 is passed through. Anything else, 201
                        // included, takes the error branch.
                        if (response.b() == 200) {
                            itemResponse.a(response.e());
                        } else {
                            List<FileDetails> messages = new ArrayList<>();
                            FileDetails fileDetails = new FileDetails();


                                // Any non-200 outcome clears the stored user role and user code.
                                LeapApplication.getInstance().setUserRole(""); LeapApplication.getInstance().setUserCode("");


                            f gson = new f();

                            Message message = gson.a(response.f().e(), Message.class);

                            fileDetails.setMessage(message);
                            // Errors still arrive as a one-element list, so observers must check
                            // getMessage on that entry rather than expect an empty or null list.
                            messages.add(fileDetails);

                            itemResponse.a(messages);
                        }

                    }

                    @Override
                    public void a(b_2<List<FileDetails>> call, Throwable t) {
                        call.a();//cancel request
                        // Null means the call failed outright. The dialog shows internet_retry
                        // when the message mentions "Failed to connect", otherwise the raw
                        // message.
                        itemResponse.a((List<FileDetails>) null);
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
