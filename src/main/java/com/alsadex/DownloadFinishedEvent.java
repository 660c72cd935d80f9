package com.alsadex;

/**
 * Posted on the event bus when a download of event files has finished.
 */
public class DownloadFinishedEvent {
}
