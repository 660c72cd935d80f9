/*
 * Pairs an event id with an active flag in two public mutable fields.
 */
package com.alsadex.services;

public class EventStatus {
    public long eventId;
    public boolean active;

    public EventStatus(long id, boolean active) {
        this.eventId = id;
        this.active = active;
    }
}
