/*
 * Sends a string body by HTTPS POST with Basic authentication and returns the reply as one string.
 * post opens the connection through openConnection, writes the body as UTF-8, then reads and joins
 * the response lines. Any failure is printed, and the method returns whatever was read before it,
 * often the empty string.
 */
package com.vallelia.leapapp.update;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class HttpsPoster {

    public static String post(String url, String body) {
        String content = "";

        try {
            HttpsURLConnection conn = openConnection(new URL(url));
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 15000 ms means the read fails after 15 seconds without data; no connect timeout is
            // set.
            conn.setReadTimeout(15000);
            String basicAuth = Base64.encodeToString("USERNAME:PASSWORD".getBytes(), Base64.NO_WRAP);
            conn.setRequestProperty("Authorization", "Basic " + basicAuth);

            OutputStream out = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(out, "UTF-8"));
            writer.write(body);

            writer.flush();
            writer.close();
            out.close();
            conn.connect();
            InputStreamReader isr = new InputStreamReader(conn.getInputStream());
            BufferedReader br = new BufferedReader(isr);

            String tempStr;
            try {
                while ((tempStr = br.readLine()) != null) {
                    // Lines are joined with no separator, so a reply of "a", a newline and "b"
                    // comes back as "ab".
                    content += tempStr;
                }
            } finally {
                br.close();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return content;
    }

    /**
     * An http URL gives a connection of another class, so the cast throws ClassCastException; a
     * failed openConnection returns null. Both failures end in post's catch.
     */
    private static HttpsURLConnection openConnection(URL url) {
        URLConnection conn = null;

        try {
            conn = url.openConnection();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (HttpsURLConnection) conn;
    }
}
