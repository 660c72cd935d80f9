package com.alsadex.common.events.sync;

/**
 * Posted on the event bus by DownloaderService when a sync starts.
 */
public class SyncStartedEvent {
}
