/*
 * Builds the Retrofit and OkHttp clients for the app's API calls and hands out the ApiProvider
 * that reaches the individual services. getRetrofit calls reset, which drops the singleton
 * reference and rebuilds retrofit through initRetrofit and createOkHttpClient. Each build
 * therefore reads the current access token, the stored user id and password, and the current
 * activity to pick a TokenInterceptor. TLS goes through a trust manager that checks the first
 * certificate's validity period and then the platform trust store, and hostnames go to the
 * platform verifier. One static response cache is shared by every client built.
 */
package com.vallelia.leapapp.network;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import com.vallelia.leapapp.BuildConfig;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.network.interceptors.TokenInterceptor;
import com.vallelia.leapapp.api.ApiClientProvider;
import com.vallelia.leapapp.view.ui.activities.LoginActivity;

import retrofit2.Retrofit;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * ApiClient - configure retrofit client, add interceptors
 */
public class ApiClient {

    /**
     * Each timeout is 60 * 1000 = 60000 milliseconds, one minute, applied with
     * TimeUnit.MILLISECONDS.
     */
    private static final Long CONNECT_TIMEOUT = 60 * 1000L;
    private static final Long READ_TIMEOUT = 60 * 1000L;
    private static final Long WRITE_TIMEOUT = 60 * 1000L;


    /**
     * Created lazily by getInstance and cleared by reset, so the first getInstance after a reset
     * builds a new ApiClient and ApiProvider.
     */
    private static ApiClient instance;

    /**
     * Null until initRetrofit succeeds; the constructor does not build it.
     */
    private Retrofit retrofit;
    private ApiProvider apiProvider;

    /**
     * Set by initTrustManager and passed to OkHttp beside the socket factory from
     * createSslSocketFactory.
     */
    private X509TrustManager trustManager;

    /**
     * One cache for every client built here: two caches on the same directory would corrupt it.
     */
    private static okhttp3.Cache httpCache;

    /**
     * Builds the provider and trust manager only; no HTTP client exists until getRetrofit or reset
     * runs.
     */
    private ApiClient() {
        apiProvider = new ApiProvider();
        initTrustManager();
    }

    public static ApiClient getInstance() {
        if (instance == null)
            instance = new ApiClient();

        // An instance whose provider is missing gets both a new provider and a new trust manager.
        if (instance.apiProvider == null) {
            instance.apiProvider = new ApiProvider();
            instance.initTrustManager();
        }

        return instance;
    }

    /**
     * Goes through getInstance, so after a reset this returns the provider of a newly created
     * ApiClient.
     */
    public static ApiProvider getApiProvider() {
        return getInstance().apiProvider;
    }

