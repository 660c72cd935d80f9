package com.alsadex.common.events.lifecycle;

/**
 * Posted on the event bus by GEMainActivity when it is destroyed.
 */
public class ActivityDestroyedEvent {
}
