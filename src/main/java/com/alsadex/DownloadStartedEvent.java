package com.alsadex;

/**
 * Posted on the event bus when a download of event files starts.
 */
public class DownloadStartedEvent {
}
