package com.vallelia.leapapp.ntlm;

import com.vallelia.leapapp.application.LeapApplication;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * OkHttp calls this on each 401 response. A bare "NTLM" challenge gets the type 1 message; any
 * other challenge is taken as the server's type 2 and gets a type 3 reply.
 */
public class NtlmAuthenticator implements Authenticator {

    final NtlmEngine ntlm = new NtlmEngine();
    private final String username,password;
    private final String type1Message;
    private final String mode;


    public NtlmAuthenticator(String username, String password, String mode) {


        this.mode = mode;
        this.username = username;
        this.password = password;
        String type1Message = null;
        try {



            // Built once with no domain or workstation, then reused for every request this
            // authenticator handles.
            type1Message = ntlm.generateType1Msg(null,null);


        }
        catch (Exception e){
            e.printStackTrace();
        }
        this.type1Message = type1Message;

    }

    /**
     * Credentials are read from LeapApplication when the client is built, so later changes to the
     * user id or password need a new client. Any setup failure is rethrown unchecked.
     */
    public static OkHttpClient createClient() {
        try {

            // Use the platform's default trust managers so server certificates are checked against trusted CAs
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // Install the trust managers
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            // Create an ssl socket factory with these trust managers
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();


            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp needs the same trust manager the socket factory was built with; the cast
            // expects the first default one to be X509.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustManagers[0]);



            String username = LeapApplication.getInstance().getCurrentUserId();
            String password = LeapApplication.getInstance().getUserPassword();
            builder.authenticator(new NtlmAuthenticator(username, password,"in"));

            return builder.build();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }



    @Override
    public Request authenticate(Route route, Response response) throws IOException {

        // Values are compared whole, so only a value of exactly "NTLM" starts the handshake.
        List<String> authHeaders = response.headers().values("WWW-Authenticate");


        // Server asks for NTLM: answer with the type 1 message first
        if (authHeaders.contains("NTLM")) {
            return response.request().newBuilder().header("Authorization", "NTLM " + type1Message).build();
        }

        // Only the first WWW-Authenticate value is read, and it must carry the five-character
        // "NTLM " prefix. Domain and workstation are sent empty.
        String type3Message = null;
        try {
            // Answer the server's challenge (after the "NTLM " prefix) with the type 3 message
            type3Message = ntlm.generateType3Msg(username, password,"","",authHeaders.get(0).substring(5));

        }
        catch (Exception e){
            e.printStackTrace();
            // No usable challenge: give up, so the caller gets the 401
            return null;
        }

        return response.request().newBuilder().header("Authorization", "NTLM " + type3Message).build();

    }
}
