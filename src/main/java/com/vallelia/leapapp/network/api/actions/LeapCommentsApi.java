/*
 * Wraps a Retrofit proxy for one endpoint. It posts a FileComment as a JSON body and expects a
 * MessageHolder reply. The proxy is built once per instance from ApiClient's Retrofit, which
 * supplies the base URL and client setup.
 */
package com.vallelia.leapapp.network.api.actions;

import com.vallelia.leapapp.h.a.FileComment;
import com.vallelia.leapapp.h.b.MessageHolder;
import com.vallelia.leapapp.network.ApiClient;

import retrofit2.http.Headers;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class LeapCommentsApi {
    private LeapCommentsService service;

    public LeapCommentsApi() {
        service = ApiClient.getInstance().getRetrofit().create(LeapCommentsService.class);
    }

    public LeapCommentsService getService() {
        return service;
    }

    public interface LeapCommentsService {
        /**
         * Service request to post comments
         */
        @Headers("Content-Type: application/json")
        @POST("postLeapComments")
        retrofit2.Call<MessageHolder> postLeapComments(@Body FileComment fileComment);
    }
}
