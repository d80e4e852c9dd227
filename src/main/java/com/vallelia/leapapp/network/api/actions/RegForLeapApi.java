/*
 * Wraps a Retrofit proxy that posts a LectureRequest as JSON to postRegForLeapLect and reads back
 * a LectureSummary. It is built once per instance from ApiClient's Retrofit.
 */
package com.vallelia.leapapp.network.api.actions;

import com.vallelia.leapapp.h.a.LectureRequest;
import com.vallelia.leapapp.h.b.LectureSummary;
import com.vallelia.leapapp.network.ApiClient;

import retrofit2.http.Headers;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class RegForLeapApi {
    private RegForLeapService service;

    public RegForLeapApi() {
        service = ApiClient.getInstance().getRetrofit().create(RegForLeapService.class);
    }

    public RegForLeapService getService() {
        return service;
    }

    public interface RegForLeapService {
        /**
         * Applies to postRegForLeapLect even though the block comment sits between the two.
         */
        @Headers("Content-Type: application/json")
        /**
         * Service request to register for leap lectures
         */
        @POST("postRegForLeapLect")
        retrofit2.Call<LectureSummary> postRegForLeapLect(@Body LectureRequest lectureRequest);
    }
}
