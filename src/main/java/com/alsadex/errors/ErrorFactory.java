/*
 * Maps an HTTP status and API error code to one of the app's runtime exceptions, or to null when
 * the pair is not known.
 */
package com.alsadex.errors;

public class ErrorFactory {
    public static Throwable create(int statusCode, String errorCode) {
        Throwable e = null;
        // Example: status 403 with code "unknown event" misses the 403 check, falls into the 500
        // check and yields UnknownEventException. Status 404 goes straight to default and returns
        // null.
        switch (statusCode) {
            case 401:
                if ("invalid_credentials".equals(errorCode)) { e = new InvalidCredentialsException(); break; }
                if ("missing_token".equals(errorCode)) { e = new MissingTokenException(); break; }
                if ("expired_token".equals(errorCode)) { e = new ExpiredTokenException(); break; }
                if ("email_not_confirmed".equals(errorCode)) { e = new EmailNotConfirmedException(); break; }
                // falls through to the unknown event checks
            case 403:
                if ("unknown_event".equals(errorCode)) { e = new UnknownEventException(); break; }
                // falls through
            case 500:
                if ("unknown event".equals(errorCode)) { e = new UnknownEventException(); break; }
                // falls through
            default:
                e = null;
                break;
        }
        return e;
    }
}
