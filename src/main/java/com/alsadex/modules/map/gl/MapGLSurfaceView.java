/*
 * Draws a floor plan with OpenGL ES 1.x and turns gestures into camera changes. On the GL thread,
 * onSurfaceCreated builds the text renderer, tiles and POIs and starts the data load.
 * onSurfaceChanged builds the projection and starting camera. Each onDrawFrame snapshots the
 * matrices, picks a detail level per tile from its on-screen size, and draws tiles, walls, booths,
 * path, labels and location, then POIs, flags and markers under the pixel-space ortho projection.
 * Gesture and selection methods edit the shared CameraMatrix and selectedItems, then call
 * requestDraw, which keeps at most one frame pending. Map data loads on a single background
 * executor, and reloadMap sets dataReady so the data layers start drawing while wall depth
 * animates from flat to full.
 */
package com.alsadex.modules.map.gl;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;

import android.animation.ValueAnimator;
import com.alsadex.common.animation.EaseOutQuinticInterpolator;
import com.alsadex.common.geo.location.LocationUpdate;
import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.repository.MapProvider;
import com.alsadex.repository.ScheduleRepository;
import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.entities.PointType;
import com.alsadex.meditalger.R;
import com.alsadex.models.AMapExhibitor;
import com.alsadex.models.AMapPoi;
import com.alsadex.models.AMapScheduleItem;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.ScheduleItem;
import com.alsadex.models.Wall;
import com.alsadex.modules.map.gl.render.CameraMatrix;
import com.alsadex.modules.map.gl.render.GLLayer;
import com.alsadex.modules.map.gl.render.TextLabel;
import com.alsadex.modules.map.gl.render.text.GLText;
import com.alsadex.modules.map.gl.render.text.GLTextHolder;
import com.alsadex.modules.map.pathfinding.SearchNode;
import com.alsadex.util2.DisplayUtils;
import com.alsadex.util2.GeometryUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL view that renders a map plan with its tiles, walls, booths, POIs and markers.
 */
