/*
 * Builds the HTTP Basic header from a fixed client credential literal, base64-encoded.
 */
package com.alsadex.auth;

import com.alsadex.util2.CryptoUtils;

public class AuthHeaders {
    static String basicAuthHeader() {
        return "Basic " + CryptoUtils.base64Encode("CLIENT_ID:CLIENT_SECRET");
    }
}
