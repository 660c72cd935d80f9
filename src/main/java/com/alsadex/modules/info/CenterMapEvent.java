package com.alsadex.modules.info;

/**
 * Raised by the "center map" menu item; the access page moves its map back to the overview.
 */
public class CenterMapEvent {
}
