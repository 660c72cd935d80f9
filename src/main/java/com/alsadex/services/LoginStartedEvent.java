/*
 * Immutable message carrying only the event id whose login has started.
 */
package com.alsadex.services;

public class LoginStartedEvent {
    private long eventId;

    public LoginStartedEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
