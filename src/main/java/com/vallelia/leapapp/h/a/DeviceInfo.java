/*
 * Gson request body carrying five device fields, all strings set individually through setters and
 * written under JSON keys with a var prefix, such as varIMEI and varAction. The class has no
 * getters, so values flow only outward into serialization.
 */
package com.vallelia.leapapp.h.a;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName("varIMEI")
    private String imei;

    @SerializedName("varDeviceType")
    private String deviceType;

    @SerializedName("varDomainId")
    private String domainId;

    @SerializedName("varDeviceId")
    private String deviceId;

    @SerializedName("varAction")
    private String action;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
