/*
 * Packs the geometry of a list of booths into shared direct buffers and draws them in a few GL
 * calls. build first counts the room each triangulated booth needs and allocates vertex, triangle,
 * outline, wall and label buffers. It then lets each booth write its part, with index offsets into
 * the shared vertex array. draw issues filled triangles, an optional joined outline strip, wall
 * lines and textured labels from those buffers. enableGlState must come before draw, because draw
 * relies on the vertex and colour arrays it turns on, and disableGlState turns them off
 * afterwards.
 */
package com.alsadex.modules.map.gl;

import com.alsadex.modules.map.gl.render.text.GLTextHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

import static android.opengl.GLES11.*;

public class WallRenderer {

    /**
     * Counts gathered by build; draw passes them straight to glDrawElements.
     */
    private int triangleIndexCount;
    private int outlineIndexCount;
    private int wallIndexCount;
    private int labelVertexCount;
    private int labelIndexCount;
    private ShortBuffer triangleIndices;
    private ShortBuffer outlineIndices;
    private ShortBuffer wallIndices;

    private FloatBuffer vertexBuffer;
    /**
     * Two label vertex arrays with the same layout; draw picks altLabelBuffer when useAlt is true.
     */
    private FloatBuffer labelBuffer;
    private FloatBuffer altLabelBuffer;
    private ShortBuffer labelIndices;

