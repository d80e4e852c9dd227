/*
 * Gson response holding one string read from the JSON key "token".
 */
package com.vallelia.leapapp.h.b;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @SerializedName("token")
    private String token;


    public String getToken() {
        return token;
    }

}
