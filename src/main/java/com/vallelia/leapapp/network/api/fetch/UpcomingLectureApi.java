/*
 * Wraps a parameterless GET to fetchUpcomingLecture that returns a list of LectureDetails. The
 * proxy is built once per instance from ApiClient's shared Retrofit.
 */
package com.vallelia.leapapp.network.api.fetch;

import com.vallelia.leapapp.h.b.LectureDetails;
import com.vallelia.leapapp.network.ApiClient;

import retrofit2.http.GET;

import java.util.List;

public class UpcomingLectureApi {
    private UpcomingLectureService service;

    public UpcomingLectureApi() {
        service = ApiClient.getInstance().getRetrofit().create(UpcomingLectureService.class);
    }

    public UpcomingLectureService getService() {
        return service;
    }

    public interface UpcomingLectureService {
        /**
         * Service call for fetching upcoming lectures
         */
        @GET("fetchUpcomingLecture")
        retrofit2.Call<List<LectureDetails>>fetchUpcomingLectures();

    }
}
