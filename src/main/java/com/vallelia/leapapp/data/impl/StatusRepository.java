package com.vallelia.leapapp.data.impl;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.o;

import com.google.a.f;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.h.Message;
import com.vallelia.leapapp.h.a.LectureRequest;
import com.vallelia.leapapp.h.b.LectureSummary;
import com.vallelia.leapapp.network.ApiClient;
import com.vallelia.leapapp.DialogUtils.DialogHelper;

import d.b_2;
import d.d_2;
import d.l;

public class StatusRepository {

    public LiveData<LectureSummary> fetchStatus(LectureRequest lectureRequest) {
        o<LectureSummary> statusResponse = new o<>();


        ApiClient.getApiProvider().getStatusApi().getStatus(lectureRequest)
                .a(new d_2<LectureSummary>() {
                    @Override
                    public void a(b_2<LectureSummary> call, l<LectureSummary> response) {
                        Log.d("TAG", "" + response.b());
                        // Only a value of exactly 200 is passed through. Anything else, 201
                        // included, takes the error branch.
                        if (response.b() == 200) {
                            statusResponse.a(response.e());
                        } else {
                            LectureSummary lectureSummary = new LectureSummary();


                                // Any non-200 outcome clears the stored user role and user code.
                                LeapApplication.getInstance().setUserRole(""); LeapApplication.getInstance().setUserCode("");


                            f gson = new f();

                            Message message = gson.a(response.f().e(), Message.class);

                            lectureSummary.setMessage(message);


                            // On error, observers get a LectureSummary that carries only the
                            // parsed Message, so they must check getMessage to tell it from a
                            // success.
                            statusResponse.a(lectureSummary);
                        }

                    }

                    @Override
                    public void a(b_2<LectureSummary> call, Throwable t) {
                        call.a();//cancel request
                        // Null means the call failed outright. The dialog shows internet_retry
                        // when the message mentions "Failed to connect", otherwise the raw
                        // message.
                        statusResponse.a((LectureSummary) null);
                        if(t.getLocalizedMessage().contains("Failed to connect")){
                            DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), LeapApplication.getInstance().getCurrentActivity().getString(R.string.internet_retry));
                        }else{
                            DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), t.getLocalizedMessage());

                        }
                    }
                });


        return statusResponse;
    }
}
