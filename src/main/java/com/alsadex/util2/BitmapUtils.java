/*
 * Static helpers that make and change Android bitmaps: rendering a TextView into a bitmap, padding
 * a bitmap into a larger power-of-two canvas, building one-pixel-thick color strips from an int
 * array or comma-separated text, reading an image's size from a content Uri and shrinking it to a
 * limit, and blurring with RenderScript. createFromCsv parses its text and passes the colors to
 * createColorStrip. getScaledBounds reads the bounds and hands the options to scaleBounds. No
 * method keeps state; padToPowerOfTwo recycles its input, and blur can return its input unchanged.
 */
package com.alsadex.util2;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    public static Bitmap captureView(TextView view) {
        // The view must already be measured, because its measured width and height size the
        // bitmap. ARGB_4444 keeps 4 bits per channel, so colors and alpha are coarsened.
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(b);
        final int left = 0;
        final int top = 0;
        // Lays the view out to fill the bitmap from the origin, so draw paints it at the top-left
        // corner of the canvas.
        view.layout(left, top, canvas.getWidth(), canvas.getHeight());
        view.draw(canvas);
        return b;
    }

    /**
     * Draws the bitmap into a power of two sized bitmap (centered horizontally, aligned to the bottom)
     * and recycles the incoming bitmap.
     */
    public static Bitmap padToPowerOfTwo(Bitmap bitmap) {
        int width = GeometryUtils.nextPowerOfTwo(bitmap.getWidth());
        int height = GeometryUtils.nextPowerOfTwo(bitmap.getHeight());
        Bitmap resultB = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(resultB);
        Paint paint = new Paint();
        // The horizontal offset splits spare width evenly, so a 100-pixel source in a 128-pixel
        // result starts at x = 14. The vertical offset puts all spare rows above the source, so
        // its bottom edge meets the bottom of the result.
        c.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2, height - bitmap.getHeight(), paint);
        // After this call the caller's bitmap can no longer be drawn; only the returned bitmap may
        // be used.
        bitmap.recycle();
        return resultB;
    }

    public static Bitmap createFromCsv(String colorsCsv, boolean vertical) {
        // Each part goes to Integer.parseInt as signed decimal ARGB with no trimming, so
        // "-16777216" is opaque black. A part with spaces or hex digits throws
        // NumberFormatException.
        String[] parts = colorsCsv.split(",");
        int[] colors = new int[parts.length];
        int count = 0;
        for ( String part : parts ) {
            colors[count++] = Integer.parseInt(part);
        }
        return createColorStrip(colors, vertical);
    }

    public static Bitmap createColorStrip(int[] colors, boolean vertical) {
        Bitmap bitmap;
        Canvas canvas;

        if (vertical) {
            // There is one pixel per color, so a vertical strip is 1 wide and colors.length tall.
            // An empty array gives a zero height, which createBitmap rejects.
            bitmap = Bitmap.createBitmap(1, colors.length, Bitmap.Config.ARGB_8888);
            // DENSITY_NONE keeps the strip from being rescaled for screen density when it is
            // drawn, so each color stays one pixel.
            bitmap.setDensity(Bitmap.DENSITY_NONE);
            canvas = new Canvas(bitmap);

            Paint paint = new Paint();
            // Antialiasing, filtering and dithering are off so that each drawPoint writes exactly
            // one pixel in exactly the given color.
            paint.setAntiAlias(false);
            paint.setFilterBitmap(false);
            paint.setDither(false);

            int count = 0;
            for (int color : colors) {
                paint.setColor(color);
                // Color i lands at row i, so colors[0] is the top pixel.
                canvas.drawPoint(0, count++, paint);
            }
        }
        else {
            bitmap = Bitmap.createBitmap(colors.length, 1, Bitmap.Config.ARGB_8888);
            bitmap.setDensity(Bitmap.DENSITY_NONE);
            canvas = new Canvas(bitmap);

            Paint paint = new Paint();
            paint.setAntiAlias(false);
            paint.setFilterBitmap(false);
            paint.setDither(false);

            int count = 0;
            for (int color : colors) {
                paint.setColor(color);
                // Color i lands at column i, so colors[0] is the leftmost pixel.
                canvas.drawPoint(count++, 0, paint);
            }
        }
        return bitmap;
    }

    public static Rect getScaledBounds(ContentResolver contentResolver, Uri uri, int inWidth, int inHeight) throws FileNotFoundException {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image header is read: decodeStream fills outWidth and outHeight and allocates
        // no pixels.
        options.inJustDecodeBounds = true;
        // openInputStream throws FileNotFoundException for a Uri it cannot open, and that
        // exception passes to the caller.
        InputStream in = contentResolver.openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }

        // Shrinks outWidth and outHeight in place, so the Rect below holds the scaled size rather
        // than the stored one.
        scaleBounds(options, inWidth, inHeight);

        int top = 0;
        int left = 0;
        int right = options.outWidth;
        int bottom = options.outHeight;

        return new Rect(left, top, right, bottom);
    }

    /**
     * Rewrites the decoded size held in options; it only shrinks and never enlarges.
     */
    static void scaleBounds(BitmapFactory.Options options, int inWidth, int inHeight) {
        float scale;
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        if (outHeight > inHeight || outWidth > inWidth) {
            float scaleHeight = (float) inHeight / (float) outHeight;
            float scaleWidth = (float) inWidth / (float) outWidth;
            // Takes the larger of the two ratios, so the result covers the limit box rather than
            // fitting inside it. A 2000x1000 image with a 500x500 limit gets scale 0.5 and becomes
            // 1000x500.
            scale = scaleHeight > scaleWidth ? scaleHeight : scaleWidth;
        } else {
            scale = 1.0f;
        }

        if (scale < 1.0f) {
            options.outHeight = (int) (outHeight * scale);
            options.outWidth = (int) (outWidth * scale);
        }
        // Reset so that the same options object can decode real pixels afterwards.
        options.inJustDecodeBounds = false;
    }

    public static Bitmap blur(Context context, Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        // Radii at or below 1 skip RenderScript and return the same instance, so a caller cannot
        // assume it gets a new bitmap.
        if (radius <= 1.0f) {
            return bitmap;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(),
                bitmap.getConfig());

        // Each call builds its own RenderScript context and destroys it at the end.
        RenderScript rs = RenderScript.create(context);

        ScriptIntrinsicBlur theIntrinsic
                = ScriptIntrinsicBlur.create(rs,
                Element.U8_4(rs));

        Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, output);
        // The blur intrinsic accepts radii up to 25, so larger requests are clamped.
        theIntrinsic.setRadius(Math.min(25, radius));
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // forEach writes into the output allocation, and copyTo moves those pixels back into the
        // output bitmap.
        tmpOut.copyTo(output);
        // Releases the native objects created above; none of them is reused between calls.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return output;
    }
}
