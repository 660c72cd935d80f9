package com.alsadex;

/**
 * Posted on the event bus when the cached list of events has changed.
 */
public class EventChangedEvent {
}
