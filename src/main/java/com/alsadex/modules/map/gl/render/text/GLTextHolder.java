package com.alsadex.modules.map.gl.render.text;

import android.opengl.Matrix;

import java.nio.FloatBuffer;

/**
 * One line of text in the shared font, as a triangle strip of one quad a character laid out from
 * (0, 0) with y down: character i spans x from i * charWidth to (i + 1) * charWidth and y from 0 to
 * charHeight. Each quad's first and last vertex are doubled, so neighbouring quads are joined by
 * zero-area triangles only.
 */
public class GLTextHolder {

    /** The font of the current GL surface, replaced each time the surface is created. */
    public static GLText instance;

    private static final int VERTICES_PER_CHAR = 6;

    private final GLText font;
    private final String text;
    private final float red;
    private final float green;
    private final float blue;
    private final float alpha;

    public GLTextHolder(GLText font, String text, float red, float green, float blue, float alpha) {
        this.font = font;
        this.text = text;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    /**
     * @return the number of vertices, and strip indices, the text takes
     */
    public static int measureText(String text) {
        return text.length() * VERTICES_PER_CHAR;
    }

    /**
     * Writes the text's vertices, placed by matrix, as x, y, z, red, green, blue, alpha, u, v.
     */
    public void fillBuffers(FloatBuffer buffer, float[] matrix) {
        GLText glText = font != null ? font : instance;
        float w = glText.charWidth;
        float h = glText.charHeight;
        float[] in = new float[4];
        float[] out = new float[4];
        for (int i = 0; i < text.length(); i++) {
            float[] uv = glText.getTexCoords(text.charAt(i));
            // corners in strip order, the first and the last doubled
            float[][] corners = {
                    {i * w, 0, uv[0], uv[1]}, {i * w, 0, uv[0], uv[1]}, {i * w, h, uv[0], uv[3]},
                    {(i + 1) * w, 0, uv[2], uv[1]}, {(i + 1) * w, h, uv[2], uv[3]}, {(i + 1) * w, h, uv[2], uv[3]}};
            for (float[] corner : corners) {
                in[0] = corner[0];
                in[1] = corner[1];
                in[2] = 0;
                in[3] = 1;
                Matrix.multiplyMV(out, 0, matrix, 0, in, 0);
                buffer.put(out[0]).put(out[1]).put(out[2]);
                buffer.put(red).put(green).put(blue).put(alpha);
                buffer.put(corner[2]).put(corner[3]);
            }
        }
    }
}
