package com.alsadex.modules.map.viewer;

/**
 * State of the user location tracking on the map.
 */
enum RequestTag {
    NONE,
    ACTIVATED
}
