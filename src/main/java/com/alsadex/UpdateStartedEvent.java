package com.alsadex;

/**
 * Posted on the event bus by Application.applyUpdate before an update database is copied.
 */
public class UpdateStartedEvent {
}
