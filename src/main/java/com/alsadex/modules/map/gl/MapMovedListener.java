package com.alsadex.modules.map.gl;

/**
 * Told each time the camera of the map moves. Called on the thread that moved it.
 */
public interface MapMovedListener {

    public void onMapMoved();
}
