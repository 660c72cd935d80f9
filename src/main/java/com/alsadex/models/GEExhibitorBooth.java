/*
 * Models an exhibitor's booth as a map item whose position is computed once, in the constructor,
 * from a semicolon-separated list of comma-separated coordinate pairs. The center of the pairs'
 * bounding box becomes x and y. Identity comes from boothId and mapId, and getTitle and getName
 * both return boothName. The other MapItem methods return fixed values: empty arrays, a null
 * select type, no drawing and no containment.
 */
package com.alsadex.models;

import android.graphics.PointF;
import android.graphics.RectF;

import com.alsadex.modules.map.gl.render.GLLayer;
import com.alsadex.modules.map.gl.ItemType;
import com.alsadex.modules.map.gl.MapItem;
import com.alsadex.modules.map.gl.SelectType;
import com.alsadex.util2.StringUtils;

import java.io.Serializable;

public class GEExhibitorBooth implements MapItem, Serializable {

    private Long exhibId;
    private Long boothId;
    private Long mapId;
    private String exhibName;
    private String boothName;
    private String mapName;

    /**
     * Center of the points' bounding box; both stay 0 when points is null or holds fewer than two
     * pairs, because no box is built then.
     */
    private float x;
    private float y;

    public GEExhibitorBooth() {
    }

    public GEExhibitorBooth(Long exhibId, Long boothId, Long mapId, String exhibName, String boothname, String mapName, String points) {
        this.exhibId = exhibId;
        this.boothId = boothId;
        this.mapId = mapId;
        this.exhibName = exhibName;
        this.boothName = boothname;
        this.mapName = mapName;

        RectF mapZone = null;
        if (points != null) {
            String[] coordsLines = points.split(";"); // for a row with coordX1,coordY1;coordX2,coordY2;coordX3,coordY3
            // at least 2 coordinates are needed; the booth position is the center of their bounding box
            if (coordsLines.length >= 2) {
                // The box starts inverted, with min edges at Float.MAX_VALUE and max edges at
                // -Float.MAX_VALUE, so the first pair sets all four edges and later pairs only
                // widen it.
                mapZone = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
                for (String line : coordsLines) {
                    String[] coordsAxis = line.split(",");
                    // Index 0 of each pair is read as x and index 1 as y, so every segment must
                    // yield at least two values.
                    float[] pts = StringUtils.parseFloats(coordsAxis);
                    mapZone.left = Math.min(mapZone.left, pts[0]);
                    mapZone.top = Math.min(mapZone.top, pts[1]);
                    mapZone.right = Math.max(mapZone.right, pts[0]);
                    mapZone.bottom = Math.max(mapZone.bottom, pts[1]);
                }
            }
        }
        if (mapZone != null) {
            // Example: "10,20;30,60;20,40" gives left 10, right 30, top 20 and bottom 60, so x is
            // 20 and y is 40.
            this.x = 0.5f * (mapZone.left + mapZone.right);
            this.y = 0.5f * (mapZone.top + mapZone.bottom);
        }
    }

    public Long getExhibId() {
        return this.exhibId;
    }

    public void setExhibId(Long exhibId) {
        this.exhibId = exhibId;
    }

    public Long getBoothId() {
        return this.boothId;
    }

    public void setBoothId(Long boothId) {
        this.boothId = boothId;
    }

    public void setMapId(Long mapId) {
        this.mapId = mapId;
    }

    public String getExhibName() {
        return this.exhibName;
    }

    public void setExhibName(String exhibName) {
        this.exhibName = exhibName;
    }

    public String getBoothName() {
        return this.boothName;
    }

    public void setBoothName(String boothName) {
        this.boothName = boothName;
    }

    public String getMapName() {
        return this.mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    @Override
    public com.alsadex.models.Plan[] getPlansWithoutCurrentMapId(long l) {
        // Returns a fresh empty array rather than null, so callers can iterate without a null
        // check; getExhibitors and getPlans do the same.
        return new Plan[0];
    }

    @Override
    public ItemType getItemType() {
        return ItemType.BOOTH;
    }

    @Override
    public String getTitle() {
        return boothName;
    }

    public int getNbExhibitors() {
        return 0;
    }

    @Override
    public boolean isPathFindable() {
        return true;
    }

    @Override
    public Exhibitor[] getExhibitors() {
        return new Exhibitor[0];
    }

    public com.alsadex.models.Plan[] getPlans() {
        return new Plan[0];
    }

    @Override
    public SelectType getSelectType() {
        // No select type is stored: this returns null, and setSelectType below discards its
        // argument.
        return null;
    }

    @Override
    public void setSelectType(SelectType selectType) {
    }

    @Override
    public void drawFlag(GLLayer layer, boolean highlighted) {
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public String getName() {
        return boothName;
    }

    @Override
    public long getMapId() {
        // Unboxes mapId into a long, so mapId must be set before this is called; getRefId does the
        // same with boothId.
        return mapId;
    }

    @Override
    public long getRefId() {
        return boothId;
    }

    @Override
    public boolean contains(PointF modelPos) {
        // Reports no position as inside the booth, whatever modelPos is.
        return false;
    }
}