    /**
     * Get all the buffers needed and fill them.
     */
    public void build(List<BoothItem> polygons) {

        // Count the requested sizes
        boolean start = true;
        triangleIndexCount = 0;
        outlineIndexCount = 0;
        wallIndexCount = 0;
        labelIndexCount = 0;
        labelVertexCount = 0;
        int numPoints = 0;
        for (BoothItem polygon : polygons) {
            triangleIndexCount += polygon.getTriangleIndexCount();

            if (polygon.isTriangulated()) {
                numPoints += polygon.getPointCount();
                // The count is non-zero only after a booth has added to it, so the first booth
                // never pays for a join. For example, booths contributing 10 and 8 give 10 + 2 + 8
                // = 20.
                if (outlineIndexCount != 0) {
                    // Two extra indices join this strip to the previous one
                    outlineIndexCount += 2 + polygon.getWallStartIndex();
                } else {
                    outlineIndexCount += polygon.getWallStartIndex();
                }
                wallIndexCount += polygon.getOutlineStartIndex();
                // Label vertices are counted for every triangulated booth, but label indices only
                // for booths with label text, again with two join indices after the first labelled
                // one.
                labelVertexCount += polygon.getLabelTexture();
                if (labelIndexCount == 0 && polygon.hasLabelText()) {
                    labelIndexCount += polygon.getLabelTexture();
                } else if (polygon.hasLabelText()) {
                    labelIndexCount += 2 + polygon.getLabelTexture();
                }
            }
        }

        if (numPoints != 0) {

            // Indices are unsigned shorts. This check rejects more than 32768 points: for example,
            // 32769 points gives 65538, which is above 65536.
            if (numPoints * 2 > Character.MAX_VALUE + 1) {
                throw new IllegalArgumentException("Error: One glBoothsGroup can only have less than "
                        + (Character.MAX_VALUE + 1) + " points");
            }

            // Setup vertex array buffer
            ByteBuffer bb = ByteBuffer.allocateDirect(numPoints * 11 * 2 * 32 / 8);
            // The buffer above holds numPoints*88 bytes, which is two vertices per point of 11
            // floats each. Position is at float 0, the colour used for fills and outlines at 3,
            // and the colour used for wall lines at 7, matching the 44-byte stride in draw. Native
            // order is set because GL reads these bytes directly.
            bb.order(ByteOrder.nativeOrder());
            vertexBuffer = bb.asFloatBuffer();

            // Two bytes per unsigned short index.
            ByteBuffer bbTriangle = ByteBuffer.allocateDirect(((triangleIndexCount * 16) / 8));
            bbTriangle.order(ByteOrder.nativeOrder());
            triangleIndices = bbTriangle.asShortBuffer();

            ByteBuffer bbEdge = ByteBuffer.allocateDirect(((outlineIndexCount * 16) / 8));
            bbEdge.order(ByteOrder.nativeOrder());
            outlineIndices = bbEdge.asShortBuffer();

            // Room for twice wallIndexCount shorts, while draw issues wallIndexCount of them.
            ByteBuffer bbWall = ByteBuffer.allocateDirect(((wallIndexCount * 2 * 16) / 8));
            bbWall.order(ByteOrder.nativeOrder());
            wallIndices = bbWall.asShortBuffer();

            // Drop where each booth draws its part
            int pointStart = 0;
            // Each booth writes at the buffer's current position, so all positions start at zero
            // and advance booth by booth. pointStart is the first shared vertex of the current
            // booth, is added to that booth's indices, and grows by each booth's
            // getOutlineVertexCount.
            vertexBuffer.position(0);
            triangleIndices.position(0);
            outlineIndices.position(0);
            wallIndices.position(0);
            for (BoothItem polygon : polygons) {

                if (polygon.isTriangulated()) {
                    // Put points in the big buffer
                    polygon.fillVertexBuffer(vertexBuffer);

                    // Put triangle indices in the big buffer
                    polygon.putTriangleIndices(triangleIndices, pointStart);

                    // First one needs no joining indices
                    polygon.putOutlineIndices(outlineIndices, start, pointStart);

                    // Put wall line indices in the big buffer
                    polygon.putWallIndices(wallIndices, pointStart);

                    // Prepare for next one
                    pointStart += polygon.getOutlineVertexCount();
                    if (start) {
                        start = false;
                    }
                }
            }

            // Setup vertex array buffer for the labels if any
            if (labelVertexCount > 0 && labelIndexCount > 0) {
                // Room for four times labelVertexCount vertices of 9 floats each (3 for position,
                // 4 for colour, 2 for texture), matching the 36-byte stride in draw; both label
                // buffers get this size.
                ByteBuffer bb2 = ByteBuffer.allocateDirect((labelVertexCount * 9 * 4 * (32 / 8)));
                bb2.order(ByteOrder.nativeOrder());
                labelBuffer = bb2.asFloatBuffer();

                ByteBuffer bb3 = ByteBuffer.allocateDirect((labelVertexCount * 9 * 4 * (32 / 8)));
                bb3.order(ByteOrder.nativeOrder());
                altLabelBuffer = bb3.asFloatBuffer();

                ByteBuffer bbLabel = ByteBuffer.allocateDirect(((labelIndexCount * 16) / 8));
                bbLabel.order(ByteOrder.nativeOrder());
                labelIndices = bbLabel.asShortBuffer();

                altLabelBuffer.position(0);
                labelBuffer.position(0);
                labelIndices.position(0);
                // Drop where each booth draws its part
                int labelIdxStart = 0;
                // start is reset so the first labelled booth writes no join indices. Booths
                // without label text are skipped, matching how labelIndexCount was counted.
                start = true;
                for (BoothItem polygon : polygons) {
                    if (!polygon.isTriangulated() || !polygon.hasLabelText()) {
                        continue;
                    }
                    polygon.fillLabelBuffers(labelBuffer, altLabelBuffer);
                    polygon.putLabelIndices(labelIndices, start, labelIdxStart);
                    labelIdxStart += polygon.getLabelTexture();
                    if (start) {
                        start = false;
                    }
                }
            }
        }
    }

    /**
     * Prepare GLES for the booth drawing part.
     */
    public static void enableGlState() {
        // Clockwise winding is made front-facing; the line hint and width apply to the wall lines
        // drawn later.
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
        glEnableClientState(GL_VERTEX_ARRAY);
        glEnableClientState(GL_COLOR_ARRAY);
        glFrontFace(GL_CW);
        glEnable(GL_BLEND);

        // Antialias line
        glHint(GL_LINE_SMOOTH_HINT, GL_NICEST);
        glLineWidth(BoothItem.BORDER_WIDTH);

        glEnable(GL_MULTISAMPLE);
    }

