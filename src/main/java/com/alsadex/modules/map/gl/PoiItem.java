/*
 * Represents one point of interest as a map item. bind attaches the model data and precomputes the
 * per-instance quad buffers, a map-space bounds square and model matrices, so it must run before
 * any drawing or hit testing. draw picks the normal or selected icon, loads it through the GLLayer
 * and draws an icon-sized quad centred on the projected position. drawFlag does the same with a
 * flag texture chosen by the selection type. Both belong between enableGlState and disableGlState,
 * and the remaining methods answer map-item queries, including which other plans this POI links
 * to.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES11;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.alsadex.repository.MapProvider;
import com.alsadex.models.AMapPoi;
import com.alsadex.models.APoiPoi;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.modules.map.gl.render.BufferUtils;
import com.alsadex.modules.map.gl.render.CameraMatrix;
import com.alsadex.modules.map.gl.render.GLLayer;
import com.alsadex.util2.DisplayUtils;
import com.alsadex.util2.GeometryUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class PoiItem extends CameraMatrix implements MapItem {

    /**
     * Side of the square icon in pixels. Halves use integer division, so an odd size such as 41
     * gives 20.
     */
    public static final int ICON_SIZE = DisplayUtils.dpToPx(40);
    private static final float[] QUAD_VERTICES = {
            0, 0,
            1, 0,
            0, 1,
            1, 1
    };
    private static final short[] QUAD_TEX_COORDS = {
            0, 0,
            1, 0,
            0, 1,
            1, 1
    };
    /**
     * Built per instance in bind, rather than shared statically as in MapMarker.
     */
    private FloatBuffer quadVertexBuffer;
    private ShortBuffer quadTexCoordBuffer;

    private String icon;
    private String iconSelected;
    /**
     * Map x and y plus the view's wall height; it is projected each frame to place the icon.
     */
    private float[] position;
    private RectF bounds;
    private Poi poi;
    private AMapPoi mapPoi;
    private MapGLSurfaceView mapView;
    private SelectType selectType;
    /**
     * Copy of modelMatrix rotated 180 degrees about the icon centre, built in bind.
     */
    private float[] flippedTransform;

    public PoiItem(MapGLSurfaceView mapView) {
        this.mapView = mapView;
        selectType = SelectType.NONE;
    }

    public void bind(Poi poi, AMapPoi mapPoi) {
        this.poi = poi;
        this.mapPoi = mapPoi;


        this.icon = this.poi.getIcon();

        // Use the texture for the regular one
        if (!TextUtils.isEmpty(this.poi.getIconSelected())) {
            this.iconSelected = this.poi.getIconSelected();
        } else {
            this.iconSelected = this.icon;
        }

        position = new float[]{mapPoi.getX(), mapPoi.getY(), mapView.getWallHeight()};
        quadVertexBuffer = BufferUtils.toFloatBuffer(QUAD_VERTICES);
        quadTexCoordBuffer = BufferUtils.toShortBuffer(QUAD_TEX_COORDS);

        // Icon-sized square centred on the POI in map units. For example, a POI at (500, 300) with
        // ICON_SIZE 120 gives left 440, top 240, right 560 and bottom 360.
        bounds = new RectF(mapPoi.getX() - ICON_SIZE / 2, mapPoi.getY() - ICON_SIZE / 2,
                mapPoi.getX() + ICON_SIZE / 2, mapPoi.getY() + ICON_SIZE / 2);

        Matrix.setIdentityM(modelMatrix, 0);
        // Moves the quad's corner half an icon left of and below the POI, raised to wall height.
        Matrix.translateM(modelMatrix, 0, mapPoi.getX() - ICON_SIZE / 2, mapPoi.getY() - ICON_SIZE / 2, mapView.getWallHeight());

        // Cloned before scaling, so the rotation below works in unscaled units around the icon
        // centre.
        flippedTransform = modelMatrix.clone();
        // Moves to the icon centre, rotates about z and moves back; the z offsets cancel, and a
        // rotation about z does not change z.
        Matrix.translateM(flippedTransform, 0, ICON_SIZE / 2, ICON_SIZE / 2, mapView.getWallHeight());
        Matrix.rotateM(flippedTransform, 0, 180, 0, 0, 1);
        Matrix.translateM(flippedTransform, 0, -ICON_SIZE / 2, -ICON_SIZE / 2, -mapView.getWallHeight());

        // Both matrices are scaled last, so the unit quad is stretched to the icon size.
        Matrix.scaleM(modelMatrix, 0, ICON_SIZE, ICON_SIZE, 1);
        Matrix.scaleM(flippedTransform, 0, ICON_SIZE, ICON_SIZE, 1);
    }

    /**
     * The negative polygon offset pulls filled icons toward the viewer, and depth testing is then
     * switched off for the icons.
     */
    public static void enableGlState() {
        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glEnable(GLES11.GL_TEXTURE_2D);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);

        GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
        GLES11.glEnable(GLES11.GL_BLEND);

        GLES11.glEnable(GLES11.GL_POLYGON_OFFSET_FILL);
        GLES11.glPolygonOffset(-1.0f, -1.0f);
        GLES11.glDisable(GLES11.GL_DEPTH_TEST);
    }

    public void draw(GLLayer layer, boolean bigScreen) {
        String textureUrl;
        int textureId;


        // Any selection state other than NONE shows the selected icon.
        if (selectType != SelectType.NONE) {
            textureUrl = this.iconSelected;
        } else {
            textureUrl = icon;
        }

        if (textureUrl != null) {
            textureId = layer.loadTexture(ICON_SIZE, textureUrl, true);

            // A value of -1 means no texture id came back. A redraw is requested so the icon is
            // tried again on a later frame, and nothing is drawn now.
            if (textureId == -1) {
                mapView.requestDraw();
            } else {
                // Visibility is checked only once a texture id exists, so a hidden POI still
                // triggers its texture load.
                if (!mapView.isPoiVisible(poi)) {
                    return;
                }

                GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
                GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureId);

                GLES11.glPushMatrix();
                // Projects position with the temp matrix, then draws in screen space with an
                // identity modelview.
                float[] pos2d = GeometryUtils.transformPoint(mapView.getTempMatrix3dTo2d(), position);
                GLES11.glLoadIdentity();
                // Centres the icon on the projected point on both axes, whereas MapMarker places
                // its bubble beside the anchor.
                GLES11.glTranslatef(pos2d[0] - ICON_SIZE / 2,
                        pos2d[1] - ICON_SIZE / 2,
                        pos2d[2]);
                GLES11.glScalef(ICON_SIZE, ICON_SIZE, 1.0f);

                GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, quadVertexBuffer);
                GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, quadTexCoordBuffer);
                GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
                GLES11.glPopMatrix();
            }
        }
    }

    /**
     * Depth testing is turned back on only when bigScreen is true; otherwise it stays disabled, as
     * enableGlState left it.
     */
    public static void disableGlState(boolean bigScreen) {
        GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glDisable(GLES11.GL_TEXTURE_2D);
        GLES11.glDisable(GLES11.GL_BLEND);
        GLES11.glDisable(GLES11.GL_POLYGON_OFFSET_FILL);
        if (bigScreen)
            GLES11.glEnable(GLES11.GL_DEPTH_TEST);
    }

    public Poi getPoi() {
        return poi;
    }

    @Override
    public boolean contains(PointF point) {
        // The hit box is an ICON_SIZE square centred on the position projected by the
        // view-projection matrix.
        float[] coords = GeometryUtils.transformPoint(mapView.getViewProjection(), position);
        RectF rect = new RectF(coords[0] - ICON_SIZE / 2, coords[1] - ICON_SIZE / 2,
                coords[0] + ICON_SIZE / 2, coords[1] + ICON_SIZE / 2);
        return rect != null && rect.contains(point.x, point.y);
    }

    @Override
    public String getTitle() {
        return poi.getName();
    }

    @Override
    public boolean isPathFindable() {
        return true;
    }

    @Override
    public Exhibitor[] getExhibitors() {
        // Callers get null here, not an empty array.
        return null;
    }

    @Override
    public Plan[] getPlansWithoutCurrentMapId(long mapId) {

        // Returns null when there are no links at all, but an empty array when every link ends on
        // the current map.
        List<APoiPoi> links = MapProvider.getInstance().getPoiLinks(mapPoi.getId());

        if (links == null || links.size() == 0) {
            return null;
        }

        // Seeded with the current map id so that map is excluded, then used to keep one plan per
        // end map, keyed by int. For example, mapId 3 with links ending on maps 3, 5, 5 and 7
        // returns the plans for 5 and 7, in link order.
        SparseBooleanArray alreadyExists = new SparseBooleanArray();
        alreadyExists.put((int) mapId, true);

        List<Plan> plans = new ArrayList<Plan>();

        for (APoiPoi link : links) {
            if (!alreadyExists.get(link.getMapEnd().intValue())) {
                plans.add(link.getEndMap());
                alreadyExists.put(link.getMapEnd().intValue(), true);
            }

        }
        return plans.toArray(new Plan[]{});
    }

    @Override
    public ItemType getItemType() {
        return ItemType.POI;
    }

    @Override
    public SelectType getSelectType() {
        return selectType;
    }

    @Override
    public void setSelectType(SelectType selectType) {
        // Any change of selection requests a redraw so the icon can switch.
        this.selectType = selectType;
        mapView.requestDraw();
    }

    @Override
    public void drawFlag(GLLayer layer, boolean bigScreen) {
        int textureId;

        // Only the four path states draw a flag; NONE and any other value return without loading a
        // texture.
        switch (selectType) {
            case START:
                textureId = layer.loadTexture(ICON_SIZE, "ic_greenflag.png", true);
                break;
            case DESTINATION:
                textureId = layer.loadTexture(ICON_SIZE, "ic_redflag.png", true);
                break;
            case NEXT:
                textureId = layer.loadTexture(ICON_SIZE, "ic_feet.png", true);
                break;
            case PREVIOUS:
                textureId = layer.loadTexture(ICON_SIZE, "ic_feet_invert.png", true);
                break;
            default:
                return;
        }

        // Same retry rule as draw: -1 requests another frame. Unlike draw, this path has no
        // visibility check.
        if (textureId == -1) {
            mapView.requestDraw();
        } else {
            GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
            GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureId);

            GLES11.glPushMatrix();
            float[] pos2d = GeometryUtils.transformPoint(mapView.getTempMatrix3dTo2d(), position);
            GLES11.glLoadIdentity();
            GLES11.glTranslatef(pos2d[0] - ICON_SIZE / 2,
                    pos2d[1] - ICON_SIZE / 2,
                    pos2d[2]);
            GLES11.glScalef(ICON_SIZE, ICON_SIZE, 1.0f);
            GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, quadVertexBuffer);
            GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, quadTexCoordBuffer);
            GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
            GLES11.glPopMatrix();
        }
    }

    @Override
    public float getX() {
        return mapPoi.getX();
    }

    @Override
    public float getY() {
        return mapPoi.getY();
    }

    @Override
    public String getName() {
        return poi.getName();
    }

    @Override
    public long getMapId() {
        return mapPoi.getMapId();
    }

    @Override
    public long getRefId() {
        return mapPoi.getId();
    }
}
