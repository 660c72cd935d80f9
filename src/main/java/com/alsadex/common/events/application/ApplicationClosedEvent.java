package com.alsadex.common.events.application;

/**
 * Posted on the event bus when the application is closed; a running sync stops on it.
 */
public class ApplicationClosedEvent {
}
