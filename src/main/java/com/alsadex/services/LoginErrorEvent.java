package com.alsadex.services;

/**
 * Posted by V3LoginService when a login fails: code 0 badge refused, 1 offline, 2 request or parse
 * failure, with the message to show.
 */
public class LoginErrorEvent {
    private long eventId;
    private String message;
    private int code;

    public LoginErrorEvent(long eventId, String message, int code) {
        this.eventId = eventId;
        this.message = message;
        this.code = code;
    }

    public long getEventId() {
        return eventId;
    }

    public String getMessage() {
        return message;
    }
}
