/*
 * Holds the route and draws it as a single line strip. setPath turns each grid node into a map
 * point in a direct float buffer, and draw renders that buffer in the highlight colour. draw
 * expects enableGlState to have run first and disableGlState to follow, so several draws can share
 * one GL setup.
 */
package com.alsadex.modules.map.gl;

import android.opengl.GLES11;

import com.alsadex.modules.map.gl.render.GLLayer;
import com.alsadex.modules.map.pathfinding.SearchNode;
import com.alsadex.util2.DisplayUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * The route found on the path-finding grid, drawn as a line over the map. Grid cells are
 * (map - origin) * scale, so a cell maps back to origin + cell / scale, taken at the cell's centre.
 */
public class PathFindingLayer {

    private static final float LINE_WIDTH = DisplayUtils.dpToPx(4);

    private final MapGLSurfaceView mapView;
    private final float originX;
    private final float originY;
    private final float scale;
    private FloatBuffer line;
    private int pointCount;

    public PathFindingLayer(MapGLSurfaceView mapView, float originX, float originY, float scale) {
        this.mapView = mapView;
        this.originX = originX;
        this.originY = originY;
        this.scale = scale;
    }

    public void setPath(List<SearchNode> path) {
        pointCount = path.size();
        // Each point takes three floats of four bytes, held in a native-order direct buffer as GL
        // vertex pointers require.
        line = ByteBuffer.allocateDirect(pointCount * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (SearchNode node : path) {
            // With origin 100 and scale 0.5, cell 3 gives 100 + 3.5 / 0.5 = 107.
            line.put(originX + (node.position.x + 0.5f) / scale);
            line.put(originY + (node.position.y + 0.5f) / scale);
            // One unit above the wall tops.
            line.put(mapView.getWallHeight() + 1);
        }
        // Rewinds the buffer so GL reads from the first point.
        line.position(0);
    }

    public static void enableGlState() {
        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glEnable(GLES11.GL_BLEND);
        GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
        GLES11.glDisable(GLES11.GL_DEPTH_TEST);
        GLES11.glLineWidth(LINE_WIDTH);
    }

    public static void disableGlState(boolean is3D) {
        GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glDisable(GLES11.GL_BLEND);
        GLES11.glColor4f(1f, 1f, 1f, 1f);
        if (is3D) {
            GLES11.glEnable(GLES11.GL_DEPTH_TEST);
        }
    }

    public void draw(GLLayer layer) {
        // A line strip needs at least two points, and before any setPath nothing is drawn.
        if (line == null || pointCount < 2) {
            return;
        }
        int color = mapView.getColorHighlight();
        // The alpha of the int is ignored: 0xFF3399FF gives 0.2, 0.6 and 1.0, drawn fully opaque.
        GLES11.glColor4f(((color >> 16) & 0xff) / 255f, ((color >> 8) & 0xff) / 255f, (color & 0xff) / 255f, 1f);
        GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, line);
        GLES11.glDrawArrays(GLES11.GL_LINE_STRIP, 0, pointCount);
    }
}