    public static SSLSocketFactory createSslSocketFactory() {
        try {
            // Create a trust manager that checks the validity period and the platform trust store
            final TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {


                @Override
                public void checkClientTrusted(java.security.cert.X509Certificate[] x509Certificates, String s) throws CertificateException {
                    try {
                        x509Certificates[0].checkValidity();
                    } catch (Exception e) {
                        throw new CertificateException("Certificate not valid or trusted.");
                    }
                }

                @Override
                public void checkServerTrusted(java.security.cert.X509Certificate[] x509Certificates, String s) throws CertificateException {
                    try {
                        // Index 0 is the peer's own certificate; an empty or null chain throws
                        // inside the try and surfaces as the same CertificateException.
                        x509Certificates[0].checkValidity();
                    } catch (Exception e) {
                        throw new CertificateException("Certificate not valid or trusted.");
                    }
                    // A certificate within its validity period must still verify against the
                    // platform trust store; that check's exception propagates unchanged.
                    platformTrustManager().checkServerTrusted(x509Certificates, s);
                }

                @Override
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return new java.security.cert.X509Certificate[]{};
                }

            }};

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any setup failure, such as an unknown protocol name, becomes an unchecked exception;
            // inside createOkHttpClient its catch then returns null.
            throw new RuntimeException(e);
        }
    }

    // Trust manager backed by the platform's default trust store
    static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            // Passing a null KeyStore to init loads the system default trust store; a new factory
            // is built on every server check that calls this.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509TrustManager found is returned; if there is none, the
            // CertificateException after the loop is thrown.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No platform trust manager available.");
    }




    /**
     * This method returns the base URL.
     *
     * @return String - API Base URL
     */
    private String getBaseUrl() {
        // Retrofit requires a base URL ending in "/"; relative endpoint paths resolve against it.
        return "https://api.example/leap/api/";
    }




    //add logging interceptor for debug build
    private Interceptor createLoggingInterceptor() {

        okhttp3.logging.HttpLoggingInterceptor interceptor = new okhttp3.logging.HttpLoggingInterceptor();
        // In debug builds BODY logs headers and bodies of every request and answer; release builds
        // keep the interceptor in the chain at NONE, which logs nothing.
        interceptor.setLevel(BuildConfig.DEBUG ? okhttp3.logging.HttpLoggingInterceptor.Level.BODY : okhttp3.logging.HttpLoggingInterceptor.Level.NONE);
        return interceptor;

    }

    private void initTrustManager() {
        // Applies the same checks as the manager in createSslSocketFactory; it is kept as a field
        // so createOkHttpClient can give OkHttp a matching X509TrustManager.
        trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                try {
                    x509Certificates[0].checkValidity();
                } catch (Exception e) {
                    throw new CertificateException("Certificate not valid or trusted.");
                }
            }

            @Override
            public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                try {
                    x509Certificates[0].checkValidity();
                } catch (Exception e) {
                    throw new CertificateException("Certificate not valid or trusted.");
                }
                platformTrustManager().checkServerTrusted(x509Certificates, s);
            }


            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
    }


    private void initRetrofit() {

        try {
            if (!TextUtils.isEmpty(getBaseUrl())) {

                // createOkHttpClient returns null on any failure; Retrofit.Builder.client then
                // throws on the null client, the catch below logs it and retrofit stays null.
                OkHttpClient okHttpClient = createOkHttpClient();


                Retrofit.Builder builder = new Retrofit.Builder()
                        .client(okHttpClient)
                        // answers reach the observers on the main thread, as Retrofit does on Android
                        .callbackExecutor(ContextCompat.getMainExecutor(LeapApplication.getInstance()))
                        .baseUrl(getBaseUrl());

                // Body conversion is configured by ApiClientProvider's converter factory, not in
                // this class.
                builder.addConverterFactory(ApiClientProvider.getInstance().getConverterFactory());


                retrofit = builder.build();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }
    }


    // Rebuilds the client on every call
    public Retrofit getRetrofit() {
        // Because reset runs each time, a changed access token or credentials reach the next
        // client. A retrofit held from an earlier call keeps the old TokenInterceptor.
        try {
            reset();
        } catch (Exception ex) {
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }
        // May be null when the build failed; callers get whatever this reset produced.
        return retrofit;
    }


    public OkHttpClient createOkHttpClient() {

        OkHttpClient okHttpClient = null;

        try {

            // Holds the field trustManager, which OkHttp receives as trustAllCerts[0] alongside
            // the socket factory.
            final TrustManager[] trustAllCerts = new TrustManager[]{
                    trustManager
            };

            final SSLContext sslContext = SSLContext.getInstance("SSL");

            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());

            sslContext.getSocketFactory();

            // HTTP Cache dir and size
            File httpCacheDir = new File(LeapApplication.getInstance().getCacheDir().getAbsolutePath(), "HttpCache");
            // Static and created once per process: the first build makes a 32 * 1024 * 1024 =
            // 33,554,432 byte cache under cacheDir/HttpCache, and later builds reuse that object.
            if (httpCache == null) {
                httpCache = new okhttp3.Cache(httpCacheDir, 32 * 1024L * 1024L);
            }

            Interceptor loggingInterceptor  = createLoggingInterceptor();
            TokenInterceptor tokenInterceptor;
            // Read once so the choice below uses a single snapshot of id and password.
            String userId = LeapApplication.getInstance().getCurrentUserId();
            String userPassword = LeapApplication.getInstance().getUserPassword();


            if(loggingInterceptor != null) {
                // On LoginActivity, the stored id and password are used when the id is set;
                // otherwise LoginActivity's static userName and password are used.
                if(LeapApplication.getInstance().getCurrentActivity() instanceof LoginActivity ) {
                    if(userId != null)
                    tokenInterceptor = new TokenInterceptor(userId, userPassword);
                    else tokenInterceptor = new TokenInterceptor(LoginActivity.userName, LoginActivity.password);
                }
                else {
                    // Outside LoginActivity, a non-empty access token wins over id and password.
                    // This is why the repositories clear the access token on an error response.
                    if (LeapApplication.getInstance().getAccessToken().length() > 0) {
                        // For example, a stored token of any nonzero length makes the id and
                        // password irrelevant; once a repository clears it to "", the length is 0
                        // and the next build uses the stored id, or LoginActivity's fields when
                        // the id is null.
                        String accessToken = LeapApplication.getInstance().getAccessToken();
                        tokenInterceptor = new TokenInterceptor(accessToken);
                    } else if (userId != null)
                        tokenInterceptor = new TokenInterceptor(userId, userPassword);
                    else tokenInterceptor = new TokenInterceptor(LoginActivity.userName, LoginActivity.password);
                }

                // Application interceptors run in the order added, so logging sees each request
                // before TokenInterceptor handles it; the socket factory carries its own trust
                // manager with the same checks as trustAllCerts[0].
                okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                        .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                        .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)

                        .addInterceptor(loggingInterceptor)
                        .addInterceptor(tokenInterceptor)
                        .sslSocketFactory(createSslSocketFactory(), (X509TrustManager) trustAllCerts[0])
                        .hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                // Delegates each hostname check to the platform's default HTTPS
                                // hostname verifier.
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                            }
                        })
                        .cache(httpCache)


                        .build();
            }else{

                if(LeapApplication.getInstance().getCurrentActivity() instanceof LoginActivity ) {
                    if(userId != null)
                        tokenInterceptor = new TokenInterceptor(userId, userPassword);
                    else tokenInterceptor = new TokenInterceptor(LoginActivity.userName, LoginActivity.password);
                }
                else {
                    if (LeapApplication.getInstance().getAccessToken().length() > 0) {
                        String accessToken = LeapApplication.getInstance().getAccessToken();
                        tokenInterceptor = new TokenInterceptor(accessToken);
                    } else if (userId != null)
                        tokenInterceptor = new TokenInterceptor(userId, userPassword);
                    else tokenInterceptor = new TokenInterceptor(LoginActivity.userName, LoginActivity.password);
                }
                // Builds the same client as the branch above, only without the logging
                // interceptor.
                okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                        .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                        .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                        .addInterceptor(tokenInterceptor)
                        .sslSocketFactory(createSslSocketFactory(), (X509TrustManager) trustAllCerts[0])
                        .hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                            }
                        })
                        .cache(httpCache)


                        .build();
            }

        } catch (Exception e) {
            // Failures here are only printed, not sent to Crashlytics, and the method returns
            // null.
            e.printStackTrace();
        }
        return okHttpClient;
    }


    /**
     * Rebuilds retrofit on this object while also detaching it from the singleton; the Retrofit
     * returned by getRetrofit comes from this object, and later getInstance calls create a new
     * ApiClient.
     */
    public void reset() {
        try {
            instance = null;
            retrofit = null;
            initRetrofit();
        } catch (Exception ex) {
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }
    }
}
