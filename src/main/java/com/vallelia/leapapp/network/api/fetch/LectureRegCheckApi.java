package com.vallelia.leapapp.network.api.fetch;

import com.vallelia.leapapp.h.b.SeatStatus;
import com.vallelia.leapapp.network.ApiClient;

import d.b.c_2;
import d.b.e;
import d.b.o;

import java.util.List;

/**
 * Builds its service once, in the constructor, from the shared ApiClient. getService returns that
 * same instance on every call.
 */
public class LectureRegCheckApi {
    private LectureRegCheckService service;

    public LectureRegCheckApi() {
        service = ApiClient.getInstance().getRetrofit().a(LectureRegCheckService.class);
    }

    public LectureRegCheckService getService() {
        return service;
    }

    public interface LectureRegCheckService {
        /**
         * Service call to check if user is reg for lecture
         */
        @e
        @o(a = "checkUserReg")
        d.b_2<List<SeatStatus>> checkUserReg(@c_2(a = "LectureId") String LectureId, @c_2(a = "DomainId") String DomainId);

    }
}
