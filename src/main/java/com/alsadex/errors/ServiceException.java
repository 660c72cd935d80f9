/*
 * Checked exception carrying an optional API error code and HTTP status beside the message. Each
 * shorter constructor delegates down to the four-argument one, which leaves unset values null and
 * the status 0.
 */
package com.alsadex.errors;

public class ServiceException extends Exception {
    private String errorCode;
    private int statusCode;
    private String message;

    public ServiceException() {
    }

    public ServiceException(String errorCode, String message) {
        this(errorCode, message, null);
    }

    public ServiceException(String message) {
        this(null, message, null);
    }

    public ServiceException(String message, Throwable e) {
        this(null, message, e);
    }

    public ServiceException(String errorCode, String message, Throwable e) {
        this(errorCode, message, e, 0);
    }

    public ServiceException(String errorCode, String message, Throwable e, int statusCode) {
        super(message, e);
        this.errorCode = errorCode;
        this.message = message;
        this.statusCode = statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the stored field, which holds the same message that was passed to super.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
