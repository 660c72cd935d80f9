package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.opengl.GLES11;

import com.alsadex.modules.map.gl.render.BufferUtils;
import com.alsadex.modules.map.gl.render.GLLayer;
import com.alsadex.util2.DisplayUtils;

import java.nio.FloatBuffer;

/**
 * The user's position: a translucent disc as wide as the fix's accuracy and an arrow turned to the
 * user's heading.
 */
public class LocationMarker {

    private static final int SEGMENTS = 32;
    private static final float ARROW_SIZE = DisplayUtils.dpToPx(12);

    private final MapGLSurfaceView mapView;
    private final PointF position = new PointF();
    private float accuracy;
    private float heading;
    private final FloatBuffer disc;
    private final FloatBuffer arrow = BufferUtils.toFloatBuffer(new float[] {0, -1, 0.6f, 0.8f, 0, 0.4f, -0.6f, 0.8f});

    public LocationMarker(MapGLSurfaceView mapView) {
        this.mapView = mapView;
        float[] points = new float[(SEGMENTS + 2) * 2];
        for (int i = 0; i <= SEGMENTS; i++) {
            points[(i + 1) * 2] = (float) Math.cos(2 * Math.PI * i / SEGMENTS);
            points[(i + 1) * 2 + 1] = (float) Math.sin(2 * Math.PI * i / SEGMENTS);
        }
        disc = BufferUtils.toFloatBuffer(points);
    }

    /**
     * The point is copied, so the caller may reuse it.
     */
    public void setPosition(PointF point) {
        position.set(point);
    }

    /**
     * @param accuracy radius of the fix as a fraction of the map's width
     */
    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * @param heading degrees, counter-clockwise on the map
     */
    public void setHeading(float heading) {
        this.heading = heading;
    }

    /**
     * @param screenRotation degrees the screen is turned by, which the arrow makes up for
     */
    public void draw(GLLayer layer, boolean is3D, int screenRotation) {
        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
        GLES11.glEnable(GLES11.GL_BLEND);
        if (is3D) {
            GLES11.glDisable(GLES11.GL_DEPTH_TEST);
        }
        GLES11.glPushMatrix();
        GLES11.glTranslatef(position.x, position.y, mapView.getWallHeight());

        float radius = accuracy * mapView.getCurrentSizeX();
        if (radius > 0) {
            GLES11.glPushMatrix();
            GLES11.glScalef(radius, radius, 1);
            GLES11.glColor4f(0.2f, 0.6f, 1f, 0.25f);
            GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, disc);
            GLES11.glDrawArrays(GLES11.GL_TRIANGLE_FAN, 0, SEGMENTS + 2);
            GLES11.glPopMatrix();
        }

        // the arrow keeps its size on screen whatever the zoom
        float size = ARROW_SIZE / mapView.getZoomLevel();
        GLES11.glRotatef(-heading - screenRotation, 0, 0, 1);
        GLES11.glScalef(size, size, 1);
        GLES11.glColor4f(0.2f, 0.6f, 1f, 1f);
        GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, arrow);
        GLES11.glDrawArrays(GLES11.GL_TRIANGLE_FAN, 0, 4);
        GLES11.glPopMatrix();

        GLES11.glColor4f(1f, 1f, 1f, 1f);
        if (is3D) {
            GLES11.glEnable(GLES11.GL_DEPTH_TEST);
        }
        GLES11.glDisable(GLES11.GL_BLEND);
        GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
    }
}
