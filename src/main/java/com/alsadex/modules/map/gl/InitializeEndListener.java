package com.alsadex.modules.map.gl;

/**
 * Told once the plan's data is loaded and the map is ready to show it.
 */
public interface InitializeEndListener {

    public void onInitializeEnd();
}
