/*
 * Retrofit client that opens each request's connection through OkHttp, with a TLS socket factory
 * and fixed connect and read timeouts.
 */
package com.alsadex.requesters;

import com.alsadex.logging.core.Logger;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;

public class TlsUrlConnectionClient extends UrlConnectionClient {
    private OkHttpClient httpClient = new OkHttpClient();

    public TlsUrlConnectionClient() {
        super();

        initSsl();
    }

    /**
     * SSLContext.init with three nulls uses the platform's default key managers, trust managers
     * and random source. KeyStore errors are only logged. An SSLContext failure becomes an
     * AssertionError, which the outer catch of Exception does not stop, so it escapes the
     * constructor.
     */
    private void initSsl() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory sf;
            try {
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, null, null);
                sf = sc.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new AssertionError();
            }
            httpClient.setSslSocketFactory(sf);
        } catch (Exception e) {
            Logger.error(e, "LEL");
        }
    }

    @Override
    protected HttpURLConnection openConnection(Request request) throws IOException {
        // OkHttp opens the connection using whatever socket factory initSsl managed to set.
        HttpURLConnection connection = httpClient.open(new URL(request.getUrl()));
        // Connecting may take up to 15 s and each read up to 20 s. A stalled server reaches
        // Retrofit as a timeout IOException.
        connection.setConnectTimeout(15 * 1000);
        connection.setReadTimeout(20 * 1000);
        return connection;
    }
}
