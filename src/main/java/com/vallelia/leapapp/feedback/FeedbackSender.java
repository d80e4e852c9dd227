/*
 * Posts a user's feedback as a URL-encoded form to a fixed web-service endpoint with Basic
 * authentication, and returns the reply converted from HTML to plain text. createHttpClient builds
 * an HTTP/1.1, UTF-8 client with a thread-safe connection manager. sendFeedback fills the form,
 * executes the request and reads the reply line by line, and htmlToText strips the markup.
 * Failures are printed, and most of them end in an empty string rather than a thrown exception.
 */
package com.vallelia.leapapp.feedback;

import android.app.Activity;
import android.text.Html;
import android.util.Base64;
import android.util.Log;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class FeedbackSender {
    /**
     * Html.fromHtml parses the markup into styled text; toString keeps only the characters, with
     * tags removed and entities decoded.
     */
    public static String htmlToText(String html) {
        return Html.fromHtml(html).toString();
    }

    /**
     * If any step of building the configured client throws, it falls back to a DefaultHttpClient
     * with default parameters and connection manager.
     */
    public static HttpClient createHttpClient() {
        HttpClient client;
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            // Port 80 uses plain sockets and port 443 uses the SSL factory configured above, so
            // the client can serve either scheme.
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // The thread-safe manager lets this one client carry requests from several threads at
            // once.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            client = new DefaultHttpClient();
        }
        return client;
    }

    /**
     * Each string argument becomes one form field, sent as appID, userID, Remarks, Ratings, Misc
     * and Status in that order.
     */
    public String sendFeedback(Activity activity, String misc, String rating,
                               String remarks, String status, String id, String userID) {
        // builder stays null until a response arrives; if an inner catch swallows an earlier
        // error, builder.toString() throws NullPointerException, and the outer catch turns that
        // into an empty string.
        StringBuilder builder = null;
        try {
            try {
                HttpClient httpClient = createHttpClient();
                String URL = "https://feedback.example//AppFeedBackWebServiceAuthAndroidPreProd/AppFeedbackService.asmx/SaveFeedbackAndroid?";
                HttpPost httpPost = new HttpPost(URL);
                // NO_WRAP keeps the Base64 value on one line, since a wrapped value would break
                // the header.
                String basicAuth = Base64.encodeToString("USERNAME:PASSWORD".getBytes(), Base64.NO_WRAP);
                httpPost.addHeader("Authorization", "Basic " + basicAuth);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("appID", id));
                nameValuePairs.add(new BasicNameValuePair("userID", userID));
                nameValuePairs.add(new BasicNameValuePair("Remarks", remarks));
                nameValuePairs.add(new BasicNameValuePair("Ratings", rating));
                nameValuePairs.add(new BasicNameValuePair("Misc", misc));
                nameValuePairs.add(new BasicNameValuePair("Status", status));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                BufferedReader bufReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                builder = new StringBuilder();
                String line;
                try {
                    while ((line = bufReader.readLine()) != null) {
                        // A newline is appended after every line, including the last, so the text
                        // keeps its line breaks until the HTML conversion.
                        builder.append(line + "\n");
                    }
                } catch (IOException e) {
                    // Read errors are rethrown unchecked, so they skip the inner catches and reach
                    // the outer one, which returns an empty string; the finally still closes the
                    // reader first.
                    throw new RuntimeException(e);
                } finally {
                    bufReader.close();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("RES", "" + builder);
            // Whatever body was read passes through htmlToText before it is returned.
            return htmlToText(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
