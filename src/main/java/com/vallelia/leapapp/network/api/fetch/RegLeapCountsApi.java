package com.vallelia.leapapp.network.api.fetch;

import com.vallelia.leapapp.h.b.CountResponse;
import com.vallelia.leapapp.network.ApiClient;

import d.b.c_2;
import d.b.e;
import d.b.o;

/**
 * Creates one RegLeapCountsService per RegLeapCountsApi object. Every getService call returns that
 * instance; no new one is built.
 */
public class RegLeapCountsApi {
    private RegLeapCountsApi.RegLeapCountsService service;

    public RegLeapCountsApi() {
        service = ApiClient.getInstance().getRetrofit().a(RegLeapCountsApi.RegLeapCountsService.class);
    }

    public RegLeapCountsApi.RegLeapCountsService getService() {
        return service;
    }

    public interface RegLeapCountsService {
        /**
         * Service call to fetch reg leap counts
         */
        @e
        @o(a = "fetchRegLeapCounts")
        d.b_2<CountResponse>fetchRegLeapCounts(@c_2(a = "LectureId")String LectureId);
    }
}
