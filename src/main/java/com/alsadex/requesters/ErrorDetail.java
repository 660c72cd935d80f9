/*
 * Jackson model of the detail object in a server error body, holding a numeric code and developer
 * and user messages. Unknown JSON fields are ignored.
 */
package com.alsadex.requesters;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorDetail {

    @JsonProperty("code")
    private int code;

    @JsonProperty("devMsge")
    private String devMessage;

    @JsonProperty("usrMsge")
    private String usrMessage;

    /**
     * Only the developer message has a getter. JacksonErrorHandler reads it to decide and build
     * the error it throws.
     */
    public String getDevMessage() {
        return devMessage;
    }

    @Override
    public String toString() {
        return "Error{" +
                "code=" + code +
                ", devMsge='" + devMessage + '\'' +
                ", usrMsge='" + usrMessage + '\'' +
                '}';
    }
}
