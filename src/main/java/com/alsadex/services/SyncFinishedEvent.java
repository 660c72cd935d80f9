package com.alsadex.services;

/**
 * Posted when the sync of an event has finished.
 */
public class SyncFinishedEvent {
    private long eventId;

    public SyncFinishedEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
