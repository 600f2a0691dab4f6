/*
 * Builds a Volley HurlStack whose HTTPS connections trust only servers that chain to one CA
 * certificate read from a DER stream. Each connection also checks the session against a configured
 * host name rather than the host in the URL. The socket factory is built lazily on the first
 * connection and cached inside the stack, because building it consumes and closes the stream.
 */
package com.velvavan.lib.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpSSLSocket {
    private Context oContext;

    public HttpSSLSocket(Context context) {
        this.oContext = context;
    }

    /**
     * Parses one X.509 certificate, stores it as the only entry ("ca") in an empty keystore, and
     * builds a TLS context from trust managers based on that keystore. The input stream is closed
     * here, so it can be used only once.
     */
    private SSLSocketFactory getSSLSocketFactory(InputStream oCerInputStream) throws CertificateException, KeyStoreException,
            IOException, NoSuchAlgorithmException, KeyManagementException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        Certificate ca = cf.generateCertificate(oCerInputStream);
        oCerInputStream.close();
        // Create a keystore from the certificate, which would be
        // used to build the socket.
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with nulls initializes an empty keystore, which must happen before an entry can
        // be set.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);
        // Create a TrustManager from the keyStore, it decides whether
        // the certificate presented by the server is trusted
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);
        TrustManager[] wrappedTrustManagers = getWrappedTrustManagers(tmf.getTrustManagers());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, wrappedTrustManagers, null);
        SSLSocketFactory oSSLSocketFactory = context.getSocketFactory();
        return oSSLSocketFactory;
    }

    /**
     * The verifier ignores the host name passed by the connection and checks the session against
     * the configured name, or against the fixed API host when the configured name contains the
     * marker substring.
     */
    private HostnameVerifier getHostnameVerifier(final String hostName) {
        HostnameVerifier oHostnameVerifier = new HostnameVerifier() {

            @Override
            public boolean verify(final String hostname, final SSLSession session) {
                HostnameVerifier hv =
                        HttpsURLConnection.getDefaultHostnameVerifier();

                return (hostName.contains("acmetaxi")) ? hv.verify("api.acmetaxi.example", session)
                        : hv.verify(hostName, session);
            }
        };

        return oHostnameVerifier;
    }

    /**
     * Casts the first trust manager to X509TrustManager. Server checks are delegated to it
     * unchanged. Client checks only test the validity dates of the first certificate, or delegate
     * when none is given, and log failures instead of throwing.
     */
    private TrustManager[] getWrappedTrustManagers(TrustManager[] trustManagers) {
        final X509TrustManager originalTrustManager = (X509TrustManager) trustManagers[0];
        return new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return originalTrustManager.getAcceptedIssuers();
                    }

                    @Override
                    public void checkClientTrusted(X509Certificate[] certs,
                                                   String authType) {
                        try {
                            if (certs != null && certs.length > 0) {
                                certs[0].checkValidity();
                            } else {
                                originalTrustManager.checkClientTrusted(certs,
                                        authType);
                            }
                        } catch (CertificateException e) {
                            Log.w("checkClientTrusted", e.toString());
                        }
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] certs,
                                                   String authType) throws CertificateException {
                        originalTrustManager.checkServerTrusted(certs,
                                authType);
                    }
                }
        };
    }

    /**
     * Returns a stack whose createConnection applies the pinned socket factory and the host
     * verifier to every connection.
     */
    public HurlStack getHostnameVerify(final InputStream oCerInputStream, final String hostName) {
        HurlStack oHurlStack = new HurlStack() {
            private SSLSocketFactory oSSLSocketFactory;

            @Override
            protected HttpURLConnection createConnection(URL url) {
                HttpsURLConnection oHttpsURLConnection = null;
                try {
                    // Synchronizing on the stack makes sure concurrent first connections build the
                    // factory only once, since the stream can be read only once.
                    synchronized (this) {
                        if (oSSLSocketFactory == null) {
                            oSSLSocketFactory = getSSLSocketFactory(oCerInputStream);
                        }
                    }
                    // When the configured name contains the marker, HurlStack's own
                    // createConnection is used; otherwise the URL is opened directly. Either way
                    // the result is cast to HttpsURLConnection, so the URL must be https. Any
                    // exception is printed and null is returned.
                    oHttpsURLConnection = (hostName.contains("acmetaxi") ? ((HttpsURLConnection) super.createConnection(url)) : (HttpsURLConnection) url.openConnection());
                    oHttpsURLConnection.setSSLSocketFactory(oSSLSocketFactory);
                    oHttpsURLConnection.setHostnameVerifier(getHostnameVerifier(hostName));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return oHttpsURLConnection;
            }
        };
        return oHurlStack;
    }

}
