package com.vallelia.leapapp.data.impl;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.o;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.h.b.SeatStatus;
import com.vallelia.leapapp.network.ApiClient;
import com.vallelia.leapapp.DialogUtils.DialogHelper;

import d.b_2;
import d.d_2;
import d.l;

import java.util.List;

public class SearchRepository {

    /**
     * Returns at once. The LiveData stays empty until one of the callbacks below sets a value.
     */
    public LiveData<List<SeatStatus>> search(String date, String roomId) {
        o<List<SeatStatus> > statusResponse = new o<>();

        ApiClient.getApiProvider().getSearchApi().search(date,roomId)
                .a(new d_2<List<SeatStatus>>() {
                    @Override
                    public void a(b_2<List<SeatStatus>> call, l<List<SeatStatus>> response) {
                        Log.d("TAG", "" + response.b());
                        // Whatever response.e() yields is passed on with no check of response.b()
                        // first.
                        statusResponse.a(response.e());

                    }

                    @Override
                    public void a(b_2<List<SeatStatus>> call, Throwable t) {
                        call.a();//cancel request
                        // Observers get null when the call fails. The dialog shows internet_retry
                        // when the message mentions "Failed to connect", otherwise the raw
                        // message.
                        statusResponse.a((List<SeatStatus>) null);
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
