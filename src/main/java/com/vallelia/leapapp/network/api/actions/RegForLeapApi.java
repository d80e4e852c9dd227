package com.vallelia.leapapp.network.api.actions;

import com.vallelia.leapapp.h.a.LectureRequest;
import com.vallelia.leapapp.h.b.LectureSummary;
import com.vallelia.leapapp.network.ApiClient;

import d.b.k;
import d.b.o;

public class RegForLeapApi {
    private RegForLeapService service;

    public RegForLeapApi() {
        service = ApiClient.getInstance().getRetrofit().a(RegForLeapService.class);
    }

    public RegForLeapService getService() {
        return service;
    }

    public interface RegForLeapService {
        /**
         * This header annotation sits above the Javadoc but still applies to postRegForLeapLect. A
         * comment between annotations changes nothing.
         */
        @k(a = "Content-Type: application/json")
        /**
         * Service request to register for leap lectures
         */
        @o(a = "postRegForLeapLect")
        d.b_2<LectureSummary> postRegForLeapLect(@d.b.a_2 LectureRequest lectureRequest);
    }
}
