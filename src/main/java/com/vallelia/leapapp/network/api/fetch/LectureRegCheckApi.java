/*
 * Checks a user's registration for a lecture. checkUserReg sends LectureId and DomainId as
 * form-encoded fields in a POST and expects a list of SeatStatus. The proxy is built once per
 * instance from ApiClient's Retrofit.
 */
package com.vallelia.leapapp.network.api.fetch;

import com.vallelia.leapapp.h.b.SeatStatus;
import com.vallelia.leapapp.network.ApiClient;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.List;

public class LectureRegCheckApi {
    private LectureRegCheckService service;

    public LectureRegCheckApi() {
        service = ApiClient.getInstance().getRetrofit().create(LectureRegCheckService.class);
    }

    public LectureRegCheckService getService() {
        return service;
    }

    public interface LectureRegCheckService {
        /**
         * Service call to check if user is reg for lecture
         */
        @FormUrlEncoded
        @POST("checkUserReg")
        retrofit2.Call<List<SeatStatus>> checkUserReg(@Field("LectureId") String LectureId, @Field("DomainId") String DomainId);

    }
}
