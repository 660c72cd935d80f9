/*
 * Renders a text bubble anchored to a 3D map point. The constructor shortens each line of the
 * message, lays the text out in an inflated TextView, captures that view as a bitmap padded to
 * power-of-two sides, and uploads it as a texture. Each frame, draw projects the anchor to screen
 * space and stretches a shared unit quad to the padded texture size. Callers wrap a batch of draw
 * calls in enableGlState and disableGlState. contains hit-tests a screen point against the
 * unpadded content box, and compareDepth orders markers by projected depth, then by projected y.
 */
package com.alsadex.modules.map.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES11;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.meditalger.R;
import com.alsadex.modules.map.gl.render.BufferUtils;
import com.alsadex.modules.map.gl.render.GLLayer;
import com.alsadex.util2.BitmapUtils;
import com.alsadex.util2.GeometryUtils;
import com.alsadex.util2.StringUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class MapMarker implements Comparable {

    /**
     * Unit square in triangle-strip order, so its four vertices form two triangles covering 0..1
     * on both axes; draw scales it to the texture size.
     */
    private static final float[] QUAD_VERTICES = {
            0, 0,
            1, 0,
            0, 1,
            1, 1
    };
    /**
     * Matches QUAD_VERTICES corner for corner, so the whole texture maps onto the quad without
     * flipping.
     */
    private static final short[] QUAD_TEX_COORDS = {
            0, 0,
            1, 0,
            0, 1,
            1, 1
    };

    /**
     * Static, so one pair of direct buffers serves every marker.
     */
    private static FloatBuffer QUAD_VERTEX_BUFFER = BufferUtils.toFloatBuffer(QUAD_VERTICES);
    private static ShortBuffer QUAD_TEX_COORD_BUFFER = BufferUtils.toShortBuffer(QUAD_TEX_COORDS);

    private String text;
    private float mapX, mapY, mapZ;
    /**
     * Stays -1 until a texture id is assigned; draw skips the marker while it holds -1.
     */
    private int textureId = -1;
    /**
     * Padded texture size, used to size the drawn quad.
     */
    private float scaledWidth, scaledHeight;
    /**
     * Size of the captured view before padding, used only for hit testing.
     */
    private float contentWidth, contentHeight;
    private GLLayer layer;
    private MapGLSurfaceView mapView;
    private MarkerCallback callback;

    public MapMarker(MapGLSurfaceView mapView, Context c, String message, GLLayer layer, float x, float y, float z) {
        this.mapX = x;
        this.mapY = y;
        this.mapZ = z;
        this.mapView = mapView;
        this.layer = layer;
        // split drops trailing empty strings, so a message made only of newlines yields no tokens
        // and sb stays empty; that is why the removal below checks the length.
        String[] tokens = message.split("\n");

        StringBuilder sb = new StringBuilder();
        int maxChars = Application.getInstance().getResources().getInteger(R.integer.map_max_char_bubble);

        for (String token : tokens) {
            // Each line is shortened on its own, so one long line does not shorten the others.
            sb.append(StringUtils.ellipsize(token, maxChars)).append('\n');
        }
        // Remove the last \n
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        this.text = sb.toString();
        Bitmap bitmap = createBitmap(c);
        // The bitmap is recycled right after uploadTexture returns, so uploadTexture must finish
        // reading its pixels before it returns.
        this.textureId = this.layer.uploadTexture(bitmap);
        bitmap.recycle();
    }

    /**
     * Sets blending, client arrays and texturing once for a batch of markers; depth testing is
     * switched off so bubbles are not hidden by geometry drawn earlier.
     */
    public static void enableGlState() {
        GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glEnable(GLES11.GL_TEXTURE_2D);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
        GLES11.glEnable(GLES11.GL_BLEND);
        GLES11.glDisable(GLES11.GL_DEPTH_TEST);
    }

    public void draw() {
        if (this.textureId != -1) {
            // Projects the anchor with the view's 3D-to-2D matrix; the quad is then placed with an
            // identity modelview at that screen position.
            float[] pos2d = GeometryUtils.transformPoint(mapView.getTempMatrix3dTo2d(), new float[]{mapX, mapY, mapZ});

            GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
            GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureId);

            GLES11.glPushMatrix();
            GLES11.glLoadIdentity();
            // Centres the quad horizontally and shifts it by its full height, so the anchor sits
            // on the quad's edge at maximum y. For example, anchor (300, 500) and a 256×128
            // texture put the quad's corner at (172, 372).
            GLES11.glTranslatef(pos2d[0] - scaledWidth / 2,
                    pos2d[1] - scaledHeight,
                    pos2d[2]);
            GLES11.glScalef(scaledWidth, scaledHeight, 1.0f);

            GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, QUAD_VERTEX_BUFFER);
            GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, QUAD_TEX_COORD_BUFFER);
            GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
            GLES11.glPopMatrix();
        }
    }

    /**
     * Leaves depth testing disabled; callers that need it must enable it again.
     */
    public static void disableGlState() {
        GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glDisable(GLES11.GL_TEXTURE_2D);
        GLES11.glDisable(GLES11.GL_BLEND);
    }

    /**
     * Create the marker bitmap from the text.
     */
    private Bitmap createBitmap(Context c) {
        // Get the marker view
        LayoutInflater inflater = LayoutInflater.from(c);
        TextView container = (TextView) inflater.inflate(R.layout.textview_bubble_top, (ViewGroup) mapView.getParent(), false);
        container.setText(text);

        // measure(0, 0) passes UNSPECIFIED specs, so the TextView takes the size its text asks
        // for.
        container.measure(0, 0);
        Bitmap bitmap = BitmapUtils.captureView(container);
        contentWidth = bitmap.getWidth();
        contentHeight = bitmap.getHeight();

        // Padding changes only the texture size; the content size recorded above stays the
        // captured size.
        Bitmap texture = BitmapUtils.padToPowerOfTwo(bitmap);

        this.scaledWidth = texture.getWidth();
        this.scaledHeight = texture.getHeight();
        return texture;
    }

    @Override
    public int compareTo(Object another) {
        // Casts without checking, so comparing against an object that is not a MapMarker throws
        // ClassCastException.
        return compareDepth((MapMarker) another);
    }

    public void setCallback(MarkerCallback callback) {
        this.callback = callback;
    }

    public float getX() {
        return mapX;
    }

    public float getY() {
        return mapY;
    }

    public float getZ() {
        return mapZ;
    }

    public boolean contains(PointF point) {
        // Uses the view-projection matrix and the unpadded content size, so the hit box is centred
        // horizontally on the anchor and spans contentHeight toward smaller y from it.
        float[] coords = GeometryUtils.transformPoint(mapView.getViewProjection(), new float[]{mapX, mapY, mapZ});
        RectF rect = new RectF(coords[0] - contentWidth / 2, coords[1] - contentHeight,
                coords[0] + contentWidth / 2, coords[1]);
        return rect.contains(point.x, point.y);
    }

    /**
     * Does nothing when no callback has been set.
     */
    public void notifyClicked() {
        if (callback != null)
            callback.onMarkerClicked(this);
    }

    /**
     * Projected z decides first, and y is used only when z is exactly equal. For example, z 0.4
     * against 0.6 gives -1 whatever the y values are, equal z with y 120 against 80 gives 1, and
     * equal z and y give 0.
     */
    public int compareDepth(MapMarker marker) {
        float[] thisPos = mapView.transformPoint(new float[]{this.mapX, this.mapY, this.mapZ});
        float[] given = mapView.transformPoint(new float[]{marker.getX(), marker.getY(), marker.getZ()});
        int returnValue = 0;

        float diff = thisPos[2] - given[2];

        if (diff < 0) {
            returnValue = -1;
        } else if (diff > 0) {
            returnValue = 1;
        } else {
            diff = thisPos[1] - given[1];
            if (diff < 0) {
                returnValue = -1;
            } else if (diff > 0) {
                returnValue = 1;
            }
        }
        return returnValue;
    }
}
