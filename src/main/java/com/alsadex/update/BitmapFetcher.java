package com.alsadex.update;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import com.alsadex.logging.core.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the files and images of one event into files/events/<eventId>/ of the app, one file
 * per URL, and decodes images from there. Decoded bitmaps are kept in a memory cache shared by all
 * fetchers and cleared on an event switch.
 */
public class BitmapFetcher {

    private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(24);

    private final Context context;
    private final ImageSize size;
    private final File dir;

    public BitmapFetcher(Context context, long eventId) {
        this(context, null, eventId);
    }

    public BitmapFetcher(Context context, ImageSize size, long eventId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.size = size;
        this.dir = new File(new File(this.context.getFilesDir(), "events"), String.valueOf(eventId));
    }

    /**
     * Makes sure the event's directory exists before files are downloaded into it.
     */
    public void start() {
        dir.mkdirs();
    }

    /**
     * Forgets the decoded bitmaps, so files replaced by an import are read again.
     */
    public void reset() {
        memory.evictAll();
    }

    public static void resetInstance() {
        memory.evictAll();
    }

    /**
     * The local file of a URL: its characters other than letters, digits, '.', '-' and '_' become
     * '_', e.g. "http://h/a/b.png" gives "http___h_a_b.png".
     */
    File getFile(String url) {
        return new File(dir, url.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    /**
     * Returns the image at path, downloading it first when no local copy exists, or null when it
     * can neither be found nor downloaded.
     */
    public Bitmap fetch(String path) {
        String key = size + "|" + path;
        Bitmap bitmap = memory.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        File file = path.startsWith("/") ? new File(path) : getFile(path);
        if (!file.exists() && !(path.contains("://") && downloadFile(path))) {
            return null;
        }
        bitmap = decode(file);
        if (bitmap != null) {
            memory.put(key, bitmap);
        }
        return bitmap;
    }

    private Bitmap decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int max = size != null && size.getMaxDp() > 0
                ? (int) (size.getMaxDp() * metrics.density)
                : Math.max(metrics.widthPixels, metrics.heightPixels);
        int sample = 1;
        while (max > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= max) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /**
     * Downloads url into the event's directory, through a temporary file so a failed download
     * leaves no partial file. Returns true when the file is stored.
     */
    public boolean downloadFile(String url) {
        File file = getFile(url);
        File tmp = new File(file.getPath() + ".part");
        file.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                Logger.warn("Download of %s answered %d", url, connection.getResponseCode());
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return tmp.renameTo(file);
        } catch (IOException e) {
            Logger.warn(e, "Download of %s failed", url);
            tmp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Deletes the local copy of url and its decoded bitmaps.
     */
    public void deleteFile(String url) {
        getFile(url).delete();
        for (ImageSize s : ImageSize.values()) {
            memory.remove(s + "|" + url);
        }
        memory.remove("null|" + url);
    }
}