public class MapGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
    /**
     * Shared by every instance of the view: map data loads run one at a time, in the order they
     * are submitted, off the GL and UI threads.
     */
    private static final Executor backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Single static scratch point returned by scaleToPixels; each call overwrites it, so a
     * returned value is only valid until the next call from any instance.
     */
    private static final PointF tempPoint = new PointF();

    /**
     * Font size in pixels for the GLText atlas loaded in onSurfaceCreated, which also receives
     * TEXT_PADDING for both padding arguments.
     */
    public static final int TEXT_SIZE =  DisplayUtils.dpToPx(20);
    public static final int TEXT_PADDING = DisplayUtils.dpToPx(0);

    /**
     * Map size in map units. updateProjection only ever raises these to the plan size, never
     * lowers them; they also scale relative locations and bound the map box used by clampToBounds.
     */
    float mapWidth;
    float mapHeight;
    /**
     * Screen pixels per map unit at which the whole map fits; set by updateProjection and replaced
     * by clampToBounds when that method rescales the camera.
     */
    private float fitScale;
    private int heading;

    /**
     * True from init until the first onSurfaceChanged finishes; while true, setMode3D does not
     * rebuild the projection because the view size is still unknown.
     */
    private boolean sizeChanged;
    /**
     * Set by requestDraw and cleared at the start of onDrawFrame, so repeated requests between two
     * frames become a single requestRender call.
     */
    private boolean renderRequested;
    private boolean renderingPaused;
    /**
     * One flag guards both cached matrices, the view-projection and its inverse; see
     * getViewProjection for why the order of calls matters.
     */
    private boolean matricesDirty;
    private boolean dataReady;
    private boolean is3D;
    /**
     * Z scale applied to walls and booths; animateZoomIn moves it from 0 (flat) to 1 (full
     * height).
     */
    float depthScale;
    private boolean highMemory;
    private long lastFrameTime;

    private GLLayer mainLayer;
    private GLLayer overlayLayer;
    private CameraMatrix camera;

    private InitializeEndListener initializeEndListener;
    private MapMovedListener mapMovedListener;
    SelectableItemListener selectableListener;
    private TouchListener touchListener;

    /**
     * Items carrying a highlight state. Copy-on-write, so the GL thread can iterate it for flags
     * while UI-thread code adds items without a lock.
     */
    CopyOnWriteArrayList<MapItem> selectedItems;
    /**
     * Keyed by POI id as int; handleTap only selects a tapped POI whose entry here is true.
     */
    private SparseBooleanArray selectedPoiIds;

    private float[] inverseMatrix;

    private GLText glText;

    Plan plan;

    private PoiItem[] pois;
    List<BoothItem> booths;
    WallRenderer[] walls;
    private Tile[][] tiles;
    /**
     * Scratch arrays for updateTiles, created on first use from gridCols and gridRows and reused
     * every frame: gridPoints holds each grid corner's projected position, minSpacing one entry
     * per tile.
     */
    private float[][][] gridPoints;
    private float[][] minSpacing;
    private float[][] horizontalDistances;
    private float[][] verticalDistances;
    private ThumbnailLayer thumbnail;
    private LocationMarker locationMarker;
    private PathFindingLayer pathFinding;
    private List<MapMarker> markers;
    private List<TextLabel> textLabels;

    /**
     * Grid corners are one more than tiles in each direction, so gridCols = tileCols + 1 and
     * gridRows = tileRows + 1; setupTiles fills all four.
     */
    private int gridCols;
    private int gridRows;
    private int tileCols;
    private int tileRows;
    private float wallHeightValue;
    private int[] globalColors;
    private float[] viewProjectionMatrix;
    private float[] projectionMatrix;
    /**
     * Pixel-space orthographic matrix with y pointing down; its inverse turns clip coordinates
     * back into view pixels in getViewProjection.
     */
    private float[] orthoMatrix;
    /**
     * These four arrays are per-frame copies written by snapshotMatrices and read while that frame
     * draws.
     */
    private float[] drawProjection;
    private float[] drawModelView;
    private float[] drawInverse;
    private float[] matrix3dTo2d;

    /**
     * Map point the tilt rotates about, taken on the first setTilt call and reused until resetView
     * clears it.
     */
    private PointF tiltPivot;

    /**
     * Both sizes start at -1, so the first size onSurfaceChanged reports always counts as a
     * change.
     */
    private int viewHeight;
    private int viewWidth;

    /**
     * Instantiates a new MapGLSurfaceView object.
     *
     * @param context
     */
    public MapGLSurfaceView(Context context) {
        super(context);
        init();
    }

    /**
     * Instantiates a new MapGLSurfaceView object. This variation is called
     * when the view is inflated from an xml.
     *
     * @param context the context
     * @param attr the attr
     */
    public MapGLSurfaceView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    /**
     * Release map data from memory.
     */
    public void releaseLayers() {
        mainLayer.release();// tiles
        overlayLayer.release();// pois etc
    }

    /**
     * Sets up state before any GL callback runs. The layers, camera and matrices made here last
     * for the view's lifetime, while plan data arrives later through setMap and loadMap.
     */
    private void init() {
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        final int memClass = activityManager.getMemoryClass();
        // Memory class is in megabytes; 48 or more counts as a high-memory device.
        highMemory = memClass >= 48;

        renderingPaused = false;
        tiltPivot = null;
        viewHeight = -1;
        viewWidth = -1;
        selectedPoiIds = new SparseBooleanArray();
        matricesDirty = true;
        dataReady = false;
        sizeChanged = true;

        camera = new CameraMatrix();
        projectionMatrix = new float[16];
        orthoMatrix = new float[16];
        selectedItems = new CopyOnWriteArrayList<MapItem>();

        // As the draw calls use them, the main layer serves the thumbnail, tiles and booths, and
        // the overlay layer serves POIs, path, labels, flags and markers.
        mainLayer = new GLLayer(getContext(), this, true);
        overlayLayer = new GLLayer(getContext(), this, false);

        // Installed as the view's own touch listener; setMode3D forwards the 3D flag to it as
        // well.
        touchListener = new TouchListener(this);
        setOnTouchListener(touchListener);

        setMode3D(false);
    }

    @Override
    public void onSurfaceCreated(final GL10 unused, final EGLConfig config) {
        lastFrameTime = System.currentTimeMillis();

        glText = new GLText(getContext().getAssets());
        glText.load(null, TEXT_SIZE, TEXT_PADDING, TEXT_PADDING);
        // The text renderer is published through a static holder so other render classes can reach
        // it; each new surface replaces the previous one.
        GLTextHolder.instance = glText;

        GLES11.glShadeModel(GLES11.GL_SMOOTH); 		//Enable Smooth Shading
        loadMap();

    }

    /**
     * Marks the map data as ready, notifies the initialize end listener and animates the walls in.
     */
    public void reloadMap() {
        // Reached on the GL thread through onEvent. Setting dataReady lets onDrawFrame draw walls,
        // booths, path, labels, POIs and flags.
        dataReady = true;
        if (initializeEndListener != null) {
            initializeEndListener.onInitializeEnd();
        }
        // Walls restart flat and rise to full height as animateZoomIn moves depthScale from 0 to
        // 1.
        depthScale = 0;
        animateZoomIn();
        requestDraw();
    }

    @Override
    public void onSurfaceChanged(final GL10 unused, final int width, int height) {
        if (height == 0) {
            height = 1;    //To prevent divide by zero
        }
        // Only a real size change rebuilds the projection and resets the camera; a repeated size,
        // such as after a resume, keeps the user's view and only reclamps it.
        sizeChanged = !(viewWidth == width && viewHeight == height);
        viewWidth = width;
        viewHeight = height;

        GLES11.glViewport(0, 0, width, height);

        if (sizeChanged) {
            updateProjection(width, height);
        } else {
            clampToBounds();
        }
        sizeChanged = false;
    }

    /**
     * Rebuilds the projection and resets the camera to the starting view for the current mode.
     * Returns early, changing nothing, while either map size is still zero.
     */
    private void updateProjection(final int width, final int height) {
        mapWidth = plan.getSizeX() != null ? Math.max(plan.getSizeX(), mapWidth) : mapWidth;
        mapHeight = plan.getSizeY() != null ? Math.max(plan.getSizeY(), mapHeight) : mapHeight;
        if (mapWidth == 0 || mapHeight == 0) {
            return;
        }
        // Example: a 1080 x 1920 view and a 2000 x 1500 map give min(0.54, 1.28) = 0.54 pixels per
        // map unit, so the width fits exactly.
        fitScale = Math.min(width / mapWidth, height / mapHeight);

        final float left;
        final float bottom;
        final float right;
        final float top;
        if (is3D) {
            // The frustum has a 60 degree vertical field at the near plane 50: offset = 50 *
            // tan(30 degrees), about 28.87, and the horizontal extent is that times the aspect
            // ratio.
            final float ratio = (float) width / height;
            final float camera = 50;
            final float fov = 60;
            final float offset = (float) (camera * Math.tan(fov * Math.PI / 360f));
            left = -offset;
            bottom = offset;
            right = -left;
            top = -bottom;
            // In 3D the ortho matrix spans depths -4000 to 0 and is kept for the screen-space
            // pass, while the perspective frustum drives the scene.
            Matrix.orthoM(orthoMatrix, 0, 0, width, height, 0, -4000, 0);
            Matrix.frustumM(projectionMatrix, 0, left * ratio, right * ratio, bottom, top, camera, 4000);
        } else {
            Matrix.orthoM(orthoMatrix, 0, 0, width, height, 0, is3D ? 50 : 1, 4000);
            // In 2D the projection is a copy of the ortho matrix, so later writes to one array do
            // not touch the other.
            projectionMatrix = orthoMatrix.clone();
        }
        Matrix.setIdentityM(camera.getMatrix(), 0);
        if (is3D) {
            // Starting 3D view: camera placed at x = mapWidth / 2, y = mapHeight, z = 300, then
            // pitched about x by -PI / 3.5 radians, about -51.4 degrees.
            Matrix.translateM(camera.getMatrix(), 0, mapWidth / 2, mapHeight, 300);
            Matrix.rotateM(camera.getMatrix(), 0, (float) Math.toDegrees(-Math.PI / 3.5f), 1f, 0, 0);
            camera.markDirty(true);
        } else {
            // Starting 2D view: scaled by 1 / fitScale so the whole map fits, pushed to z 3900
            // inside the 1 to 4000 depth range, then clamped to centre it.
            Matrix.scaleM(camera.getMatrix(), 0, 1f / fitScale, 1f / fitScale, 1);
            Matrix.translateM(camera.getMatrix(), 0, 0, 0, 3900);
            camera.markDirty(true);
            clampToBounds();
        }
        camera.markDirty(true);

        requestDraw();
        if (mapMovedListener != null) {
            mapMovedListener.onMapMoved();
        }
    }

    @Override
    public void onDrawFrame(final GL10 unused) {
        // Cleared first so that a requestDraw made while this frame draws queues another frame
        // instead of being swallowed.
        renderRequested = false;
        // Forces snapshotMatrices to rebuild both cached matrices from the camera as it is at the
        // start of this frame.
        matricesDirty = true;

        final long currentTime = System.currentTimeMillis();
        final float elapsed = (currentTime - lastFrameTime) / 1000f;
        lastFrameTime = currentTime;

        // A paused view still updates the frame timestamp but issues no GL calls for this frame.
        if (renderingPaused) {
            return;
        }

        // The snapshot is taken before the plan check, so the per-frame matrix copies exist even
        // for frames that draw no plan.
        snapshotMatrices();
        if (plan == null) {
            return;
        }

        GLES11.glClearColor(0, 0, 0, 0);
        GLES11.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        GLES11.glMatrixMode(GL10.GL_PROJECTION);
        GLES11.glLoadMatrixf(drawProjection, 0);
        GLES11.glMatrixMode(GL10.GL_MODELVIEW);
        GLES11.glLoadMatrixf(camera.getFinalMatrix(), 0);

        // Test if we are facing the camera.  If not, draw in reverse.
        if (is3D) {
            GLES11.glEnable(GL10.GL_DEPTH_TEST);
        }
        // Worked out once per frame and handed to every layer's draw call.
        final boolean inverse = isFacingAway();

        // Tiles go first with depth testing off, so they lie under everything drawn after them.
        updateTiles();

        if (dataReady) {
            drawWallsAndBooths(inverse);
        }
        if (dataReady) {
            drawPathFinding(inverse);
        }
        if (dataReady) {
            drawTextLabels(inverse);
        }
        // The location marker draws whether or not the map data is ready.
        drawLocationMarker();

        // From here the projection is the per-frame ortho copy, so POIs, flags and user markers
        // use the pixel-space projection; the modelview stack keeps the camera matrix loaded
        // above.
        GLES11.glMatrixMode(GL10.GL_PROJECTION);
        GLES11.glLoadMatrixf(drawModelView, 0);
        GLES11.glMatrixMode(GL10.GL_MODELVIEW);

        if (dataReady) {
            drawPois(inverse);
        }
        if (dataReady) {
            drawSelectedItems(inverse);
        }
        drawUserMarkers();
        
        // Depth testing is left off between frames; the next frame enables it again before the
        // tiles only in 3D.
        GLES11.glDisable(GL10.GL_DEPTH_TEST);
    }

    /**
     * Projects every grid corner to view pixels, finds for each tile its shortest projected edge,
     * and picks that tile's texture level from it, so tiles that look small on screen, far away in
     * 3D or zoomed out, use coarser textures.
     */
    private void updateTiles() {
        GLES11.glDisable(GL10.GL_DEPTH_TEST);

        if (thumbnail != null) {
            ThumbnailLayer.enableGlState();
            thumbnail.draw(mainLayer);
            ThumbnailLayer.disableGlState();
        }

        if (gridCols > 0 && gridRows > 0 && tiles != null) {
            // Arrays are sized once from the grid. minSpacing is (gridCols - 1) by (gridRows - 1),
            // which equals tileCols by tileRows, so it can be indexed by a tile's column and row.
            if (gridPoints == null) {
                gridPoints = new float[gridCols][gridRows][3];
            }
            if (minSpacing == null) {
                minSpacing = new float[gridCols - 1][gridRows - 1];
            }
            if (verticalDistances == null) {
                verticalDistances = new float[gridCols][gridRows];
            }
            if (horizontalDistances == null) {
                horizontalDistances = new float[gridCols][gridRows];
            }

            // precalculate points for bounds testing
            for (int col = 0; col < gridCols; col++) {
                for (int row = 0; row < gridRows; row++) {
                    // Each corner sits at (col, row) times Tile.SIZE in map units at height 0 and
                    // is projected through the view-projection matrix.
                    gridPoints[col][row] = GeometryUtils.transformPoint(
                            getViewProjection(),
                            new float[] {col * Tile.SIZE, row * Tile.SIZE, 0});
                }
            }
            PointF temp;
            // find pixel distance between tiles in 3D
            for (int col = 0; col < gridCols; col++) {
                for (int row = 0; row < gridRows; row++) {
                    float horizontal, vertical;
                    // The last column has no right neighbour and the last row no lower one, so
                    // those lengths are set to 0; the minimum below never reads them.
                    if (col < gridCols - 1) {
                        temp = new PointF(
                                gridPoints[col][row][0] - gridPoints[col + 1][row][0],
                                gridPoints[col][row][1] - gridPoints[col + 1][row][1]);
                        horizontal = FloatMath.sqrt(temp.x * temp.x + temp.y * temp.y);
                    } else {
                        horizontal = 0;
                    }

                    if (row < gridRows - 1) {
                        temp = new PointF(
                                gridPoints[col][row][0] - gridPoints[col][row + 1][0],
                                gridPoints[col][row][1] - gridPoints[col][row + 1][1]);
                        vertical = FloatMath.sqrt(temp.x * temp.x + temp.y * temp.y);
                    } else {
                        vertical = 0;
                    }

                    horizontalDistances[col][row] = horizontal;
                    verticalDistances[col][row] = vertical;
                }
            }

            // find minimum pixel distance between tiles
            for (int col = 0; col < gridCols - 1; col++) {
                for (int row = 0; row < gridRows - 1; row++) {
                    // A tile's four edges are its top (horizontal at its own corner), left
                    // (vertical at its own corner), right (vertical at the next column) and bottom
                    // (horizontal at the next row); the shortest decides its detail.
                    minSpacing[col][row] = Math.min(horizontalDistances[col][row], verticalDistances[col][row]);
                    minSpacing[col][row] = Math.min(minSpacing[col][row], verticalDistances[col + 1][row]);
                    minSpacing[col][row] = Math.min(minSpacing[col][row], horizontalDistances[col][row + 1]);
                }
            }

            Tile.enableGlState();
            for (Tile[] tiles2 : tiles) {
                if (tiles2 == null) {
                    continue;
                }
                for (Tile tile : tiles2) {
                    // Level = floor(128 / spacing), capped at plan.getLod() - 1. Example: an edge
                    // of 256 px gives level 0, 64 px gives 2, 20 px gives 6 before the cap. A zero
                    // spacing gives infinity, which casts to Integer.MAX_VALUE and is then capped.
                    final int lod = Math.min((int) FloatMath.floor(128f / minSpacing[tile.getCol()][tile.getRow()]), plan.getLod() - 1);
                    tile.updateLod(mainLayer, lod);
                }
            }
            Tile.disableGlState();

        }

        // Turned back on for everything after the tiles, in 2D as well as in 3D.
        GLES11.glEnable(GL10.GL_DEPTH_TEST);
    }

    private void drawWallsAndBooths(final boolean inverse) {
        GLES10.glPushMatrix();
        // Scaling only z squashes wall and booth heights by depthScale; the push and pop keep that
        // scale from reaching the layers drawn afterwards.
        GLES10.glScalef(1, 1, depthScale);
        if (walls != null) {
            WallRenderer.enableGlState();
            for (WallRenderer wall : walls) {
                wall.draw(is3D, inverse);
            }
            WallRenderer.disableGlState();
        }

        if (booths != null) {
            BoothItem.enableGlState();
            for (BoothItem booth : booths) {
                booth.draw(mainLayer, inverse);
            }
            BoothItem.disableGlState();
        }
        GLES10.glPopMatrix();
    }

    private void drawPois(final boolean inverse) {
        if (pois != null && pois.length > 0) {
            PoiItem.enableGlState();
            for (PoiItem poi : pois) {
                poi.draw(overlayLayer, inverse);
            }
            PoiItem.disableGlState(is3D);
        }
    }

    private void drawPathFinding(final boolean inverse) {
        if (pathFinding != null) {
            PathFindingLayer.enableGlState();
            pathFinding.draw(overlayLayer);
            PathFindingLayer.disableGlState(is3D);
        }
    }

    private void drawSelectedItems(final boolean inverse) {
        if (selectedItems == null || selectedItems.isEmpty()) {
            return;
        }
        // Flags of highlighted items draw textured and alpha-blended with depth testing off, so
        // they show over walls and booths.
        setupTextureState();
        for (MapItem item : selectedItems) {
            item.drawFlag(overlayLayer, inverse);
        }
        restoreTextureState(is3D);
    }

    private static void setupTextureState() {
        GLES11.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        GLES11.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        GLES11.glEnable(GL10.GL_TEXTURE_2D);
        // Minification uses trilinear mipmap filtering, sampling between the texture's mipmap
        // levels.
        GLES11.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES11.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        GLES11.glEnable(GL10.GL_BLEND);

        GLES11.glEnable(GL10.GL_POLYGON_OFFSET_FILL);
        // A negative offset pulls filled polygons toward the viewer in the depth buffer.
        GLES11.glPolygonOffset(-1, -1);
        GLES11.glDisable(GL10.GL_DEPTH_TEST);
    }

    private static void restoreTextureState(final boolean is3D) {
        GLES11.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        GLES11.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        GLES11.glDisable(GL10.GL_TEXTURE_2D);
        GLES11.glDisable(GL10.GL_BLEND);
        GLES11.glDisable(GL10.GL_POLYGON_OFFSET_FILL);
        // In 2D depth testing stays off after the flags; onDrawFrame turns it off at the end of
        // the frame in either mode.
        if (is3D) {
            GLES11.glEnable(GL10.GL_DEPTH_TEST);
        }
    }

    private void drawTextLabels(final boolean inverse) {
        if (textLabels != null && !textLabels.isEmpty()) {
            if (is3D) {
                // In 3D the labels are sorted in place every frame by TextLabel's own ordering
                // before drawing; in 2D the list order is used as it is.
                Collections.sort(textLabels);
            }
            TextLabel.enableGlState();
            for (TextLabel label : textLabels) {
                label.draw(overlayLayer, is3D);
            }
            TextLabel.disableGlState();
        }
    }

    private void drawLocationMarker() {
        if (locationMarker != null) {
            locationMarker.draw(overlayLayer, is3D, heading);
        }
    }

    private void drawUserMarkers() {
        if (markers != null && !markers.isEmpty()) {
            // The list is sorted in place every frame. handleTap relies on this same order when it
            // walks the list backwards, on the UI thread, so both hold the list's lock.
            synchronized (markers) {
                Collections.sort(markers);
                MapMarker.enableGlState();
                for (MapMarker marker : markers) {
                    marker.draw();
                }
                MapMarker.disableGlState();
            }
        }
    }

    /**
     * Gets the GL text renderer.
     *
     * @return the GL text renderer
     */
    public GLText getGLText() {
        return glText;
    }

    public int[] getGlobalColors() {
        return globalColors;
    }

    public int getColorVisit() {
        // The plan may name a palette entry by index, used directly on globalColors; without one,
        // visited items use entry 5 here and highlights use entry 4 below.
        final Short color = plan.getColorV();
        return color != null ? globalColors[color] : globalColors[5];
    }

    public int getColorHighlight() {
        final Short color = plan.getColorH();
        return color != null ? globalColors[color] : globalColors[4];
    }

    /**
     * Sets the mode, 3D or 2D
     *
     * @param is3D true if 3D , false otherwise
     */
    public void setMode3D(final boolean is3D) {
        // Only a real change does any work. Switching to 3D drops depthScale to 0 and then
        // animates it, so walls rise again each time 3D is entered.
        if (this.is3D != is3D) {
            this.is3D = is3D;
            touchListener.setMode3D(this.is3D);
            if (is3D()) {
                depthScale = 0;
            }

            // Before the first onSurfaceChanged the view size is unknown, so the projection is
            // left for that callback to build.
            if (!sizeChanged) {
                updateProjection(viewWidth, viewHeight);
            }

            if (is3D()) {
                animateZoomIn();
            }
        }
    }
    
    /**
     * Returns true if POI is visible, false otherwise
     * @param poi the poi
     * @return boolean
     */
    public boolean isPoiVisible(Poi poi){
    	// SparseBooleanArray returns false for ids never set, so a POI counts as hidden until
    	// setPoiVisible turns it on.
    	return selectedPoiIds.get(poi.getId().intValue());
    }

    /**
     * Sets visibility for pois
     *
     * @param poi poi object
     * @param isVisible true if visible, false otherwise
     */
    public void setPoiVisible(final Poi poi, final boolean isVisible) {
        selectedPoiIds.put(poi.getId().intValue(), isVisible);
        requestDraw();

    }

    /**
     * Gets the current size x.
     *
     * @return the current size x
     */
    public float getCurrentSizeX() {
        return mapWidth;
    }

    /**
     * Gets the current size y.
     *
     * @return the current size y
     */
    public float getCurrentSizeY() {
        return mapHeight;
    }

    /**
     * Sets the current size x.
     *
     * @param sizeX the new current size x
     */
    public void setCurrentSizeX(final float sizeX) {
        // Setting these does not rebuild the projection; updateProjection later keeps the larger
        // of this value and the plan size.
        mapWidth = sizeX;
    }

    /**
     * Sets the current size y.
     *
     * @param sizeY the new current size y
     */
    public void setCurrentSizeY(final float sizeY) {
        mapHeight = sizeY;
    }

    /**
     * Sets the plan.
     *
     * @param newPlan the new plan
     */
    public void setMap(final Plan newPlan) {
        // Only a different plan object is taken; its 3D height becomes the wall height, 0 when
        // unset. Tiles, POIs and map data are built from it by loadMap when the surface is next
        // created.
        if (newPlan != plan) {
            wallHeightValue = newPlan.getHeight3d() == null ? 0 : newPlan.getHeight3d();
            plan = newPlan;

        }
    }

    /**
     * The heading is passed to the location marker on each frame; no redraw is requested here.
     */
    public void setHeading(int heading) {
        this.heading = heading;
    }

    public void clearLocationMarker() {
        if (locationMarker != null) {
            locationMarker = null;
        }
        requestDraw();
    }

    public void addYouAreHereMarker(PointF position) {
        // A ground-level marker (height 0) with no click callback; the list is created lazily and
        // shared with the draw and tap code.
        MapMarker youAreHereMarker = new MapMarker(this, getContext(), getContext().getString(R.string.map_you_are_here), overlayLayer, position.x, position.y, 0);

        if (markers == null) {
            markers = new ArrayList<MapMarker>();
        }
        markers.add(youAreHereMarker);
        requestDraw();
    }

    public void addExhibitorMarkers(final long[] ids) {
        if (markers == null) {
            markers = new ArrayList<MapMarker>();
        }
        if (textLabels == null) {
            textLabels = new ArrayList<TextLabel>();
        }

        // Without booths, marker positions come from each exhibitor's map entries at height 0;
        // with booths, one marker per booth that holds any of the listed exhibitors, raised to
        // wall height.
        if (booths == null || booths.isEmpty()) {
            ExhibitorRepository exhibitorRepo = ExhibitorRepository.getInstance();
            List<Exhibitor> exhibitors = exhibitorRepo.getExhibitorsByIds(ids);
            if (exhibitors != null) {
                for (final Exhibitor exhibitor : exhibitors) {
                    List<AMapExhibitor> maps = exhibitor.getMaps();
                    if (maps != null) {
                        for (AMapExhibitor map : maps) {
                            // Only placements on the current plan get a marker, and each matching
                            // placement gets its own.
                            if (map.getMapId().intValue() == plan.getId().intValue()) {
                                MapMarker marker = new MapMarker(this, getContext(), exhibitor.getName(), overlayLayer, map.getX(), map.getY(), 0);
                                marker.setCallback(new MarkerCallback() {
                                    @Override
                                    public void onMarkerClicked(MapMarker marker) {
                                        if (selectableListener != null) {
                                            selectableListener.onItemSelected(exhibitor);
                                        }
                                    }
                                });
                                markers.add(marker);
                            }
                        }
                    }
                }
            }
        } else {
            for (final BoothItem booth : booths) {
                // A null name string means the booth holds none of the requested exhibitors, so it
                // gets no marker.
                String str = booth.getExhibitorNamesByIds(ids);
                if (str != null) {
                    MapMarker marker = new MapMarker(this, getContext(), str, overlayLayer, booth.getX(), booth.getY(), getWallHeight());
                    marker.setCallback(new MarkerCallback() {
                        @Override
                        public void onMarkerClicked(MapMarker marker) {
                            // a single exhibitor is selected directly, several select the booth
                            final Exhibitor[] exhibitors = booth.getExhibitorsByIds(ids);
                            if (exhibitors == null || exhibitors.length <= 0) {
                                return;
                            }
                            if (exhibitors.length == 1) {
                                if (selectableListener != null) {
                                    selectableListener.onItemSelected(exhibitors[0]);
                                }
                            } else {
                                // Adding the booth to selectedItems makes its flag draw; a booth
                                // already in a path state keeps it, and only NONE becomes
                                // SELECTED.
                                selectedItems.add(booth);
                                if (booth.getSelectType() == SelectType.NONE) {
                                    booth.setSelectType(SelectType.SELECTED);
                                }
                                if (selectableListener != null) {
                                    selectableListener.onItemSelected(booth);
                                }
                            }
                        }
                    });
                    markers.add(marker);
                }
            }
        }
    }


    /**
     * Adds one ground-level marker per placement of each schedule item on the current plan;
     * tapping one reports the item itself to the listener. Null map entries are skipped.
     */
    public void addScheduleMarkers(final long[] ids) {
        if (markers == null) {
            markers = new ArrayList<MapMarker>();
        }
        if (textLabels == null) {
            textLabels = new ArrayList<TextLabel>();
        }

        ScheduleRepository scheduleRepo = ScheduleRepository.getInstance();
        List<ScheduleItem> items = scheduleRepo.getItemsByIds(ids);
        if (items != null) {
            for (final ScheduleItem item : items) {
                List<AMapScheduleItem> maps = item.getMaps();
                if (maps != null) {
                    for (AMapScheduleItem map : maps) {
                        if (map != null && map.getMapId().longValue() == plan.getId().longValue()) {
                            MapMarker marker = new MapMarker(this, getContext(), item.getName(), overlayLayer, map.getX(), map.getY(), 0);
                            marker.setCallback(new MarkerCallback() {
                                @Override
                                public void onMarkerClicked(MapMarker marker) {
                                    if (selectableListener != null) {
                                        selectableListener.onItemSelected(item);
                                    }
                                }
                            });
                            markers.add(marker);
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds every POI or booth whose refId equals the point's order value, adds it to
     * selectedItems once, and maps the point's role to a highlight: start, previous step, next
     * step or destination. A role not listed adds the item but leaves its state as it was.
     */
    private void setPathFindingStepPoint(final PathFindingPoint point) {
        if (point.getKind() == PointType.POI) {
            for (PoiItem poi : pois) {
                if (poi.getRefId() == point.getOrder()) {
                    if (!selectedItems.contains(poi)) {
                        selectedItems.add(poi);
                    }
                    switch (point.getType()) {
                        case start:
                            poi.setSelectType(SelectType.START);
                            break;
                        case prevStep:
                            poi.setSelectType(SelectType.PREVIOUS);
                            break;
                        case nextStep:
                            poi.setSelectType(SelectType.NEXT);
                            break;
                        case end:
                            poi.setSelectType(SelectType.DESTINATION);
                            break;
                    }
                }
            }
        } else if (point.getKind() == PointType.BOOTH) {
            for (BoothItem booth : booths) {
                if (booth.getRefId() == point.getOrder()) {
                    if (!selectedItems.contains(booth)) {
                        selectedItems.add(booth);
                    }
                    switch (point.getType()) {
                        case start:
                            booth.setSelectType(SelectType.START);
                            break;
                        case prevStep:
                            booth.setSelectType(SelectType.PREVIOUS);
                            break;
                        case nextStep:
                            booth.setSelectType(SelectType.NEXT);
                            break;
                        case end:
                            booth.setSelectType(SelectType.DESTINATION);
                            break;
                    }
                }
            }
        }
    }

    /**
     * The end point is applied second, so if both ends match the same item its highlight comes
     * from the end.
     */
    public void setPathFindingStep(final PathFindingStep step) {
        setPathFindingStepPoint(step.getStart());
        setPathFindingStepPoint(step.getEnd());
    }

    /**
     * Replaces any previous path layer, built with the plan's origin and scale; no redraw is
     * requested here.
     */
    public void setPathFinding(final ArrayList<SearchNode> paths) {
        pathFinding = new PathFindingLayer(this, plan.getOriginX(), plan.getOriginY(), plan.getScale());
        pathFinding.setPath(paths);
    }

    public void setStart(final MapItem item) {
        // Matches by item type and refId against this view's own booth or POI objects, so the
        // drawn item is highlighted even when the caller's MapItem is a different object.
        if (item.getItemType() == ItemType.BOOTH) {
            for (BoothItem booth : booths) {
                if (booth.getRefId() == item.getRefId()) {
                    if (!selectedItems.contains(booth)) {
                        selectedItems.add(booth);
                    }
                    booth.setSelectType(SelectType.START);
                }
            }
        } else if (item.getItemType() == ItemType.POI) {
            for (PoiItem poi : pois) {
                if (poi.getRefId() == item.getRefId()) {
                    if (!selectedItems.contains(poi)) {
                        selectedItems.add(poi);
                    }
                    poi.setSelectType(SelectType.START);
                }
            }
        }
    }

    public void setDestination(final MapItem item) {
        // Same matching as setStart, marking the drawn item as the destination.
        if (item.getItemType() == ItemType.BOOTH) {
            for (BoothItem booth : booths) {
                if (booth.getRefId() == item.getRefId()) {
                    if (!selectedItems.contains(booth)) {
                        selectedItems.add(booth);
                    }
                    booth.setSelectType(SelectType.DESTINATION);
                }
            }
        } else if (item.getItemType() == ItemType.POI) {
            for (PoiItem poi : pois) {
                if (poi.getRefId() == item.getRefId()) {
                    if (!selectedItems.contains(poi)) {
                        selectedItems.add(poi);
                    }
                    poi.setSelectType(SelectType.DESTINATION);
                }
            }
        }
    }

    public void clearPathHighlights() {
        // Resets start and intermediate step highlights but keeps the destination; the items stay
        // in selectedItems and only their state changes.
        for (MapItem item : selectedItems) {
            if (item.getSelectType() == SelectType.PREVIOUS
                    || item.getSelectType() == SelectType.NEXT
                    || item.getSelectType() == SelectType.START) {
                item.setSelectType(SelectType.NONE);
            }
        }
        pathFinding = null;
    }

    public void clearDestinationHighlights() {
        // Mirror of clearPathHighlights: keeps the start and resets the destination and step
        // highlights, then drops the path layer.
        for (MapItem item : selectedItems) {
            if (item.getSelectType() == SelectType.PREVIOUS
                    || item.getSelectType() == SelectType.NEXT
                    || item.getSelectType() == SelectType.DESTINATION) {
                item.setSelectType(SelectType.NONE);
            }
        }
        pathFinding = null;
    }

    private void loadMap() {
        // Runs on the GL thread from onSurfaceCreated. Tiles and POIs are built here at once, the
        // rest of the map data comes from MapDataLoader on the background executor, and dataReady
        // stays false until reloadMap.
        dataReady = false;

        // Palette from MapProvider, or six built-in ARGB colours when none is available;
        // getColorHighlight and getColorVisit fall back to entries 4 and 5.
        globalColors = MapProvider.getInstance().getColors();
        if (globalColors == null) {
            globalColors = new int[] {
                    -0x1000000,// black
                    -0xcccccd,// dark grey
                    -0x333334,// light grey
                    -0x666667,// grey
                    -0x161400,// highlight
                    -0xff0100	// visit
            };
        }

        setupTiles();
        loadMapData();
        buildPois();

        requestDraw();
    }

    private void setupTiles() {
        // Does nothing without an image name or both sizes. When a size is not positive it also
        // returns, after the thumbnail has already been replaced, leaving the earlier grid in
        // place.
        if (TextUtils.isEmpty(plan.getImg()) || plan.getSizeY() == null || plan.getSizeX() == null) {
            return;
        }

        if (!TextUtils.isEmpty(plan.getThumb())) {
            thumbnail = new ThumbnailLayer(this, plan.getThumb(), plan.getSizeX(), plan.getSizeY());
        } else {
            thumbnail =  null;
        }

        final int mapWidth = plan.getSizeX().intValue();
        final int mapHeight = plan.getSizeY().intValue();

        if (mapWidth <= 0 || mapHeight <= 0) {
            return;
        }

        // Example with a tile size of 256 and a 1000-unit width: tileCols = 999 / 256 + 1 = 4 and
        // gridCols = 5. The -1 keeps an exact multiple from adding a tile: 1024 also gives 4
        // tiles.
        gridCols = (mapWidth - 1) / Tile.SIZE + 2;
        gridRows = (mapHeight - 1) / Tile.SIZE + 2;
        tileCols = (mapWidth - 1) / Tile.SIZE + 1;
        tileRows = (mapHeight - 1) / Tile.SIZE + 1;

        String baseName;
        String ext;
        // The extension keeps its dot; a name with no dot, or only a leading dot, gets an empty
        // extension and the whole name as its base.
        final int lastDotIndex = plan.getImg().lastIndexOf(".");
        if (lastDotIndex > 0) {
            baseName = plan.getImg().substring(0, lastDotIndex);
            ext = plan.getImg().substring(lastDotIndex);
        } else {
            baseName = plan.getImg();
            ext = "";
        }

        tiles = new Tile[tileCols][tileRows];
        final int lod = plan.getLod();

        for (int col = 0; col < tileCols; col++) {
            for (int row = 0; row < tileRows; row++) {
                Tile tile = new Tile(this, col, row, lod);
                String[] textures = new String[lod];
                // Level n uses a texture covering 2^n by 2^n base tiles at scale 1 / 2^n. Example:
                // tile (5, 3) at level 2 uses scale 0.25 and cell (1, 0).
                for (int level = 0, scale = 1; level < lod; level++, scale <<= 1) {
                    textures[level] = Tile.tileName(baseName, ext, 1f / scale, col / scale, row / scale);
                }
                tile.setTextureNames(textures);
                tiles[col][row] = tile;
            }
        }
    }

    private void loadMapData() {
        // Runs later on the shared background thread; the loader receives this view and the plan
        // id.
        backgroundExecutor.execute(new MapDataLoader(this, plan.getId()));
    }

    private void buildPois() {
        // One PoiItem per plan POI, in plan order; handleTap searches them from the end, so later
        // entries win where they overlap. Without a POI list the previous array is kept.
        if (plan.getPoi() != null) {
            pois = new PoiItem[plan.getPoi().size()];
            int index = 0;
            for (AMapPoi poi : plan.getPoi()) {
                pois[index] = new PoiItem(this);
                pois[index].bind(poi.getPoi(), poi);
                index++;
            }
        }
    }

    /**
     * Requests a redraw for the given touch event.
     *
     * @param event touch event
     */
    public void requestRedraw(MotionEvent event) {
        // The event is not used; this only forwards to requestDraw.
        requestDraw();
    }

    /**
     * Handles a single tap: clears the previous tap selection, then checks the markers,
     * the highlighted items, the POIs and the booths for a hit.
     *
     * @param event tap event
     */
    public void handleTap(final MotionEvent event) {
        boolean hasSelected = false;
        // see if the touch intercepts one of our entities
        final PointF tapPoint = new PointF(event.getX(), event.getY());
        // The camera may have moved since the last frame, so the cached inverse is rebuilt before
        // the tap is unprojected.
        invalidateMatrices();
        // Booths and non-POI items are hit-tested in map units on the plane at wall height;
        // markers and POIs use the raw screen point. The call after this drops plain SELECTED
        // highlights from the previous tap, keeps path states and does not notify.
        final PointF mapPoint = screenToMap(tapPoint, getWallHeight());

        // deselect markers that were already selected
        clearSelection(false, false, false);

        // First check if a marker was tapped
        if (markers != null && !markers.isEmpty()) {
            // The first hit from the end is the marker drawn last, so the one on top; only its
            // callback runs.
            synchronized (markers) {
                for (ListIterator<MapMarker> i = markers.listIterator(markers.size()); i.hasPrevious(); ) {
                    final MapMarker marker = i.previous();
                    if (marker.contains(tapPoint)) {
                        marker.notifyClicked();
                        hasSelected = true;
                        break;
                    }
                }
            }
        }

        // select previously selected items
        if (!hasSelected && selectedItems != null) {
            for (MapItem item : selectedItems) {
                // Only items in a path state (start, previous, next, destination) are hit here;
                // notifySelected reports them without changing their state.
                if (item.getSelectType() == SelectType.NONE || item.getSelectType() == SelectType.SELECTED) {
                    // non selectable type
                    continue;
                }

                if (item instanceof PoiItem) {
                    if (item.contains(tapPoint)) {
                        notifySelected(item);
                        hasSelected = true;
                        break;
                    }
                } else {
                    if (item.contains(mapPoint)) {
                        notifySelected(item);
                        hasSelected = true;
                        break;
                    }
                }
            }
        }

        // No previously selected items, check if the user tapped a POI
        if (!hasSelected && pois != null) {
            // A tapped POI is only taken when its id was switched on with setPoiVisible; a hidden
            // POI under the tap lets the search go on to the booths.
            for (int index = pois.length - 1; index >= 0; index--) {
                final PoiItem poi = pois[index];
                if (poi.contains(tapPoint)) {
                    if (selectedPoiIds.get(poi.getPoi().getId().intValue())) {
                        if (poi.getSelectType() == SelectType.NONE) {
                            poi.setSelectType(SelectType.SELECTED);
                        }
                        selectedItems.add(poi);
                        hasSelected = true;

                        if (selectableListener != null) {
                            selectableListener.onItemSelected(poi);
                        }
                        break;
                    }
                }
            }
        }

        // No previously selected items, check if the user tapped a booth
        if (!hasSelected && booths != null) {
            // Booths are tested in list order, and the first one containing the map point is
            // taken.
            for (final BoothItem booth : booths) {
                if (booth.contains(mapPoint)) {
                    selectedItems.add(booth);
                    if (booth.getSelectType() == SelectType.NONE) {
                        booth.setSelectType(SelectType.SELECTED);
                    }

                    hasSelected = true;
                    if (selectableListener != null) {
                        selectableListener.onItemSelected(booth);
                    }
                    break;
                }
            }
        }
        // A tap that hits nothing tells the listener that the selection is cleared.
        if (!hasSelected) {
            selectableListener.onSelectionCleared();
        }
        requestDraw();
    }

    private void notifySelected(MapItem item) {
        // Reports only items in a path state; any other state is ignored.
        switch (item.getSelectType()) {
            case PREVIOUS:
            case NEXT:
            case DESTINATION:
            case START:
                // selected
                if (selectableListener != null) {
                    selectableListener.onItemSelected(item);
                }
                break;
        }
    }

    /**
     * Pan.
     *
     * @param event MotionEvent event
     * @param distanceX the distance x
     * @param distanceY the distance y
     */
    public void pan(final MotionEvent event, final float distanceX, final float distanceY) {
        // The current and the earlier finger positions are both unprojected onto the ground plane
        // and their difference is applied in map units, so the point under the finger stays under
        // it in 2D and 3D.
        PointF onMap = screenToMap(new PointF(event.getX(), event.getY()), 0);
        PointF offset = screenToMap(new PointF(event.getX() - distanceX, event.getY() - distanceY), 0);
        float[] translation = new float[16];
        Matrix.setIdentityM(translation, 0);
        Matrix.translateM(translation, 0, onMap.x - offset.x, onMap.y - offset.y, 0);
        // The translation is applied before the existing camera transform. The camera is cloned
        // because android.opengl.Matrix.multiplyMM gives undefined results when the result array
        // is also one of its inputs.
        Matrix.multiplyMM(camera.getMatrix(), 0, translation, 0, camera.getMatrix().clone(), 0);
        camera.markDirty(true);
        requestDraw();
        if (mapMovedListener != null) {
            mapMovedListener.onMapMoved();
        }
    }

    /**
     * Zoom.
     *
     * @param focus the focus
     * @param scaleFactor the scale factor
     */
    public void zoom(final PointF focus, final float scaleFactor) {
        // In 3D zoom moves the camera along its local z axis. Example: scaleFactor 1.5 gives 900 *
        // (1 - 1.5) = -450; 0.5 gives -900 * (1 - 2) = 900. clampToBounds then keeps z at 100 or
        // more.
        if (is3D) {
            float depth;
            if (scaleFactor > 1) {
                depth = 300 * 3 * (1 - scaleFactor);
            } else {
                depth = 300 * 3 * -(1 - 1 / scaleFactor);
            }
            Matrix.translateM(camera.getMatrix(), 0, 0, 0, depth);
            camera.markDirty(true);
            clampToBounds();
        } else {
            // In 2D the scale is applied about the focus point; the previous matrix is saved and
            // restored when the new zoom level would exceed plan.getMaxzoom().
            float[] tempMatrix = camera.getMatrix().clone();
            Matrix.translateM(camera.getMatrix(), 0, focus.x, focus.y, 0);
            Matrix.scaleM(camera.getMatrix(), 0, 1 / scaleFactor, 1 / scaleFactor, 1);
            Matrix.translateM(camera.getMatrix(), 0, -focus.x, -focus.y, 0);
            if (getZoomLevel() > plan.getMaxzoom()) {
                camera.setMatrix(tempMatrix);
            }
            camera.markDirty(true);
        }
        requestDraw();
    }

    /**
     * Rotate.
     *
     * @param pivot the pivot
     * @param rotationAngle the rotation angle
     */
    public void rotate(final PointF pivot, final double rotationAngle) {
        // Rotates about the map point under the pivot, around the z axis, by the negated angle in
        // degrees, applied before the current camera transform as in pan.
        PointF onMap = screenToMap(new PointF(pivot.x, pivot.y), 0);
        float[] rotation = new float[16];
        Matrix.setIdentityM(rotation, 0);
        Matrix.translateM(rotation, 0, onMap.x, onMap.y, 0);
        Matrix.rotateM(rotation, 0, (float) -Math.toDegrees(rotationAngle), 0, 0, 1.0f);
        Matrix.translateM(rotation, 0, -onMap.x, -onMap.y, 0);
        Matrix.multiplyMM(camera.getMatrix(), 0, rotation, 0, camera.getMatrix().clone(), 0);
        camera.markDirty(true);
        requestDraw();
    }

    /**
     * Sets the tilt.
     *
     * @param heightDiff the new tilt
     */
    public void setTilt(final float heightDiff) {
        float[] tilt = new float[16];
        Matrix.setIdentityM(tilt, 0);
        if (tiltPivot == null) {
            // The pivot lies at the horizontal centre and at 80% of the view height (height /
            // 1.25).
            tiltPivot = screenToMap(new PointF(viewWidth / 2f, viewHeight / 1.25f), 0);
        }
        float[] tempMatrix = camera.getMatrix().clone();
        // The angle is a fraction of a full turn: half the drag over the on-screen map height,
        // turned into degrees by the 360 below. Example: a 100 px drag on a 1000 px high map gives
        // 0.05, i.e. 18 degrees.
        final float angle = (heightDiff / getMapBounds().height()) / 2;	// tilt
        Matrix.translateM(tilt, 0, tiltPivot.x, tiltPivot.y, 0);
        // The axis is the camera matrix's first column, its own x axis, so the map pitches toward
        // or away from the viewer.
        Matrix.rotateM(tilt, 0, 360 * angle, camera.getMatrix()[0], camera.getMatrix()[1], camera.getMatrix()[2]);
        Matrix.translateM(tilt, 0, -tiltPivot.x, -tiltPivot.y, 0);
        Matrix.multiplyMM(camera.getMatrix(), 0, tilt, 0, camera.getMatrix().clone(), 0);
        camera.markDirty(true);
        //check angle prevent vertical tilt
        if (camera.getMatrix()[6] > 0 || camera.getMatrix()[10] > 1.0f || camera.getMatrix()[10] < 0.45f) {
            // Element 6 must stay at or below 0 and element 10 within [0.45, 1]; a tilt outside
            // these is undone as a whole, not clamped to the limit.
            camera.setMatrix(tempMatrix);
            camera.markDirty(true);
        }
        requestDraw();
        if (mapMovedListener != null) {
            mapMovedListener.onMapMoved();
        }
    }

    /**
     * Axis-aligned box around the four map corners after the camera transform alone, without
     * projection; with rotation the box is larger than the map itself.
     */
    private RectF getMapBounds() {
        float[] mapVector0 = {0, 0, 0};
        float[] mapVectorX = {mapWidth, 0, 0};
        float[] mapVectorY = {0, mapHeight, 0};
        float[] mapVectorXYZ = {mapWidth, mapHeight, 0};

        float[] vector0 = GeometryUtils.transformPoint(getCameraMatrix(), mapVector0);
        float[] vectorX = GeometryUtils.transformPoint(getCameraMatrix(), mapVectorX);
        float[] vectorY = GeometryUtils.transformPoint(getCameraMatrix(), mapVectorY);
        float[] vectorZ = GeometryUtils.transformPoint(getCameraMatrix(), mapVectorXYZ);

        return new RectF(Math.min(Math.min(vector0[0], vectorX[0]), Math.min(vectorY[0], vectorZ[0])),
                Math.min(Math.min(vector0[1], vectorX[1]), Math.min(vectorY[1], vectorZ[1])),
                Math.max(Math.max(vector0[0], vectorX[0]), Math.max(vectorY[0], vectorZ[0])),
                Math.max(Math.max(vector0[1], vectorX[1]), Math.max(vectorY[1], vectorZ[1])));
    }

    /**
     * Request a redraw.
     */
    public void requestDraw() {
        // Nothing is requested while paused; resumeRendering asks for a frame after clearing the
        // pause.
        if (!renderingPaused && !renderRequested) {
            renderRequested = true;
            try {
                requestRender();
            } catch (Exception e) {
                // render request failures are ignored
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus delivers MapIdEvent to onEvent only between onResume and onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Pauses drawing.
     */
    public void suspendRendering() {
        // onDrawFrame keeps being called but returns before drawing while this is set.
        renderingPaused = true;
    }

    /**
     * Resumes drawing.
     */
    public void resumeRendering() {
        renderingPaused = false;
        requestDraw();
    }

    public void invalidateMatrices() {
        // Marks both cached matrices for recompute on their next use.
        matricesDirty = true;
    }

    public void onIdle() {
    }

    /**
     * Resets the tilt pivot and clamps the map to the view bounds.
     */
    public void resetView() {
        tiltPivot = null;
        clampToBounds();
    }

    /**
     * Clamp the map to the view bounds, scaling to fit if necessary.
     */
    public void clampToBounds() {
        // In 3D only the camera's z translation (element 14) is limited, to 100 or more; x and y
        // are not bounded.
        if (is3D) {
            if (camera.getMatrix()[14] < 100) {
                camera.getMatrix()[14] = 100;
            }
        } else {
            // Example of the scale test: a 540 x 800 box in a 1080 x 1920 view gives min(2, 2.4) =
            // 2, so the camera scales by 0.5 about the view centre, fitScale becomes 2 and the box
            // is recomputed.
            RectF bounds = getMapBounds();
            // test scale
            float minScale = Math.min(viewWidth / bounds.width(), viewHeight / bounds.height());
            if (minScale > 1) {
                float[] center = {viewWidth / 2f, viewHeight / 2f};
                Matrix.translateM(camera.getMatrix(), 0, center[0], center[1], 0);
                Matrix.scaleM(camera.getMatrix(), 0, 1 / minScale, 1 / minScale, 1);
                Matrix.translateM(camera.getMatrix(), 0, -center[0], -center[1], 0);
                camera.markDirty(true);
                bounds = getMapBounds();
                fitScale = minScale;
            }

            // test X
            if (bounds.width() < viewWidth) {
                // centered
                float[] translation = {bounds.left - (viewWidth - bounds.width()) / 2f, 0, 0};
                // A box narrower than the view is centred: with left 100, width 600 and a 1080
                // view the gap is 480, so the shift is 100 - 240 = -140. Wider boxes are shifted
                // so no empty strip shows on the left, else on the right; the 0.000001 tolerance
                // ignores rounding.
                camera.setMatrix(GeometryUtils.translateMatrix(camera.getMatrix(), translation));
            } else if (bounds.left > 0.000001f) {
                float[] translation = {bounds.left, 0, 0};
                camera.setMatrix(GeometryUtils.translateMatrix(camera.getMatrix(), translation));
            } else if (bounds.left + bounds.width() < viewWidth - 0.000001f) {
                float[] translation = {bounds.left + bounds.width() - viewWidth, 0, 0};
                camera.setMatrix(GeometryUtils.translateMatrix(camera.getMatrix(), translation));
            }

            // test Y
            if (bounds.height() < viewHeight) {
                // centered
                float[] translation = {0, bounds.top - (viewHeight - bounds.height()) / 2f, 0};
                // Same rule for y, using top and the view height.
                camera.setMatrix(GeometryUtils.translateMatrix(camera.getMatrix(), translation));
            } else if (bounds.top > 0.000001f) {
                float[] translation = {0, bounds.top, 0};
                camera.setMatrix(GeometryUtils.translateMatrix(camera.getMatrix(), translation));
            } else if (bounds.top + bounds.height() < viewHeight - 0.000001f) {
                float[] translation = {0, bounds.top + bounds.height() - viewHeight, 0};
                camera.setMatrix(GeometryUtils.translateMatrix(camera.getMatrix(), translation));
            }
        }

        invalidateMatrices();
        camera.markDirty(true);
        getCameraMatrix();
        requestDraw();

        // Listeners hear about every clamp, including those run by onSurfaceChanged,
        // updateProjection, zoom in 3D and resetView.
        if (mapMovedListener != null) {
            mapMovedListener.onMapMoved();
        }
    }

    /**
     * Checks if we are facing away.
     *
     * @return true, if we are facing away
     */
    public boolean isFacingAway() {
        // Maps the map's +y direction through the camera; a negative y result means the plan is
        // seen from behind.
        return GeometryUtils.transformVector(getCameraMatrix(), new float[] {0, 1, 0})[1] < 0;
    }

    /**
     * Checks if map is 3D.
     *
     * @return true if 3D, false otherwise
     */
    public boolean is3D() {
        return is3D;
    }

    /**
     * Gets the plan object.
     *
     * @return the plan
     */
    public Plan getMap() {
        return plan;
    }

    /**
     * Gets the wall height
     *
     * @return wall height
     */
    public float getWallHeight() {
        return wallHeightValue;
    }

    /**
     * Sets the wall height
     *
     * @param wallHeight wall height
     */
    public void setWallHeight(final float wallHeight) {
        wallHeightValue = wallHeight;
    }

    /**
     * Clears selected items from the map.
     *
     * @param notifyListener true to tell the listener that the selection was cleared
     * @param clearAll true to reset every item
     * @param clearPathFinding true to also reset path steps and remove the path
     */
    public void clearSelection(final boolean notifyListener, final boolean clearAll, final boolean clearPathFinding) {
        // NONE and SELECTED always reset; NEXT and PREVIOUS only with clearPathFinding; START and
        // DESTINATION only with clearAll. Items stay in selectedItems and only their state
        // changes.
        if (selectedItems != null) {
            for (MapItem item : selectedItems) {
                if (clearAll
                        || item.getSelectType() == SelectType.NONE
                        || item.getSelectType() == SelectType.SELECTED
                        || ((item.getSelectType() == SelectType.NEXT
                        || item.getSelectType() == SelectType.PREVIOUS)
                        && clearPathFinding)) {
                    item.setSelectType(SelectType.NONE);
                }
            }
        }

        if (notifyListener && selectableListener != null) {
            selectableListener.onSelectionCleared();
        }

        if (clearPathFinding) {
            pathFinding = null;
        }
        requestDraw();
    }

    /**
     * Clear all selection.
     */
    public void clearAllSelection() {
        // Resets every state, drops the path layer and notifies the listener.
        clearSelection(true, true, true);
    }

    /**
     * Get the hypotenuse of entire map.
     * @return the diagonal length of the map
     */
    public int getDiagonal() {
        // Example: a 3000 x 4000 map gives 5000; the result is truncated to int.
        return (int) FloatMath.sqrt(mapWidth * mapWidth + mapHeight * mapHeight);
    }

    /**
     * Sets the new user location and draw it as a point on the map.
     *
     * @param location the new location
     */
    public void setNewRelativePosition(LocationUpdate location) {
        if (locationMarker == null) {
            locationMarker = new LocationMarker(this);
        }

        // Relative coordinates are fractions of the map size: (0.25, 0.5) on a 2000 x 1500 map
        // gives (500, 750). The point passed on is the shared static tempPoint.
        PointF point = scaleToPixels(location.relativeX, location.relativeY);

        locationMarker.setPosition(point);
        locationMarker.setAccuracy(location.accuracy);
        requestDraw();
    }

    private PointF scaleToPixels(final double x, final double y) {
        tempPoint.set((float) x * mapWidth, (float) y * mapHeight);
        return tempPoint;
    }

    /**
     * Sets the new direction of user, used to draw user image rotation
     *
     * @param heading the angle direction
     */
    public void setNewLocationDirection(final float heading) {
        // Ignored until a position update has created the marker.
        if (locationMarker != null) {
            locationMarker.setHeading(heading);
            requestDraw();
        }
    }

    private void snapshotMatrices() {
        // getInverseViewProjection has to run before viewProjectionMatrix is cloned. On the first frame it
        // is the call that allocates and fills viewProjectionMatrix, through getViewProjection.
        // The copies keep the matrices used for this frame fixed even if camera calls change the
        // live ones while it draws.
        drawInverse = getInverseViewProjection().clone();
        matrix3dTo2d = viewProjectionMatrix.clone();
        drawProjection = projectionMatrix.clone();
        drawModelView = orthoMatrix.clone();
    }

    /**
     * This frame's copy of the view-projection matrix; null before the first frame.
     */
    public float[] getTempMatrix3dTo2d() {
        return matrix3dTo2d;
    }

    /**
     * Gets the inverse matrix.
     *
     * @return the inverse matrix in GL format
     */
    public float[] getInverseViewProjection() {
        // The inverse is rebuilt whenever matricesDirty is set. onDrawFrame and invalidateMatrices
        // set it, and getInverseViewProjection clears it after recomputing from getViewProjection.
        if (matricesDirty || inverseMatrix == null) {
            if (inverseMatrix == null) {
                inverseMatrix = new float[16];
            }
            Matrix.invertM(inverseMatrix, 0, getViewProjection(), 0);
            matricesDirty = false;
        }
        return inverseMatrix;
    }

    /**
     * Get the view projection matrix in GL format
     *
     * @return the view projection matrix in GL format
     */
    public float[] getViewProjection() {
        // Both caches share matricesDirty, and whichever getter runs first after invalidation
        // clears it. getInverseViewProjection calls this one, so going through it refreshes both;
        // calling this one first refreshes only the product and leaves the old inverse in place.
        if (matricesDirty || viewProjectionMatrix == null) {
            if (viewProjectionMatrix == null) {
                viewProjectionMatrix = new float[16];
            }
            // Product = inverse ortho * projection * camera: map coordinates go to clip space and
            // back out to view pixels with y down, which is why transformPoint takes and returns
            // pixel units.
            Matrix.multiplyMM(viewProjectionMatrix, 0, getInverseOrtho(), 0, getProjectionModel(), 0);
            matricesDirty = false;
        }
        return viewProjectionMatrix;
    }

    /**
     * Gets the inverse ortho matrix.
     *
     * @return the inverse ortho in GL format
     */
    public float[] getInverseOrtho() {
        // Allocates and inverts on every call; nothing is cached.
        float[] inverse = new float[16];
        Matrix.invertM(inverse, 0, orthoMatrix, 0);
        return inverse;
    }

    /**
     * Gets the project model matrix.
     *
     * @return projection model matrix in GL format
     */
    public float[] getProjectionModel() {
        float[] projectionModel = new float[16];
        Matrix.multiplyMM(projectionModel, 0, projectionMatrix, 0, getCameraMatrix(), 0);
        return projectionModel;
    }

    /**
     * Get the camera matrix.
     *
     * @return the camera matrix in GL format
     */
    public float[] getCameraMatrix() {
        return camera.getFinalMatrix();
    }

    /**
     * Gets the zoom level as the scale of the camera matrix.
     *
     * @return the zoom level
     */
    public float getZoomLevel() {
        // Length of the camera's first column, its x scale, which rotation does not change.
        // Example: a camera scaled by 0.5 reads 0.5.
        final float[] matrix = getCameraMatrix();
        return FloatMath.sqrt(matrix[0] * matrix[0] + matrix[1] * matrix[1] + matrix[2] * matrix[2]);
    }

    /**
     * Transform the given point by the view projection matrix.
     * The point should be a [x, y, z] vector and the x and y
     * should be in pixel units.
     *
     * @param point point to transform
     * @return the transformed point
     */
    public float[] transformPoint(final float[] point) {
        final float[] gl = getViewProjection();
        return GeometryUtils.transformPoint(gl, point);
    }

    /**
     * Transform a point from screen to map coordinates.
     *
     * @param point point to transform
     * @param pointHeight point height
     * @return the transformed point in map coords
     */
    public PointF screenToMap(final PointF point, final float pointHeight) {
        // Casts a ray through the screen point between depths 50 and 4000, the near and far values
        // of the 3D frustum, and intersects it with the plane z = pointHeight.
        final float[] near = new float[] {point.x, point.y, 50};
        final float[] far = new float[] {point.x, point.y, 4000};

        final float[] nearMap = GeometryUtils.transformPoint(getInverseViewProjection(), near);
        final float[] farMap = GeometryUtils.transformPoint(getInverseViewProjection(), far);
        final float[] mapVector = {farMap[0] - nearMap[0], farMap[1] - nearMap[1], farMap[2] - nearMap[2]};

        // Example: near z 10, far z -90 and height 0 give time = (0 - 10) / -100 = 0.1. A ray with
        // no change in z gives non-finite coordinates.
        final float time = (pointHeight - nearMap[2]) / mapVector[2];
        return new PointF(mapVector[0] * time + nearMap[0], mapVector[1] * time + nearMap[1]);
    }

    private void animateZoomIn() {
        // ValueAnimator needs a Looper thread, so it is started on the main looper; each update is
        // sent back with queueEvent so depthScale is written on the GL thread. It runs 750 ms with
        // a quintic ease-out.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(750L);
                animator.setInterpolator(new EaseOutQuinticInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator gvFloatAnimator) {
                        final Float animatedValue = (Float) gvFloatAnimator.getAnimatedValue();
                        queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                depthScale = animatedValue;
                                requestDraw();
                            }
                        });
                    }
                });
                animator.start();
            }
        });
    }

    /**
     * Sets the listener object which will be called when map is moved.
     *
     * @param listener MapMovedListener
     */
    public void setOnMapMovedListener(final MapMovedListener listener) {
        mapMovedListener = listener;
    }

    /**
     * Sets the listener object which will be called when a selectable item is selected.
     *
     * @param listener SelectableItemListener
     */
    public void setOnSelectableItemSelectedListener(final SelectableItemListener listener) {
        selectableListener = listener;
    }

    /**
     * Sets the listener object which will be called when intial load of map is ended: data and plan
     *
     * @param initializeEndListener InitializeEndListener
     */
    public void setOnInitializeEndListener(final InitializeEndListener initializeEndListener) {
        this.initializeEndListener = initializeEndListener;
    }

    /**
     * Builds a bitmap of the booths and walls of the map.
     *
     * @param topLeft booths containing this point are left out
     * @param bottomRight booths containing this point are left out
     * @return bitmap of map or null if the scale or the size is 0
     */
    public Bitmap captureMapBitmap(final PointF topLeft, final PointF bottomRight) {
        // Bitmap size is the plan's sizePf values scaled by plan.getScale(); map points become
        // pixels as (p - origin) * scale. Example: origin (10, 20), scale 2, point (15, 25) gives
        // (10, 10).
        final PointF origin = new PointF(plan.getOriginX(), plan.getOriginY());
        final float scale = plan.getScale();
        final int width = (int) (plan.getSizePfX() * scale);
        final int height = (int) (plan.getSizePfY() * scale);

        final Bitmap bitmap;
        if (scale == 0 || width == 0 || height == 0) {
            bitmap = null;
        } else {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            final Path drawer = new Path();
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);

            // White background; booths fill black with the paint's default fill style, then the
            // same paint strokes walls 1 px wide.
            canvas.drawColor(Color.WHITE);

            PointF pixels;
            boolean first = true;
            for (BoothItem booth : booths) {
                // Booths in a path state, or under either given point, are left out of the image.
                if (booth.getSelectType() == SelectType.DESTINATION
                        || booth.getSelectType() == SelectType.START
                        || booth.getSelectType() == SelectType.NEXT
                        || booth.getSelectType() == SelectType.PREVIOUS
                        || booth.contains(topLeft)
                        || booth.contains(bottomRight)) {

                    continue;
                }
                // Each polygon starts with moveTo at its first point and is closed back to it
                // after the last.
                first = true;
                drawer.reset();
                for (PointF point : booth.getPoints()) {
                    pixels = point;

                    if (first) {
                        drawer.moveTo((pixels.x - origin.x) * scale, (pixels.y - origin.y) * scale);
                        first = false;
                    } else {
                        drawer.lineTo((pixels.x - origin.x) * scale, (pixels.y - origin.y) * scale);
                    }
                }
                drawer.close();
                canvas.drawPath(drawer, paint);
            }

            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.STROKE);

            List<Wall> walls = plan.getWallList();
            if (walls != null) {
                for (Wall wall : walls) {
                    first = true;
                    drawer.reset();
                    for (PointF point : wall.getListPoints()) {
                        pixels = point;

                        if (first) {
                            drawer.moveTo((pixels.x - origin.x) * scale, (pixels.y - origin.y) * scale);
                            first = false;
                        } else {
                            drawer.lineTo((pixels.x - origin.x) * scale, (pixels.y - origin.y) * scale);
                        }
                    }
                    drawer.close();
                    canvas.drawPath(drawer, paint);
                }
            }
            //no pois
        }
        return bitmap;
    }

    /**
     * Reload the map data if map has been updated from the server.
     *
     * @param event MapIdEvent
     */
    public void onEvent(final MapIdEvent event) {
        // Called by EventBus for MapIdEvent posts; only the plan shown here reloads, and the
        // reload is queued onto the GL thread, where onDrawFrame reads dataReady and depthScale.
        if (plan != null && plan.getId().longValue() == event.mapId) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    reloadMap();
                }
            });
        }
    }
}
