/*
 * Lazily creates one shared AuthClient over the Retrofit auth service; volatile double-checked
 * locking lets concurrent first callers still build only one.
 */
package com.alsadex.auth;

import com.alsadex.requesters.RestAdapterFactory;

public class AuthServiceHolder {
    private static volatile AuthClient instance = null;

    public static AuthClient getInstance() {
        if (instance == null) {
            synchronized (AuthServiceHolder.class) {
                if (instance == null) {
                    instance = new AuthClient(RestAdapterFactory.getRestAdapter().create(AuthentService.class));
                }
            }
        }
        return instance;
    }

    private AuthServiceHolder() {}
}
