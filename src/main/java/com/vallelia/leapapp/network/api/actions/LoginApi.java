/*
 * Exposes one Retrofit call that posts Credentials to the login path and returns a TokenResponse.
 * Its URL contains "login", so TokenInterceptor, if it is on the client, sends the Authorization
 * header here instead of the cookie and access token.
 */
package com.vallelia.leapapp.network.api.actions;

import com.vallelia.leapapp.h.a.Credentials;
import com.vallelia.leapapp.h.b.TokenResponse;
import com.vallelia.leapapp.network.ApiClient;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class LoginApi {
    private LoginService service;

    public LoginApi() {
        service = ApiClient.getInstance().getRetrofit().create(LoginService.class);
    }

    public LoginService getService() {
        return service;
    }

    public interface LoginService {
        /**
         * Service call to send username, password
         */
        @POST("login")
        retrofit2.Call<TokenResponse> login(@Body Credentials credentials);
    }
}
