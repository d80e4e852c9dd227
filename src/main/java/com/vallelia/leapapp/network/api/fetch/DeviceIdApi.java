/*
 * Wraps a Retrofit proxy that posts DeviceInfo as JSON to postDeviceId and reads back a
 * StatusResponse. The proxy is created once per instance from ApiClient's Retrofit.
 */
package com.vallelia.leapapp.network.api.fetch;

import com.vallelia.leapapp.h.a.DeviceInfo;
import com.vallelia.leapapp.h.b.StatusResponse;
import com.vallelia.leapapp.network.ApiClient;

import retrofit2.http.Headers;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class DeviceIdApi {
    private DeviceIdService service;

    public DeviceIdApi() {
        service = ApiClient.getInstance().getRetrofit().create(DeviceIdService.class);
    }

    public DeviceIdService getService() {
        return service;
    }

    public interface DeviceIdService {
        /**
         * Applies to postDeviceId, because the block comment that follows does not separate the
         * annotation from the method.
         */
        @Headers("Content-Type: application/json")
        /**
         * Service call for Posting Device Id for Notifications
         */
        @POST("postDeviceId")
        retrofit2.Call<StatusResponse> postDeviceId(@Body DeviceInfo deviceInfo);
    }
}
