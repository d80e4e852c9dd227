/*
 * Wraps Apache's SSLSocketFactory so that sockets come from a TLS context of its own. That
 * context's trust manager checks the first certificate's validity period and then the platform
 * trust store through ApiClient.platformTrustManager. The base class receives the given trust
 * store in its constructor. The plain and layered createSocket overrides both use the local
 * context, and the layered one also runs the base class's hostname verifier.
 */
package com.vallelia.leapapp.network;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Low-level ssl connection helper class, which overrides the {@link #createSocket() createSocket()} methods
 * to set own certificate verification.
 */
public class CertificateTrustSocketFactory extends SSLSocketFactory {

    /**
     * Field initializers run after super returns and before the constructor body, so sslContext
     * exists when init is called; its NoSuchAlgorithmException is covered by the constructor's
     * throws clause.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public CertificateTrustSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        X509TrustManager tm = new X509TrustManager() {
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
                    // An empty or null chain fails the index access inside the try and is reported
                    // as the same CertificateException.
                    x509Certificates[0].checkValidity();
                } catch (Exception e) {
                    throw new CertificateException("Certificate not valid or trusted.");
                }
                ApiClient.platformTrustManager().checkServerTrusted(x509Certificates, s);
            }


            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };

        // Null key managers and a null SecureRandom leave those choices to the provider's
        // defaults.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public Socket createSocket() throws IOException {
        // The unconnected socket comes from the local context, not from the trust store handed to
        // super.
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException, UnknownHostException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // As in the base class, the certificate must name the host this socket was layered for
        getHostnameVerifier().verify(host, sslSocket);
        // A host mismatch throws out of verify, so a socket is returned only for a host its
        // certificate matches.
        return sslSocket;
    }

}
