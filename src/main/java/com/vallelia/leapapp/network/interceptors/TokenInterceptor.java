package com.vallelia.leapapp.network.interceptors;

import b.ab;
import b.ad;
import b.n;
import b.v;

import com.google.android.exoplayer2.m.i;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.DialogUtils.LogTags;
import com.vallelia.leapapp.g.DebugLog;

import java.io.IOException;

public class TokenInterceptor implements v {

    private String token = "";

    public TokenInterceptor() {
    }

    public TokenInterceptor(String token) {
        this.token = token;
    }

    public TokenInterceptor(String username, String password) {
        i.d("*TokenInterceptor-:", username);
        this.token = n.a(username, password);
    }

    @Override
    public ad a(v.a_2 chain) throws IOException {
        ab request;
        if (!org.apache.commons.a.a_2.a(token)) {
            ab.a_2 builder = chain.a().e();
            builder.b("Accept", "application/json");
            // Any URL that contains "login" anywhere gets the Authorization token instead of the
            // session headers, not just the login path.
            if (chain.a().a().toString().contains("login")) {
                builder.a("Authorization", token);
            } else {
                // Both header values are read from LeapApplication on each request, so changes
                // there apply from the next call on.
                builder.a("cookie", LeapApplication.getInstance().getUserCode());
                builder.a("x-access-token", LeapApplication.getInstance().getUserRole());

            }
            request = builder.a();
        } else {
            DebugLog.verbose(LogTags.getTag(this), "Secure call being made without user secret! This will probably not work.");
            request = chain.a();
        }
        return chain.a(request);
    }
}
