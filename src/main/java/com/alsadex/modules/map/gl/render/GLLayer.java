package com.alsadex.modules.map.gl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES11;
import android.opengl.GLUtils;

import com.alsadex.Application;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.update.BitmapFetcher;
import com.alsadex.util2.BitmapUtils;
import com.alsadex.util2.GeometryUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Texture cache of one group of map drawings. Images are decoded on a background thread and
 * uploaded on the GL thread by the first loadTexture call after they are ready; until then
 * loadTexture returns -1. A path with "://" or a leading '/' is fetched through BitmapFetcher, any
 * other name is a drawable of the app ("ic_feet.png" is R.drawable.ic_feet).
 */
public class GLLayer {

    private static final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /** Textures an evicting layer keeps before it deletes the least recently used one. */
    private static final int MAX_TEXTURES = 64;

    private final Context context;
    private final MapGLSurfaceView mapView;
    private final boolean evicting;
    private final LinkedHashMap<String, Integer> textures = new LinkedHashMap<String, Integer>(16, 0.75f, true);
    private final Map<String, Bitmap> decoded = new HashMap<String, Bitmap>();
    private final Set<String> pending = new HashSet<String>();
    private final Set<String> failed = new HashSet<String>();

    /**
     * @param evicting true to delete the least recently used texture beyond MAX_TEXTURES (map tiles)
     */
    public GLLayer(Context context, MapGLSurfaceView mapView, boolean evicting) {
        this.context = context;
        this.mapView = mapView;
        this.evicting = evicting;
    }

    /**
     * Called on the GL thread.
     *
     * @param size the side the image is scaled to, or 1 or less to keep its size
     * @param path url, file or drawable name of the image
     * @param mipmap true to have GL build the mipmap levels
     * @return the texture id, or -1 while the image is not ready or could not be read
     */
    public int loadTexture(final int size, final String path, boolean mipmap) {
        final String key = size + "|" + path;
        Integer id = textures.get(key);
        if (id != null) {
            return id;
        }
        Bitmap bitmap;
        synchronized (this) {
            bitmap = decoded.remove(key);
            if (bitmap == null) {
                if (!failed.contains(key) && pending.add(key)) {
                    decoder.execute(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap b = decode(size, path);
                            synchronized (GLLayer.this) {
                                if (pending.remove(key)) {
                                    if (b != null) {
                                        decoded.put(key, b);
                                    } else {
                                        failed.add(key);
                                    }
                                }
                            }
                            mapView.requestDraw();
                        }
                    });
                }
                return -1;
            }
        }
        int texture = upload(bitmap, mipmap);
        bitmap.recycle();
        textures.put(key, texture);
        evict();
        return texture;
    }

    /**
     * Uploads a bitmap made by the caller, which keeps ownership of it. Called on the GL thread.
     */
    public int uploadTexture(Bitmap bitmap) {
        int texture = upload(bitmap, true);
        textures.put("bitmap|" + texture, texture);
        return texture;
    }

    /**
     * Forgets every texture. Called when the GL surface is paused, which loses the GL context and
     * so every texture with it.
     */
    public synchronized void release() {
        textures.clear();
        for (Bitmap bitmap : decoded.values()) {
            bitmap.recycle();
        }
        decoded.clear();
        pending.clear();
        failed.clear();
    }

    private void evict() {
        if (!evicting) {
            return;
        }
        Iterator<Map.Entry<String, Integer>> it = textures.entrySet().iterator();
        while (textures.size() > MAX_TEXTURES && it.hasNext()) {
            GLES11.glDeleteTextures(1, new int[] {it.next().getValue()}, 0);
            it.remove();
        }
    }

    private static int upload(Bitmap bitmap, boolean mipmap) {
        int[] ids = new int[1];
        GLES11.glGenTextures(1, ids, 0);
        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, ids[0]);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_S, GLES11.GL_CLAMP_TO_EDGE);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_T, GLES11.GL_CLAMP_TO_EDGE);
        GLES11.glTexParameteri(GLES11.GL_TEXTURE_2D, GLES11.GL_GENERATE_MIPMAP, mipmap ? GLES11.GL_TRUE : GLES11.GL_FALSE);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, mipmap ? GLES11.GL_NEAREST_MIPMAP_LINEAR : GLES11.GL_LINEAR);
        GLUtils.texImage2D(GLES11.GL_TEXTURE_2D, 0, bitmap, 0);
        return ids[0];
    }

    private Bitmap decode(int size, String path) {
        Bitmap bitmap;
        if (path.contains("://") || path.startsWith("/")) {
            bitmap = new BitmapFetcher(context, Application.getInstance().getCurrentEventId()).fetch(path);
            // the fetcher keeps its bitmaps in a shared cache, so this layer works on a copy
            bitmap = bitmap != null ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : null;
        } else {
            String name = path.lastIndexOf('.') > 0 ? path.substring(0, path.lastIndexOf('.')) : path;
            int res = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            bitmap = res != 0 ? BitmapFactory.decodeResource(context.getResources(), res) : null;
        }
        if (bitmap == null) {
            return null;
        }
        // GL ES 1.1 mipmaps need power-of-two sides
        if (size > 1) {
            int side = GeometryUtils.nextPowerOfTwo(size);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, side, side, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        }
        return BitmapUtils.padToPowerOfTwo(bitmap);
    }
}
