package com.vallelia.leapapp.network.api.fetch;

import com.vallelia.leapapp.h.a.DeviceInfo;
import com.vallelia.leapapp.h.b.StatusResponse;
import com.vallelia.leapapp.network.ApiClient;

import d.b.k;
import d.b.o;

public class DeviceIdApi {
    private DeviceIdService service;

    public DeviceIdApi() {
        service = ApiClient.getInstance().getRetrofit().a(DeviceIdService.class);
    }

    public DeviceIdService getService() {
        return service;
    }

    public interface DeviceIdService {
        /**
         * This header annotation sits above the Javadoc but still applies to postDeviceId. In
         * Java, a comment between annotations changes nothing.
         */
        @k(a = "Content-Type: application/json")
        /**
         * Service call for Posting Device Id for Notifications
         */
        @o(a = "postDeviceId")
        d.b_2<StatusResponse> postDeviceId(@d.b.a_2 DeviceInfo deviceInfo);
    }
}
