/*
 * Checked exception that wraps a lower-level exception with a detail message.
 */
package com.alsadex.errors;

public class ApiException extends Exception {
    public ApiException(String detailMessage, Exception innerException) {
        super(detailMessage, innerException);
    }
}
