/*
 * Models one booth as a 3D map item. It parses the booth's point string into a polygon,
 * triangulates it, and writes interleaved vertices into a slice of a buffer the caller shares
 * across booths. It also emits triangle, outline-strip, wall and label indices, each shifted by a
 * caller-given start index. The fill colour follows selection, favourite and highlight state, and
 * changing it rewrites the same slice in place. Icon and label placement matrices are recomputed
 * lazily when labelDirty is set. setBooth must have run before the geometry, colour and label
 * methods, and vertices are only written once fillVertexBuffer has supplied a slice.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES11;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.alsadex.logging.core.Logger;
import com.alsadex.modules.map.gl.render.BufferUtils;
import com.alsadex.modules.map.gl.render.CameraMatrix;
import com.alsadex.modules.map.gl.render.GLLayer;
import com.alsadex.modules.map.gl.render.text.GLText;
import com.alsadex.modules.map.gl.render.text.GLTextHolder;
import com.alsadex.repository.MapProvider;
import com.alsadex.util2.DisplayUtils;
import com.alsadex.util2.GeometryUtils;
import com.alsadex.util2.StringUtils;
import com.alsadex.models.ABoothExhib;
import com.alsadex.models.Booth;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.MvExhibitor;
import com.alsadex.models.Plan;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BoothItem extends CameraMatrix implements MapItem {
	
	/**
	 * Unit square corners in triangle-strip order; scaled by the icon or flag transform to draw a
	 * textured quad of 4 vertices.
	 */
	private static final float[] QUAD_VERTICES = { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f };
	/**
	 * Texture coordinates matching QUAD_VERTICES one for one, read as GL_SHORT pairs.
	 */
	private static final short[] QUAD_TEX_COORDS = { 0, 0, 1, 0, 0, 1, 1, 1 };
	private static final int ICON_SIZE_DP = DisplayUtils.dpToPx(15);
	private static final int LABEL_SIZE_DP = DisplayUtils.dpToPx(40);
	private static final int ZERO_DP = DisplayUtils.dpToPx(0);
	
	protected static final float BORDER_WIDTH = DisplayUtils.dpToPx(2);
	protected static final float[] UNIT_TEX_COORDS = { 0, 0, 0, 0, 1, 0, 1, 0, 0, 1, 0, 1, 1, 1, 1, 1 };
	
	/**
	 * Built once and shared by every instance for icon and flag quads.
	 */
	private static FloatBuffer quadVertexBuffer = BufferUtils.toFloatBuffer(QUAD_VERTICES);
	private static ShortBuffer quadTexCoordBuffer = BufferUtils.toShortBuffer(QUAD_TEX_COORDS);
	private int backgroundColor;
	/**
	 * Fill colour that writeVertices writes; updateCurrentColor chooses it.
	 */
	private int currentColor;
	
	private int bgSelectedColor;
	private int borderColor;
	
	/**
	 * -1 means not loaded; draw retries loadTexture on each frame until another value comes back.
	 */
	private int iconTexture = -1;
	
	/**
	 * Components in 0..1, unpacked from an ARGB palette entry in loadColors and handed to
	 * GLTextHolder.
	 */
	private float textRed;
	private float textGreen;
	private float textBlue;
	private float textAlpha;

	/**
	 * Set only when triangulation succeeds. With n points, outlineStartIndex is 2n and
	 * wallStartIndex is 2n+2, so 5 points give 10 and 12.
	 */
	private int wallStartIndex;
	private int outlineStartIndex;
	private int triangleIndexCount;
	private int outlineVertexCount;
	private int vertexCount;
	private MapGLSurfaceView mapView;
	// text drawn as the booth label
	private String title;

	private GLTextHolder label;
	private float[] iconMatrix;
	private float[] iconFlippedMatrix;
	/**
	 * labelMatrix maps glyph space into map space. The flipped variants rotate 180 degrees about
	 * the centre so the content reads upright on a flipped map.
	 */
	private float[] labelMatrix = new float[16];
    private float[] labelFlippedMatrix;
	
	/**
	 * Set by setBooth; updateLabelMatrices recomputes only while it is set and then clears it.
	 */
	private boolean labelDirty;
    private boolean hasIcon;
	private boolean hasLabel;

	/**
	 * Value of GLTextHolder.measureText(title); putLabelIndices emits this many consecutive
	 * indices for the label.
	 */
	private int labelTexture;
	private boolean hasFavorite;
    private boolean isHighlighted;
	
	private SelectType selectType;

	/**
	 * Comes from the booth model and positions the label and icon, whereas bounds is computed from
	 * the parsed points.
	 */
	private RectF boundingBox;
	
	private FloatBuffer vertexBuffer;
	private boolean initialized;
	private Booth booth;
	private RectF bounds;
	private PointF[] points;
	private boolean triangulated;
	/**
	 * Vertex indices relative to this booth's first vertex, or null when triangulation failed.
	 */
	public int[] triangles;
	
	private String iconPath;
	
	/**
	 * With a null booth nothing is built, so setBooth must follow before any geometry, colour or
	 * label call.
	 */
	public BoothItem(MapGLSurfaceView mapView, Booth booth) {
		this.mapView = mapView;
		this.selectType = SelectType.NONE;
		this.initialized = false;
		if (booth != null)
			setBooth(booth);
	}
	
	/**
	 * Splits boundingBox into an icon square and a label area. Example: a 100x40 box with an icon
	 * is wider than tall, so iconSize = min(40, 50) = 40. The label shifts 40 right into the
	 * remaining 60x40, and the icon is centred vertically with offset (40-40)/2 = 0.
	 */
	private void updateLabelMatrices() {
		if (labelDirty) {
			labelDirty = false;
			GLText glText = mapView.getGLText();
			
			float charWidth = glText.charWidth;
			// Without a label, text width and height are 0.
			float textHeight = hasLabel ? glText.charHeight : 0;
			float textWidth = hasLabel ? title.length() * charWidth : 0;

            RectF bounds = new RectF(boundingBox);
            float bw = bounds.width();
            float bh = bounds.height();

            Matrix.setIdentityM(labelMatrix, 0);
            // Origin at the box's top-left corner, raised to wall height so icon and label sit on
            // top of the booth.
            Matrix.translateM(labelMatrix, 0, bounds.left, bounds.top, mapView.getWallHeight());

            if (hasIcon) {
                // the icon takes a square on the left (wide booth) or on top (tall booth)
                iconMatrix = labelMatrix.clone();
                float iconSize;
                if (bw > bh) {
                    iconSize = Math.min(bh, bw / 2);
                    Matrix.translateM(labelMatrix, 0, iconSize, 0, 0.0f);
                    Matrix.translateM(iconMatrix, 0, 0, (bh - iconSize) / 2, 0.0f);
                    bounds.left += iconSize;
                    bw -= iconSize;
                }
                else {
                    // Tall booth: the icon's side is at most half the height and no more than the
                    // width, and the label moves below it.
                    iconSize = Math.min(bh / 2, bw);
                    Matrix.translateM(labelMatrix, 0, 0, iconSize, 0.0f);
                    Matrix.translateM(iconMatrix, 0, (bw - iconSize) / 2, 0, 0.0f);
                    bounds.top += iconSize;
                    bh -= iconSize;
                }
                // The flipped copy is rotated 180 degrees about the icon centre (move to centre,
                // rotate about z, move back) before scaling, so the half size is in map units.
                iconFlippedMatrix = iconMatrix.clone();
                Matrix.translateM(iconFlippedMatrix, 0, iconSize / 2, iconSize / 2, 0.0f);
                Matrix.rotateM(iconFlippedMatrix, 0, 180.0f, 0, 0, 1.0f);
                Matrix.translateM(iconFlippedMatrix, 0, -iconSize / 2, -iconSize / 2, 0.0f);
                Matrix.scaleM(iconMatrix, 0, iconSize, iconSize, 1.0f);
                Matrix.scaleM(iconFlippedMatrix, 0, iconSize, iconSize, 1.0f);
            }

            // Fits the text into the remaining area while keeping its aspect ratio. Example: area
            // 60x40 and text 30x10 give scale = min(2, 4) = 2.
            float scale = Math.min(bw / textWidth, bh / textHeight);
            Matrix.scaleM(labelMatrix, 0, scale, scale, 1.0f);
            // Centres the text; the offsets are divided by scale because this translate follows
            // the scale and so acts in glyph units. Example: ((60/2 - 30)/2, (40/2 - 10)/2) = (0,
            // 5) glyph units, which is 10 map units down.
            Matrix.translateM(labelMatrix, 0, (bw / scale - textWidth) / 2, (bh / scale - textHeight) / 2, 0.0f);
			
            labelFlippedMatrix = labelMatrix.clone();
			Matrix.translateM(labelFlippedMatrix, 0, textWidth / 2, textHeight / 2, 0.0f);
			Matrix.rotateM(labelFlippedMatrix, 0, 180.0f, 0, 0, 1.0f);
			Matrix.translateM(labelFlippedMatrix, 0, -textWidth / 2, -textHeight / 2, 0.0f);
		}
	}

    /**
     * Sets the client arrays and texturing used by the textured quads in draw and drawFlag, with
     * blending off; disableGlState turns the arrays and texturing back off.
     */
    public static void enableGlState() {
        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glEnable(GLES11.GL_TEXTURE_2D);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
        GLES11.glDisable(GLES11.GL_BLEND);
    }

    public static void disableGlState() {
        GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glDisable(GLES11.GL_TEXTURE_2D);
    }

    /**
     * Draws only the icon; the label goes through the shared buffers. flip picks the rotated
     * matrix. While the texture is unavailable, a new frame is requested so loading is retried.
     */
    public void draw(GLLayer parent, boolean flip) {
        if (hasIcon) {
            if (iconTexture == -1)
                iconTexture = parent.loadTexture(1, iconPath, true);
            if (iconTexture != -1) {
                // Layout is computed here lazily, so the icon matrices exist before the first
                // draw.
                updateLabelMatrices();
                // draw icon
                GLES11.glPushMatrix();
                GLES11.glMultMatrixf(flip ? iconFlippedMatrix : iconMatrix, 0);
                GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, quadVertexBuffer);
                GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
                GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, iconTexture);
                GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, quadTexCoordBuffer);
                GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
                GLES11.glPopMatrix();
            }
            else mapView.requestDraw();
        }
    }
	
	/**
	 * Skipped for the same instance. Colours load first because buildLabel passes the text colour
	 * to GLTextHolder. The icon and label flags are set before the bounding-box check, which
	 * clears both when the booth has no box.
	 */
	public void setBooth(Booth booth){
		if (this.booth != booth) {
			this.booth = booth;
	        loadColors();
            updateIcon();
			buildLabel();
			buildGeometry();
			boundingBox = this.booth.getBoundingBox();
			if (boundingBox == null) hasLabel = hasIcon = false;
			labelDirty = true;
		}
	}
	
	/**
	 * Reads the points as "x,y;x,y;..."; every point gives a top and a bottom vertex, so
	 * vertexCount is twice the point count.
	 */
	private void buildGeometry() {		
		String[] pts = booth.getPts().split(";");
		vertexCount = pts.length * 2;
		if(vertexCount > 0){
			// Inverted extremes let the first point set all four edges.
			bounds = new RectF(Float.MAX_VALUE, Float.MAX_VALUE,
					-Float.MAX_VALUE, -Float.MAX_VALUE);
			
			int index = 0;
			points = new PointF[pts.length];
			for (String pt : pts) {
				float[] xy = StringUtils.parseFloats(pt.split(","));
				points[index] = new PointF(xy[0], xy[1]);
				bounds.left = Math.min(bounds.left, xy[0]);
				bounds.top = Math.min(bounds.top, xy[1]);
				bounds.right = Math.max(bounds.right, xy[0]);
				bounds.bottom = Math.max(bounds.bottom, xy[1]);
				index++;
			}
			
			// On failure only triangulated changes, and the index counts keep their earlier
			// values.
			triangles = GeometryUtils.triangulate(points);
			if(triangles == null){
				Logger.error("Error triangulate %s", booth.getName());
				triangulated = false;
			}else{
				triangulated = true;
				triangleIndexCount = triangles.length;
				outlineVertexCount = points.length * 2;
				wallStartIndex = points.length * 2 + 2;
				outlineStartIndex = points.length * 2;
			}
		}
	}
	
	private void buildLabel(){
        if (!TextUtils.isEmpty(booth.getName())) {
            // The padding spaces add one character width of margin on each side, since
            // updateLabelMatrices takes textWidth as length times charWidth.
            title = " " + booth.getName() + " ";
            label = new GLTextHolder(mapView.getGLText(), title, textRed, textGreen, textBlue, textAlpha);
            labelMatrix = new float[16];
            hasLabel = true;
        } else hasLabel = false;
		if(hasLabel)
			labelTexture = GLTextHolder.measureText(title);
	}
	
	/**
	 * Each booth colour is an index into the global palette; a null falls back to slot 0, 1, 2 or
	 * 3 for border, text, background or selected. The flag update at the end sets currentColor.
	 */
	private void loadColors() {
        Short colors_border = booth.getColors_border();
        borderColor = mapView.getGlobalColors()[colors_border != null ? colors_border.shortValue() : 0];
        Short colors_text = booth.getColors_text();
        int textColor = mapView.getGlobalColors()[colors_text != null ? colors_text.shortValue() : 1];
        // ARGB unpack: 0x80FF0000 gives red 1, green 0, blue 0 and alpha 128/255, about 0.5.
        textRed = ((textColor >> 16) & 0xff) / 255.0f;
        textGreen = ((textColor >> 8) & 0xff) / 255.0f;
        textBlue = ((textColor >> 0) & 0xff) / 255.0f;
        textAlpha = ((textColor >> 24) & 0xff) / 255.0f;
        Short colors_bg = booth.getColors_bg();
        backgroundColor = mapView.getGlobalColors()[colors_bg != null ? colors_bg.shortValue() : 2];
        Short colors_bgselected = booth.getColors_bgselected();
        bgSelectedColor = mapView.getGlobalColors()[colors_bgselected != null ? colors_bgselected.shortValue() : 3];
		updateExhibitorFlags(false);
	}

    /**
     * Refreshes each exhibitor and its first visit record. The scan stops at the first favourite;
     * later highlights don't matter because favourite outranks highlight in updateCurrentColor.
     */
    public void updateExhibitorFlags(boolean updateGeometry) {
        hasFavorite = isHighlighted = false;
        for (ABoothExhib b : booth.getExhibitors()) {
            Exhibitor e = b.getExhibitor();
            if (e != null) {
                e.refresh();
                e.resetVisit();
                if (!e.getVisit().isEmpty()) {
                    MvExhibitor myData = e.getVisit().get(0);
                    myData.refresh();
                    if (myData.getFavorite()) {
                        hasFavorite = true;
                        break;
                    }
                }
                if (e.getHighlighted() != null && e.getHighlighted() == 1) {
                    isHighlighted = true;
                }
            }
        }
        updateCurrentColor();
        // The caller asks for this only when geometry exists; loadColors passes false because it
        // runs before buildGeometry.
        if (updateGeometry) writeVertices();
    }

    /**
     * Priority: any selection, then favourite, then highlight, then the booth's own background.
     */
    private void updateCurrentColor() {
        if (selectType != SelectType.NONE)
            currentColor = bgSelectedColor;
        else if (hasFavorite)
            currentColor = mapView.getColorVisit();
        else if (isHighlighted)
            currentColor = mapView.getColorHighlight();
        else
            currentColor = backgroundColor;
    }

    /**
     * An exhibitor with a visit record wins and ends the scan. Otherwise the last highlighted
     * exhibitor with an icon is used. Otherwise it is the last exhibitor with an icon that came
     * before any highlighted one.
     */
    private void updateIcon() {
        hasIcon = false;
        boolean isHighlightIcon = false;
        for (ABoothExhib b : booth.getExhibitors()) {
            Exhibitor e = b.getExhibitor();
            if (e != null && !TextUtils.isEmpty(e.getIcon())) {
                if (!e.getVisit().isEmpty()) {
                    iconPath = e.getIcon();
                    hasIcon = true;
                    break;
                }
                else if (e.getHighlighted() != null && e.getHighlighted() == 1) {
                    iconPath = e.getIcon();
                    isHighlightIcon = hasIcon = true;
                }
                else if (!isHighlightIcon) {
                    iconPath = e.getIcon();
                    hasIcon = true;
                }
            }
        }
        if (hasIcon) iconMatrix = new float[16];
    }

	public Booth getBooth() {
		return booth;
	}
	
	// each vertex: x, y, z, fill RGBA, border RGBA; top ring at wall height, then bottom ring at ground level
	private void writeVertices() {
		// Nothing is written until fillVertexBuffer supplies the slice. Rewinding to 0 lets colour
		// changes overwrite the same region. Each vertex is 11 floats, so n points take 22n
		// floats.
		if(vertexBuffer != null){
			vertexBuffer.position(0);
			vertexCount = points.length * 2;
			if(vertexCount > 0){
				for (PointF point : points) {
					vertexBuffer.put(point.x);
					vertexBuffer.put(point.y);
					vertexBuffer.put(mapView.getWallHeight());
					vertexBuffer.put(((currentColor >> 16) & 0xff) / 255.0f);
					vertexBuffer.put(((currentColor >> 8) & 0xff) / 255.0f);
					vertexBuffer.put(((currentColor >> 0) & 0xff) / 255.0f);
					vertexBuffer.put(((currentColor >> 24) & 0xff) / 255.0f);
					vertexBuffer.put(((borderColor >> 16) & 0xff) / 255.0f);
					vertexBuffer.put(((borderColor >> 8) & 0xff) / 255.0f);
					vertexBuffer.put(((borderColor >> 0) & 0xff) / 255.0f);
					vertexBuffer.put(((borderColor >> 24) & 0xff) / 255.0f);
				}
                // The bottom ring repeats the points in the same order, so point i is vertex i on
                // top and i+n at ground level; the outline and wall indices rely on this.
                for (PointF point : points) {
                    vertexBuffer.put(point.x);
                    vertexBuffer.put(point.y);
                    vertexBuffer.put(0.0f);
                    vertexBuffer.put(((currentColor >> 16) & 0xff) / 255.0f);
                    vertexBuffer.put(((currentColor >> 8) & 0xff) / 255.0f);
                    vertexBuffer.put(((currentColor >> 0) & 0xff) / 255.0f);
                    vertexBuffer.put(((currentColor >> 24) & 0xff) / 255.0f);
                    vertexBuffer.put(((borderColor >> 16) & 0xff) / 255.0f);
                    vertexBuffer.put(((borderColor >> 8) & 0xff) / 255.0f);
                    vertexBuffer.put(((borderColor >> 0) & 0xff) / 255.0f);
                    vertexBuffer.put(((borderColor >> 24) & 0xff) / 255.0f);
                }
            }
		}
	}
	
	/**
	 * The slice shares content from the caller's current position. Afterwards the caller's
	 * position advances by the floats written, so the next booth follows this one. The slice is
	 * kept for later in-place rewrites.
	 */
	public void fillVertexBuffer(FloatBuffer vertexBuffer) {
		this.vertexBuffer = vertexBuffer.slice();
		writeVertices();
        vertexBuffer.position(vertexBuffer.position() + this.vertexBuffer.position());
	}
	
	/**
	 * startIndex is the global index of this booth's first vertex; sums are narrowed to short, so
	 * they must fit in the short range.
	 */
	public void putTriangleIndices(ShortBuffer index, int startIndex) {
		if(triangles == null){
			Logger.error("Error triangulate %s", booth.getName());
		}else
		for (int i : triangles) {
			index.put((short) (i + startIndex));
		}
	}
	
	/**
	 * Builds a strip pairing top vertex i with bottom vertex i+n and closes it by repeating the
	 * first pair, giving 2n+2 indices. preserve marks the first strip, which needs no join.
	 * Example: 4 points from 0 give 0,4,1,5,2,6,3,7,0,4.
	 */
	public void putOutlineIndices(ShortBuffer index, boolean preserve, int startIndex) {
        int n = vertexCount / 2;
        if (preserve) {
            for (int i = startIndex; i < n + startIndex; i++) {
                index.put((short) i);
                index.put((short) (i + n));
            }
            index.put((short) (startIndex));
            index.put((short) (n + startIndex));
        }
        else {
            // degenerate indices join this strip to the previous one
            index.put(index.get(index.position() - 1));
            // One slot is reserved here and filled after the strip with the strip's first index;
            // with the repeated previous index this yields the two degenerate indices between
            // strips.
            int oldPosition = index.position();
            index.position(oldPosition + 1);
            for (int i = startIndex; i < n + startIndex; i++) {
                index.put((short) i);
                index.put((short) (i + n));
            }
            index.put((short) (startIndex));
            index.put((short) (n + startIndex));
            index.put(oldPosition, index.get(oldPosition + 1));
        }
	}
	
	/**
	 * Emits one pair of top-ring indices per polygon edge, joining each point to the one before it
	 * and wrapping from the first to the last. Example: n=3 gives (0,2), (1,0), (2,1).
	 */
	public void putWallIndices(ShortBuffer index, int startIndex) {
		int n = vertexCount / 2;
		int j = n - 1;
		for (int i = 0; i < n; i++) {
			index.put((short) (i + startIndex));
			index.put((short) (j + startIndex));
			j = i;
		}
	}
	
	/**
	 * Writes the same glyph quads twice: upright into outerVertices and rotated into
	 * innerVertices.
	 */
	public void fillLabelBuffers(FloatBuffer outerVertices, FloatBuffer innerVertices) {
        updateLabelMatrices();
		label.fillBuffers(outerVertices, labelMatrix);
        label.fillBuffers(innerVertices, labelFlippedMatrix);
	}
	
	/**
	 * Same joining scheme as putOutlineIndices, over labelTexture consecutive indices.
	 */
	public void putLabelIndices(ShortBuffer index, boolean preserve, int startIndex) {
        if (preserve) {
            for (int i = startIndex; i < labelTexture + startIndex; i++) {
                index.put((short) i);
            }
        }
        else {
            // degenerate indices join this strip to the previous one
            index.put(index.get(index.position() - 1));
            int oldPosition = index.position();
            index.position(oldPosition + 1);
            for (int i = startIndex; i < labelTexture + startIndex; i++) {
                index.put((short) i);
            }
            index.put(oldPosition, index.get(oldPosition + 1));
        }
	}

	public boolean isTriangulated() {
		return triangulated;
	}
	
	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public boolean isPathFindable() {
		return true;
	}

	@Override
	public Exhibitor[] getExhibitors() {
        Exhibitor[] items = null;
        if(booth != null){
    		List<ABoothExhib> bes = booth.getExhibitors();
    		if(bes != null && bes.size() != 0){
    			SparseBooleanArray added = new SparseBooleanArray();
    			for (Iterator<ABoothExhib> i = bes.iterator(); i.hasNext();) {
    				ABoothExhib next = i.next();
    				if(next.getExhibitor() == null || added.get(next.getExhId().intValue(), false))
    					i.remove();
    				else
    					added.put(next.getExhId().intValue(), true);
    			}
    			items = new Exhibitor[bes.size()];
    			int index = 0;
    			for (ABoothExhib t : bes) {
    				items[index++] = t.getExhibitor();
    			}
    		}
    	}
        return items;
	}

	@Override
	public Plan[] getPlansWithoutCurrentMapId(long mapId) {
		Plan[] items = null;
        if(booth != null){
    		String maps = booth.getMaps();
    		if(!TextUtils.isEmpty(maps)){
    			String[] planIdss = maps.split(",");
    			if(planIdss.length != 0){
    				SparseBooleanArray added = new SparseBooleanArray();
    				added.put((int) mapId, true);
    				ArrayList<Plan> temp = new ArrayList<Plan>();
    				for(String id : planIdss){
    					long pl = Long.parseLong(id.trim());
    					if(!added.get((int)pl)){
    						temp.add(MapProvider.getInstance().loadPlan(pl));
    						added.put((int)pl, true);
    					}
    				}
    				items = temp.toArray(new Plan[]{});
    			}
    		}
    	}
        return items;
	}

	@Override
	public ItemType getItemType() {
		return ItemType.BOOTH;
	}

	@Override
	public SelectType getSelectType() {
		return selectType;
	}

	@Override
	public void setSelectType(SelectType selectType) {
		if (selectType != this.selectType) {
			this.selectType = selectType;
            updateCurrentColor();
			writeVertices();
			mapView.requestDraw();
		}
	}

	@Override
	public void drawFlag(GLLayer parent, boolean preserve) {
        int flagTexture;
        switch (selectType) {
        case START:
            flagTexture = parent.loadTexture(PoiItem.ICON_SIZE, "ic_greenflag.png", true);
            break;
        case DESTINATION:
            flagTexture = parent.loadTexture(PoiItem.ICON_SIZE, "ic_redflag.png", true);
            break;
        case NEXT:
            flagTexture = parent.loadTexture(PoiItem.ICON_SIZE, "ic_feet.png", true);
            break;
        case PREVIOUS:
            flagTexture = parent.loadTexture(PoiItem.ICON_SIZE, "ic_feet_invert.png", true);
            break;
        default:
            return;
        }
        
		// A texture that isn't loaded yet triggers another frame so loading is retried.
		if (flagTexture == -1) {
			mapView.requestDraw();
		} else {
			GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
			GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, flagTexture);
            float[] temp = GeometryUtils.transformPoint(mapView.getTempMatrix3dTo2d(), 
            		new float[] { (bounds.left + bounds.right) / 2, (bounds.top + bounds.bottom) / 2, mapView.getWallHeight() });
			GLES11.glPushMatrix();
			GLES11.glLoadIdentity();
			GLES11.glTranslatef(temp[0] - PoiItem.ICON_SIZE / 2,
                    temp[1] - PoiItem.ICON_SIZE / 2, temp[2]);
			GLES11.glScalef(PoiItem.ICON_SIZE, PoiItem.ICON_SIZE, 1);
			GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, quadVertexBuffer);
			GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, quadTexCoordBuffer);
			GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
			GLES11.glPopMatrix();
		}
	}

	public PointF[] getPoints() {
		return points;
	}

	public int getPointCount() {
		return points.length;
	}

	public int getOutlineStartIndex() {
		return outlineStartIndex;
	}

	public int getWallStartIndex() {
		return wallStartIndex;
	}

	public int getOutlineVertexCount() {
		return outlineVertexCount;
	}

	public int getTriangleIndexCount() {
		return triangleIndexCount;
	}

	@Override
	public float getX() {
		return (bounds.left + bounds.right) / 2;
	}

	@Override
	public float getY() {
		return (bounds.top + bounds.bottom) / 2;
	}

	@Override
	public String getName() {
		return booth != null ? booth.getName() : null;
	}

	@Override
	public long getMapId() {
		return booth == null ? 0 : booth.getMapId();
	}

	@Override
	public long getRefId() {
		return booth.getId();
	}

	@Override
	public boolean contains(PointF other) {
		return bounds != null ? bounds.contains(other.x, other.y) : false;
	}
	
	public int getLabelTexture() {
		return labelTexture;
	}
	
	public boolean hasLabelText() {
		return hasLabel;
	}

	public RectF getBounds() {
		return bounds;
	}

	public Exhibitor[] getExhibitorsByIds(long[] ids) {
		// Like getExhibitors, but it also removes, in place, entries whose exhibitor id is not in
		// ids.
		Exhibitor[] items = null;
        if(booth != null){
    		List<ABoothExhib> bes = booth.getExhibitors();
    		if(bes != null && bes.size() != 0){
    			SparseBooleanArray added = new SparseBooleanArray();
    			for (Iterator<ABoothExhib> i = bes.iterator(); i.hasNext();) {
    				ABoothExhib exhib = i.next();
    				boolean remove = false;
    				if(exhib.getExhibitor() == null){
    					remove = true;
    				}else if(added.get(exhib.getExhId().intValue(), false)){
    					remove = true;
    				}else{
    					remove = true;
    					for (long id : ids) {
    						if(id == exhib.getExhId()){
    							remove = false;
    							break;
    						}
    					}
    				}
    				
    				if(remove){
    					i.remove();
    				}else{
    					added.put(exhib.getExhId().intValue(), true);
    				}
    			}
    			items = new Exhibitor[bes.size()];
    			int index = 0;
    			for (ABoothExhib t : bes) {
    				items[index++] = t.getExhibitor();
    			}
    		}
    	}
        return items;
	}

	/**
	 * Joins the matching exhibitor names with newlines, in booth-list order and once per id,
	 * without changing the list. The trailing newline is dropped, and the result is null when
	 * nothing matches.
	 */
	public String getExhibitorNamesByIds(long[] ids) {
		String result = null;
		if(booth != null){
			List<ABoothExhib> list = booth.getExhibitors();
			if(list != null){
				SparseBooleanArray added = new SparseBooleanArray();
				StringBuilder sb = new StringBuilder();
				for (ABoothExhib exhib : list) {
					for (long id : ids) {
						if(exhib.getExhibitor() != null && id == exhib.getExhId() && !added.get((int) id, false)){
							added.put((int) id, true);
							sb.append(exhib.getExhibitor().getName()).append('\n');
						}
					}
				}
				if(sb.length() != 0){
					sb.deleteCharAt(sb.length() - 1);
					result = sb.toString();
				}
			}
		}
		return result;
	}
}
