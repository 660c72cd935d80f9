package com.alsadex.modules.map.gl;

import com.alsadex.models.Exhibitor;
import com.alsadex.models.ScheduleItem;

/**
 * Told by MapGLSurfaceView what a tap selected, or that it selected nothing.
 */
public interface SelectableItemListener {

    public void onItemSelected(ScheduleItem item);

    public void onItemSelected(Exhibitor item);

    public void onItemSelected(MapItem item);

    public void onSelectionCleared();
}
