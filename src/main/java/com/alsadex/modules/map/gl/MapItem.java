package com.alsadex.modules.map.gl;

import android.graphics.PointF;

import com.alsadex.models.Exhibitor;
import com.alsadex.models.Plan;
import com.alsadex.modules.map.gl.render.GLLayer;

/**
 * Something that can be selected on a map and take part in a route: a booth or a POI. Its
 * position is in map coordinates, and its selection role decides which flag drawFlag draws.
 */
public interface MapItem {

    public String getTitle();

    public String getName();

    public ItemType getItemType();

    public boolean isPathFindable();

    /**
     * @return the exhibitors at this item, or null when there are none
     */
    public Exhibitor[] getExhibitors();

    /**
     * @return the other plans this item leads to, leaving out mapId
     */
    public Plan[] getPlansWithoutCurrentMapId(long mapId);

    public SelectType getSelectType();

    public void setSelectType(SelectType selectType);

    public void drawFlag(GLLayer layer, boolean flip);

    public float getX();

    public float getY();

    public long getMapId();

    /**
     * @return the id of the booth or map POI behind this item
     */
    public long getRefId();

    public boolean contains(PointF point);
}
