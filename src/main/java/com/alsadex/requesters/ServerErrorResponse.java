/*
 * Jackson model of the top-level error body, whose error field holds an ErrorDetail.
 * JacksonErrorHandler reads it, and unknown fields are ignored.
 */
package com.alsadex.requesters;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerErrorResponse {

    @JsonProperty("error")
    private ErrorDetail error;

    public ErrorDetail getError() {
        return error;
    }

    @Override
    public String toString() {
        return "ServerError{" +
                "error=" + error +
                '}';
    }
}
