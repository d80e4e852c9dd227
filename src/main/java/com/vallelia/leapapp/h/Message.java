/*
 * Gson model holding one read-only string mapped from the JSON key "message".
 */
package com.vallelia.leapapp.h;

import com.google.gson.annotations.SerializedName;

public class Message {


    public String getMessage() {
        return message;
    }

    @SerializedName("message")
        private String message;


}
