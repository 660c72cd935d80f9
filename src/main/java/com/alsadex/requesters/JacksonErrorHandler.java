/*
 * Turns a Retrofit failure that carries a server error body into the exception ErrorFactory builds
 * from the HTTP status and the developer message. In all other cases the original RetrofitError is
 * returned.
 */
package com.alsadex.requesters;

import android.text.TextUtils;

import com.alsadex.errors.ErrorFactory;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JacksonErrorHandler implements ErrorHandler {
    @Override
    public Throwable handleError(RetrofitError cause) {
        Throwable result = cause;
        Response r = cause.getResponse();
        // Network failures have no response, so they pass through unchanged.
        if (r != null) {
            int statusCode = r.getStatus();
            try {
                ServerErrorResponse error = (ServerErrorResponse) cause.getBodyAs(ServerErrorResponse.class);
                // A missing error object or an empty developer message also keeps the original
                // error, as does a null from ErrorFactory.
                if (error != null && error.getError() != null && !TextUtils.isEmpty(error.getError().getDevMessage())) {
                    Throwable t = ErrorFactory.create(statusCode, error.getError().getDevMessage());
                    if (t != null) {
                        result = t;
                    }
                }
            } catch (Exception e) {
                // No error message
            }
        }
        return result;
    }
}
