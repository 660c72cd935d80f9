package com.alsadex.modules.map.gl;

/**
 * Kind of a MapItem.
 */
public enum ItemType {
    BOOTH,
    POI
}
