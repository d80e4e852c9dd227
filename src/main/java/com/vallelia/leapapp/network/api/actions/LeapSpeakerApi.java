/*
 * Wraps a Retrofit proxy that posts a SuggestionRequest as JSON to postLeapSpeaker and expects a
 * MessageWrapper. The proxy is created once per instance from ApiClient's shared Retrofit.
 */
package com.vallelia.leapapp.network.api.actions;

import com.vallelia.leapapp.h.a.SuggestionRequest;
import com.vallelia.leapapp.h.b.MessageWrapper;
import com.vallelia.leapapp.network.ApiClient;

import retrofit2.http.Headers;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class LeapSpeakerApi {
    private LeapSpeakerService service;

    public LeapSpeakerApi() {
        service = ApiClient.getInstance().getRetrofit().create(LeapSpeakerService.class);
    }

    public LeapSpeakerService getService() {
        return service;
    }

    public interface LeapSpeakerService {

        /**
         * This header applies to postLeapSpeaker, because the block comment after it does not
         * separate the annotation from the method.
         */
        @Headers("Content-Type: application/json")
        /**
         * Service request to post leap speaker suggestions
         */
        @POST("postLeapSpeaker")
        retrofit2.Call<MessageWrapper> postLeapSpeaker(@Body SuggestionRequest suggestionRequest);
    }
}
