/*
 * Gson response with a status and message under varStatus and varMessage; @Expose keeps both when
 * Gson honors only exposed fields.
 */
package com.vallelia.leapapp.h.b;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @Expose
    @SerializedName("varStatus")
    private String status;
    @Expose
    @SerializedName("varMessage")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

}
