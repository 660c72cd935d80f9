package com.alsadex.modules.info;

/**
 * Raised when the access page shows its text in front of the map.
 */
public class WithTextEvent {
}
