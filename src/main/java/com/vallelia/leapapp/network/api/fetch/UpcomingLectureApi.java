package com.vallelia.leapapp.network.api.fetch;

import com.vallelia.leapapp.h.b.LectureDetails;
import com.vallelia.leapapp.network.ApiClient;

import d.b.f;

import java.util.List;

public class UpcomingLectureApi {
    private UpcomingLectureService service;

    public UpcomingLectureApi() {
        service = ApiClient.getInstance().getRetrofit().a(UpcomingLectureService.class);
    }

    public UpcomingLectureService getService() {
        return service;
    }

    /**
     * The method name is plural, fetchUpcomingLectures, but the path string is singular,
     * fetchUpcomingLecture. Renaming one doesn't rename the other.
     */
    public interface UpcomingLectureService {
        /**
         * Service call for fetching upcoming lectures
         */
        @f(a = "fetchUpcomingLecture")
        d.b_2<List<LectureDetails>>fetchUpcomingLectures();

    }
}
