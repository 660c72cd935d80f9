/*
 * Draws the plan thumbnail as one textured quad from (0, 0) to (sizeX, sizeY) in map coordinates.
 * enableGlState and disableGlState bracket draw. On each frame draw asks the layer for the
 * texture, and while the texture is not ready it only requests another frame.
 */
package com.alsadex.modules.map.gl;

import android.opengl.GLES11;

import com.alsadex.modules.map.gl.render.BufferUtils;
import com.alsadex.modules.map.gl.render.GLLayer;

import java.nio.FloatBuffer;

/**
 * The plan's thumbnail stretched over the whole map, shown under the tiles while they load.
 */
public class ThumbnailLayer {

    /**
     * Side length passed to the layer's texture loader for the thumbnail.
     */
    private static final int TEXTURE_SIZE = 512;

    private final MapGLSurfaceView mapView;
    private final String thumb;
    private final FloatBuffer vertices;
    /**
     * The corners are in the same triangle-strip order as vertices, so the whole image spans the
     * quad.
     */
    private final FloatBuffer texCoords = BufferUtils.toFloatBuffer(new float[] {0, 0, 1, 0, 0, 1, 1, 1});

    public ThumbnailLayer(MapGLSurfaceView mapView, String thumb, float sizeX, float sizeY) {
        this.mapView = mapView;
        this.thumb = thumb;
        vertices = BufferUtils.toFloatBuffer(new float[] {0, 0, sizeX, 0, 0, sizeY, sizeX, sizeY});
    }

    public static void enableGlState() {
        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glEnable(GLES11.GL_TEXTURE_2D);
    }

    public static void disableGlState() {
        GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glDisable(GLES11.GL_TEXTURE_2D);
    }

    public void draw(GLLayer layer) {
        int texture = layer.loadTexture(TEXTURE_SIZE, thumb, true);
        // A texture of -1 means it is not ready; requesting a draw retries on the next frame
        // rather than leaving the map blank until some other redraw.
        if (texture == -1) {
            mapView.requestDraw();
            return;
        }
        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, texture);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
        GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, vertices);
        GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, texCoords);
        GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
    }
}
