package com.alsadex.common.events.sync;

/**
 * Posted on the event bus by DownloaderService when it is destroyed, after its sync.
 */
public class SyncEndedEvent {
}
