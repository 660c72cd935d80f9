/*
 * Supplies TLS sockets to the Apache HTTP client from a separately held SSLContext instead of the
 * parent factory's own context. The constructor must finish initialising that context before
 * either createSocket override runs, because both overrides ask it for a fresh socket factory on
 * every call.
 */
package com.alsadex.requesters.ssl;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory{

    /**
     * This field initialiser runs before the constructor body, so a getInstance failure surfaces
     * as the NoSuchAlgorithmException that the constructor declares.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // Server certificates are checked by the platform's default trust managers
        sslContext.init(null, null, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        javax.net.ssl.SSLSocketFactory socketFactory = sslContext.getSocketFactory();
        return socketFactory.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        javax.net.ssl.SSLSocketFactory socketFactory = sslContext.getSocketFactory();
        return socketFactory.createSocket();
    }
}