    /**
     * Draw the 3D booths.
     *
     * @param drawBorder Should we draw the border
     * @param useAlt     Draw alt texts or not
     */
    public void draw(boolean drawBorder, boolean useAlt) {
        // Nothing is drawn until build has allocated buffers, which needs at least one
        // triangulated point.
        if (vertexBuffer == null || triangleIndices == null) {
            return;
        }

        // A positive offset pushes the filled triangles and outline strip back in depth, so the
        // wall lines drawn afterwards with the offset off pass the depth test where they overlap.
        glEnable(GL_POLYGON_OFFSET_FILL);
        glPolygonOffset(1.0f, 1.0f);

        // Setup the points buffer for the walls and drawing
        vertexBuffer.position(0);
        // Each gl*Pointer call takes its start from the buffer's current position, so the position
        // is set before each one.
        glVertexPointer(3, GL_FLOAT, 4 * (4 + 4 + 3), vertexBuffer);
        vertexBuffer.position(3);
        glColorPointer(4, GL_FLOAT, 4 * (4 + 4 + 3), vertexBuffer);

        // Draw the booths
        triangleIndices.position(0);
        glDrawElements(GL_TRIANGLES, triangleIndexCount, GL_UNSIGNED_SHORT, triangleIndices);

        if (drawBorder) {
            outlineIndices.position(0);
            glDrawElements(GL_TRIANGLE_STRIP, outlineIndexCount, GL_UNSIGNED_SHORT, outlineIndices);
        }

        glDisable(GL_POLYGON_OFFSET_FILL);
        // Same vertices, now with the colour set starting at float 7, for the wall lines.
        vertexBuffer.position(7);
        glColorPointer(4, GL_FLOAT, 4 * (4 + 4 + 3), vertexBuffer);

        wallIndices.position(0);
        glDrawElements(GL_LINES, wallIndexCount, GL_UNSIGNED_SHORT, wallIndices);

        // Draw the labels if any
        if (labelBuffer == null || labelIndices == null) {
            return;
        }

        // Labels ignore depth when borders are drawn; in that case depth testing is enabled again
        // at the end of draw.
        if (drawBorder) {
            glDisable(GL_DEPTH_TEST);
        }

        FloatBuffer toUse = labelBuffer;
        if (useAlt) {
            toUse = altLabelBuffer;
        }
        glEnable(GL_TEXTURE_2D);
        glEnableClientState(GL_TEXTURE_COORD_ARRAY);
        glActiveTexture(GL_TEXTURE0);
        // Labels sample the shared text texture held by GLTextHolder.
        glBindTexture(GL_TEXTURE_2D, GLTextHolder.instance.textureId);
        // Use mipmap filtering
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR_MIPMAP_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);

        toUse.position(0);
        // Label vertices are 9 floats: position at 0, colour at 3 and texture coordinates at 7.
        glVertexPointer(3, GL_FLOAT, 4 * (4 + 3 + 2), toUse);
        toUse.position(3);
        glColorPointer(4, GL_FLOAT, 4 * (4 + 3 + 2), toUse);
        toUse.position(7);
        glTexCoordPointer(2, GL_FLOAT, 4 * (4 + 3 + 2), toUse);
        labelIndices.position(0);
        glDrawElements(GL_TRIANGLE_STRIP, labelIndexCount, GL_UNSIGNED_SHORT, labelIndices);

        // Texturing and the texture-coordinate array are switched back off here, because
        // disableGlState does not turn them off.
        glDisable(GL_TEXTURE_2D);
        glDisableClientState(GL_TEXTURE_COORD_ARRAY);
        if (drawBorder) {
            glEnable(GL_DEPTH_TEST);
        }
    }

    /**
     * Clean the GLES state after the drawing part.
     */
    public static void disableGlState() {
        // Front face, line settings and multisampling stay as enableGlState set them.
        glDisableClientState(GL_VERTEX_ARRAY);
        glDisableClientState(GL_COLOR_ARRAY);
        glDisable(GL_BLEND);
    }
}
