package com.alsadex.modules.map.gl;

/**
 * Role of a MapItem on the map: not selected, plainly selected, or one of the route roles.
 */
public enum SelectType {
    NONE,
    SELECTED,
    START,
    DESTINATION,
    PREVIOUS,
    NEXT
}
