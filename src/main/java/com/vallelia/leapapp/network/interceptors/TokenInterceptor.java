/*
 * An OkHttp interceptor that adds auth headers to each request when it holds a non-blank token.
 * Requests whose URL contains "login" get the token as the Authorization header. All other
 * requests get the cookie and access token read from LeapApplication at call time, so changes
 * there apply without rebuilding the interceptor. With a blank token the request passes through
 * unchanged.
 */
package com.vallelia.leapapp.network.interceptors;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.google.android.exoplayer2.util.Log;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.DialogUtils.LogTags;
import com.vallelia.leapapp.g.DebugLog;

import java.io.IOException;

public class TokenInterceptor implements Interceptor {

    /**
     * Empty by default, so the no-argument constructor gives an interceptor that adds no headers.
     */
    private String token = "";

    public TokenInterceptor() {
    }

    public TokenInterceptor(String token) {
        this.token = token;
    }

    public TokenInterceptor(String username, String password) {
        Log.d("*TokenInterceptor-:", username);
        // OkHttp's Credentials.basic builds a "Basic " value from the Base64 of username:password.
        this.token = Credentials.basic(username, password);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request;
        // isBlank treats null, empty and whitespace-only tokens alike.
        if (!org.apache.commons.lang3.StringUtils.isBlank(token)) {
            Request.Builder builder = chain.request().newBuilder();
            // header replaces any existing Accept value, whereas addHeader below appends another
            // value.
            builder.header("Accept", "application/json");
            // A substring match on the full URL, so any path or query containing "login" takes
            // this branch.
            if (chain.request().url().toString().contains("login")) {
                builder.addHeader("Authorization", token);
            } else {
                builder.addHeader("cookie", LeapApplication.getInstance().getHeaderCookie());
                builder.addHeader("x-access-token", LeapApplication.getInstance().getAccessToken());

            }
            request = builder.build();
        } else {
            // Only logs. The original request goes out without added headers, Accept included.
            DebugLog.verbose(LogTags.getTag(this), "Secure call being made without user secret! This will probably not work.");
            request = chain.request();
        }
        return chain.proceed(request);
    }
}
