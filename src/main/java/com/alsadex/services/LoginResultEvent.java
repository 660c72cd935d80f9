/*
 * Immutable message posted when a login completes, carrying the event id and the saved Encounter,
 * both set once in the constructor.
 */
package com.alsadex.services;

import com.alsadex.models.Encounter;

public class LoginResultEvent {
    private long eventId;
    private Encounter encounter;

    public LoginResultEvent(long eventId, Encounter encounter) {
        this.eventId = eventId;
        this.encounter = encounter;
    }

    public Encounter getEncounter() {
        return encounter;
    }

    public long getEventId() {
        return eventId;
    }
}
