/*
 * Wraps the Retrofit auth service for the password login, sign-up and refresh-token grants, each
 * sent with the Basic client header from AuthHeaders. A Retrofit failure without an HTTP response
 * means the request got no answer and is rethrown as NetworkErrorException. An error that carries
 * a response is swallowed and null is returned, so callers receive either a map or null.
 */
package com.alsadex.auth;

import android.accounts.NetworkErrorException;

import java.util.HashMap;

import retrofit.RetrofitError;

public class AuthClient {
    private AuthentService service;

    public AuthClient(AuthentService service) {
        this.service = service;
    }

    /**
     * Uses the password grant; the returned map holds the response fields, such as access_token
     * and refresh_token, which the authenticator reads.
     */
    public HashMap<String, Object> login(long eventId, String username, String password) throws NetworkErrorException {
        try {
            return service.login(AuthHeaders.basicAuthHeader(), "password", eventId, username, password);
        } catch (RetrofitError e) {
            if (e.getResponse() == null) {
                throw new NetworkErrorException("No network available", e);
            }
        }
        return null;
    }

    /**
     * Signs in from the sign-in dialog with the same password grant as login, and the same
     * contract.
     */
    public HashMap<String, Object> signIn(long eventId, String email, String password) throws NetworkErrorException {
        return login(eventId, email, password);
    }

    /**
     * Same error contract as login, with the refresh_token grant.
     */
    public HashMap<String, Object> refreshToken(String refreshToken) throws NetworkErrorException {
        try {
            return service.refreshToken(AuthHeaders.basicAuthHeader(), "refresh_token", refreshToken);
        } catch (RetrofitError e) {
            if (e.getResponse() == null) {
                throw new NetworkErrorException("No network available", e);
            }
        }
        return null;
    }

    public HashMap<String, Object> signUp(long eventId, String email, String password, String firstname, String lastname) throws NetworkErrorException {
        try {
            return service.signUp(AuthHeaders.basicAuthHeader(), eventId, email, password, firstname, lastname);
        } catch (RetrofitError e) {
            if (e.getResponse() == null) {
                throw new NetworkErrorException("No network available", e);
            }
        }
        return null;
    }
}
