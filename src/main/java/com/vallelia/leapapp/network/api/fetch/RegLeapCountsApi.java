/*
 * Fetches registration counts for one lecture. The lecture id goes as the form-encoded "LectureId"
 * field of a POST to fetchRegLeapCounts, and the reply is a single CountResponse. The proxy is
 * created from ApiClient's Retrofit.
 */
package com.vallelia.leapapp.network.api.fetch;

import com.vallelia.leapapp.h.b.CountResponse;
import com.vallelia.leapapp.network.ApiClient;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class RegLeapCountsApi {
    private RegLeapCountsApi.RegLeapCountsService service;

    public RegLeapCountsApi() {
        service = ApiClient.getInstance().getRetrofit().create(RegLeapCountsApi.RegLeapCountsService.class);
    }

    public RegLeapCountsApi.RegLeapCountsService getService() {
        return service;
    }

    public interface RegLeapCountsService {
        /**
         * Service call to fetch reg leap counts
         */
        @FormUrlEncoded
        @POST("fetchRegLeapCounts")
        retrofit2.Call<CountResponse>fetchRegLeapCounts(@Field("LectureId")String LectureId);
    }
}
