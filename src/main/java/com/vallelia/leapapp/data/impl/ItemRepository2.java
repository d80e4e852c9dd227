package com.vallelia.leapapp.data.impl;

import android.util.Log;

import androidx.lifecycle.o;

import com.google.a.f;
import com.google.a.t;
import com.vallelia.leapapp.DialogUtils.DialogHelper;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.data.api.ItemSource;
import com.vallelia.leapapp.h.Message;
import com.vallelia.leapapp.h.b.LectureDetails;
import com.vallelia.leapapp.network.ApiClient;

import d.b_2;
import d.d_2;
import d.l;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads upcoming lectures through the service returned by ApiProvider.getAccountApi.
 */
public class ItemRepository2 implements ItemSource {
    @Override
    public o<List<LectureDetails>> fetchItems() {
        final o<List<LectureDetails>> liveData = new o<>();
        ApiClient.getApiProvider().getAccountApi().fetchUpcomingLectures().a(new d_2<List<LectureDetails>>() {
            @Override
            public void a(b_2<List<LectureDetails>> call, l<List<LectureDetails>> response) {
                Log.d("TAG", response.b() + "");

                // Only exactly 200 counts as success.
                if(response.b() == 200)
                    liveData.a(  response.e());
                else {
                    try {
                        // Errors still arrive as a list, here holding one LectureDetails whose
                        // only content is the parsed Message. Observers tell this apart from real
                        // data by that message.
                        List<LectureDetails> lectureDetails=new ArrayList<>();
                        LectureDetails object=new LectureDetails();
                        // Clears role and code so the next client build in ApiClient does not pick
                        // the role-based TokenInterceptor.
                        LeapApplication.getInstance().setUserRole("");
                        LeapApplication.getInstance().setUserCode("");
                        Message errors = new f().a(response.f().e(), Message.class);
                        object.setMessage(errors);
                        lectureDetails.add(object);
                        liveData.a(lectureDetails);


                    }

                    catch (IllegalStateException | t ex) {
                        // exception occurred while parsing the items
                        DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), LeapApplication.getInstance().getCurrentActivity().getString(R.string.excetion_alert));
                        // A parse failure posts null, the same value a transport failure posts.
                        liveData.a(null);

                    }
                }
            }

            @Override
            public void a(b_2<List<LectureDetails>> call, Throwable throwable) {
                call.a();
                // Posts null before any dialog, so observers see the failure even if the dialog
                // cannot be shown.
                liveData.a(null);
                if (throwable.getLocalizedMessage().contains("Failed to connect"))
                   DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), LeapApplication.getInstance().getCurrentActivity().getString(R.string.internet_retry));
                else

                     DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), throwable.getLocalizedMessage());

            }
        });
        return liveData;
    }
}
