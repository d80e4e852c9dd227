package com.vallelia.leapapp.data.impl;

import android.util.Log;

import androidx.lifecycle.o;

import com.google.a.f;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.h.Message;
import com.vallelia.leapapp.h.b.CommentBinding;
import com.vallelia.leapapp.network.ApiClient;
import com.vallelia.leapapp.DialogUtils.DialogHelper;

import d.b_2;
import d.d_2;
import d.l;

import java.util.ArrayList;
import java.util.List;

public class CategoryRepository {

    public o<List<CommentBinding>> fetchCategories(String categoryId) {
        o<List<CommentBinding>> categoryResponse = new o<>();


        ApiClient.getApiProvider().getCategoryApi().getCategories(categoryId)
                .a(new d_2<List<CommentBinding> >() {
                    @Override
                    public void a(b_2<List<CommentBinding> > call, l<List<CommentBinding> > response) {
                        Log.d("TAG", "" + response.b());
                        // Only a value of exactly 200 is passed through. Anything else, 201
                        // included, takes the error branch.
                        if (response.b() == 200) {
                            categoryResponse.a(response.e());
                        } else {
                            List<CommentBinding> messages = new ArrayList<>();
                            CommentBinding commentBinding = new CommentBinding();


                                // Any non-200 outcome clears the stored user role and user code.
                                LeapApplication.getInstance().setUserRole(""); LeapApplication.getInstance().setUserCode("");


                            f gson = new f();

                            Message message = gson.a(response.f().e(), Message.class);

                            commentBinding.setMessage(message);
                            // Errors still arrive as a one-element list, so observers must check
                            // getMessage on that entry rather than expect an empty or null list.
                            messages.add(commentBinding);

                            categoryResponse.a(messages);
                        }

                    }

                    @Override
                    public void a(b_2<List<CommentBinding> > call, Throwable t) {
                        call.a();//cancel request
                        // Null means the call failed outright. The dialog shows internet_retry
                        // when the message mentions "Failed to connect", otherwise the raw
                        // message.
                        categoryResponse.a((List<CommentBinding> ) null);
                        if(t.getLocalizedMessage().contains("Failed to connect")){
                            DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), LeapApplication.getInstance().getCurrentActivity().getString(R.string.internet_retry));
                        }else{
                            DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), t.getLocalizedMessage());

                        }
                    }
                });


        return categoryResponse;
    }
}
