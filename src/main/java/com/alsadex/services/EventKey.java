/*
 * Mutable wrapper carrying a single public long id, which the constructor only stores.
 */
package com.alsadex.services;

public class EventKey {
    public long id;

    public EventKey(long id) {
        this.id = id;
    }
}
