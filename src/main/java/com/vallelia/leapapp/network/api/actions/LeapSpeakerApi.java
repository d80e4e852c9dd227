package com.vallelia.leapapp.network.api.actions;

import com.vallelia.leapapp.h.a.SuggestionRequest;
import com.vallelia.leapapp.h.b.MessageWrapper;
import com.vallelia.leapapp.network.ApiClient;

import d.b.k;
import d.b.o;

public class LeapSpeakerApi {
    private LeapSpeakerService service;

    public LeapSpeakerApi() {
        service = ApiClient.getInstance().getRetrofit().a(LeapSpeakerService.class);
    }

    public LeapSpeakerService getService() {
        return service;
    }

    public interface LeapSpeakerService {

        /**
         * This header annotation sits above the Javadoc but still applies to postLeapSpeaker. A
         * comment between annotations changes nothing.
         */
        @k(a = "Content-Type: application/json")
        /**
         * Service request to post leap speaker suggestions
         */
        @o(a = "postLeapSpeaker")
        d.b_2<MessageWrapper> postLeapSpeaker(@d.b.a_2 SuggestionRequest suggestionRequest);
    }
}
