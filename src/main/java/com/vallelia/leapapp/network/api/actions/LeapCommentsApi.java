package com.vallelia.leapapp.network.api.actions;

import com.vallelia.leapapp.h.a.FileComment;
import com.vallelia.leapapp.h.b.MessageHolder;
import com.vallelia.leapapp.network.ApiClient;

import d.b.k;
import d.b.o;

public class LeapCommentsApi {
    private LeapCommentsService service;

    public LeapCommentsApi() {
        service = ApiClient.getInstance().getRetrofit().a(LeapCommentsService.class);
    }

    public LeapCommentsService getService() {
        return service;
    }

    /**
     * Every postLeapComments request carries a Content-Type of application/json, declared in the
     * annotation string above the path.
     */
    public interface LeapCommentsService {
        /**
         * Service request to post comments
         */
        @k(a = "Content-Type: application/json")
        @o(a = "postLeapComments")
        d.b_2<MessageHolder> postLeapComments(@d.b.a_2 FileComment fileComment);
    }
}
