package com.alsadex.modules.map.gl;

import android.opengl.GLES11;

import com.alsadex.modules.map.gl.render.BufferUtils;
import com.alsadex.modules.map.gl.render.GLLayer;

import java.nio.FloatBuffer;

/**
 * One 256 px square of the plan image, at map position (col * 256, row * 256). Level k of detail
 * shows the quarter-by-quarter part of the tile (col / 2^k, row / 2^k) of the image scaled by
 * 1 / 2^k. When the wanted level is not loaded yet, the nearest loaded coarser level is shown.
 */
public class Tile {

    public static final int SIZE = 256;

    private final MapGLSurfaceView mapView;
    private final int col;
    private final int row;
    private final int lodCount;
    private final FloatBuffer vertices;
    private final FloatBuffer texCoords;
    private String[] textureNames;

    public Tile(MapGLSurfaceView mapView, int col, int row, int lodCount) {
        this.mapView = mapView;
        this.col = col;
        this.row = row;
        this.lodCount = lodCount;
        float left = col * SIZE, top = row * SIZE;
        vertices = BufferUtils.toFloatBuffer(new float[] {left, top, left + SIZE, top, left, top + SIZE, left + SIZE, top + SIZE});
        texCoords = BufferUtils.toFloatBuffer(new float[8]);
    }

    /**
     * Name of a tile file: the image name, "_", the scale in thousandths, "_", column, "_", row,
     * then the extension; "hall" ".png" at scale 0.5, column 1, row 0 gives "hall_500_1_0.png". The
     * query an image URL carries (its levels and size) is not part of tile names.
     */
    public static String tileName(String baseName, String ext, float scale, int col, int row) {
        int query = ext.indexOf('?');
        return baseName + '_' + (int) (scale * 1000) + '_' + col + '_' + row + (query >= 0 ? ext.substring(0, query) : ext);
    }

    public void setTextureNames(String[] textureNames) {
        this.textureNames = textureNames;
    }

    public int getCol() {
        return col;
    }

    public int getRow() {
        return row;
    }

    public static void enableGlState() {
        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glEnable(GLES11.GL_TEXTURE_2D);
        GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
        GLES11.glEnable(GLES11.GL_BLEND);
    }

    public static void disableGlState() {
        GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glDisable(GLES11.GL_TEXTURE_2D);
        GLES11.glDisable(GLES11.GL_BLEND);
    }

    /**
     * Draws the tile at the given level of detail, or at the nearest coarser level already loaded.
     */
    public void updateLod(GLLayer layer, int lod) {
        if (textureNames == null) {
            return;
        }
        int texture = -1;
        int level = Math.max(0, lod);
        for (; level < lodCount && texture == -1; level++) {
            texture = layer.loadTexture(SIZE, textureNames[level], true);
        }
        if (texture == -1) {
            return;
        }
        level--;
        // at level k this tile is one of 2^k x 2^k parts of the coarser tile's texture
        int parts = 1 << level;
        float size = 1f / parts;
        float u = (col % parts) * size, v = (row % parts) * size;
        texCoords.position(0);
        texCoords.put(new float[] {u, v, u + size, v, u, v + size, u + size, v + size}).position(0);

        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, texture);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
        GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, vertices);
        GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, texCoords);
        GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
        if (level != lod) {
            // a coarser level stands in: draw again once the wanted one has loaded
            mapView.requestDraw();
        }
    }
}
