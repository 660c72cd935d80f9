package com.alsadex.modules.map.gl;

/**
 * EventBus event: the data of the plan with this id has been loaded or updated.
 */
public class MapIdEvent {

    public final long mapId;

    public MapIdEvent(long mapId) {
        this.mapId = mapId;
    }
}
