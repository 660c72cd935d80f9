package com.alsadex;

/**
 * Posted on the event bus once an update has been applied.
 */
public class PlaceholderMarker {
}
