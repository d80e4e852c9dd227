/*
 * Write-only Gson request body: setters fill userName and password, serialized under the same JSON
 * keys; no getters read them back.
 */
package com.vallelia.leapapp.h.a;

import com.google.gson.annotations.SerializedName;

public class Credentials {

    @SerializedName("userName")
    private String userName;

    @SerializedName("password")
    private String password;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
