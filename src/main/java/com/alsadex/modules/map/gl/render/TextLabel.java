/*
 * Draws one label as a textured triangle strip in the shared font. The vertex buffer is built
 * once, on the first draw that finds GLTextHolder.instance set, with the text laid out from the
 * origin. Each draw then moves it so the text is centred on its position. enableGlState has to run
 * before a batch of draws and disableGlState after, as draw sets only the depth test and the
 * texture. compareTo orders labels by the z that mapView.transformPoint gives.
 */
package com.alsadex.modules.map.gl.render;

import android.opengl.GLES11;
import android.opengl.Matrix;

import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.gl.render.text.GLTextHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A line of text lying on the map, centred on a map point. Labels sort farthest first, so nearer
 * ones draw over them.
 */
public class TextLabel implements Comparable<TextLabel> {

    private final MapGLSurfaceView mapView;
    private final String text;
    private final float[] position;
    private final int color;
    /**
     * Nine floats a vertex (x, y, z, red, green, blue, alpha, u, v), built on the first draw and
     * kept after.
     */
    private FloatBuffer vertices;

    public TextLabel(MapGLSurfaceView mapView, String text, float x, float y, float z, int color) {
        this.mapView = mapView;
        this.text = text;
        this.position = new float[] {x, y, z};
        this.color = color;
    }

    /**
     * Turns on the client arrays, texturing and alpha blending that draw relies on.
     */
    public static void enableGlState() {
        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glEnableClientState(GLES11.GL_COLOR_ARRAY);
        GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glEnable(GLES11.GL_TEXTURE_2D);
        GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
        GLES11.glEnable(GLES11.GL_BLEND);
    }

    public static void disableGlState() {
        GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glDisableClientState(GLES11.GL_COLOR_ARRAY);
        GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glDisable(GLES11.GL_TEXTURE_2D);
        GLES11.glDisable(GLES11.GL_BLEND);
    }

    /**
     * @param depthTest true to keep the depth test, so walls in front hide the label (3D)
     */
    public void draw(GLLayer layer, boolean depthTest) {
        // Until a font has been loaded the label draws nothing and builds no buffer.
        if (GLTextHolder.instance == null) {
            return;
        }
        if (vertices == null) {
            int count = GLTextHolder.measureText(text);
            // GLTextHolder.measureText gives six vertices a character, so "Hall" takes 24
            // vertices, 24 * 9 * 4 = 864 bytes.
            vertices = ByteBuffer.allocateDirect(count * 9 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            float[] identity = new float[16];
            Matrix.setIdentityM(identity, 0);
            // Splits the ARGB int into 0 to 1 parts, so 0xFF336699 gives red 0.2, green 0.4, blue
            // 0.6 and alpha 1; the identity matrix keeps the text at the origin.
            new GLTextHolder(GLTextHolder.instance, text, ((color >> 16) & 0xff) / 255f, ((color >> 8) & 0xff) / 255f,
                    (color & 0xff) / 255f, ((color >> 24) & 0xff) / 255f).fillBuffers(vertices, identity);
        }
        // The depth test is turned back on at the end, so it is on after this call either way.
        if (!depthTest) {
            GLES11.glDisable(GLES11.GL_DEPTH_TEST);
        }
        // Half the width and half the height are taken off, so 4 characters 20 wide span 80 and
        // start 40 left of the label's x.
        float width = text.length() * GLTextHolder.instance.charWidth;
        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, GLTextHolder.instance.textureId);
        // Push and pop keep the translation out of the modelview of whatever draws next.
        GLES11.glPushMatrix();
        GLES11.glTranslatef(position[0] - width / 2, position[1] - GLTextHolder.instance.charHeight / 2, position[2]);
        vertices.position(0);
        // Each pointer reads from the buffer's current position, so it is set to float 0, 3 and 7
        // before the vertex, colour and texture pointers; the 36-byte stride is nine floats.
        GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 36, vertices);
        vertices.position(3);
        GLES11.glColorPointer(4, GLES11.GL_FLOAT, 36, vertices);
        vertices.position(7);
        GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 36, vertices);
        GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, GLTextHolder.measureText(text));
        GLES11.glPopMatrix();
        if (!depthTest) {
            GLES11.glEnable(GLES11.GL_DEPTH_TEST);
        }
    }

    @Override
    public int compareTo(TextLabel another) {
        // The arguments are swapped, so the label with the larger transformed z sorts first; each
        // comparison transforms both points again.
        return Float.compare(mapView.transformPoint(another.position)[2], mapView.transformPoint(position)[2]);
    }
}
