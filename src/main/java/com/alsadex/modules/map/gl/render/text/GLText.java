package com.alsadex.modules.map.gl.render.text;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES11;
import android.opengl.GLUtils;

import com.alsadex.util2.GeometryUtils;

/**
 * Font texture for map labels: the characters 32 to 255 drawn in white, each centred in a cell of
 * charWidth x charHeight pixels, 16 cells a row. Labels tint the white through their vertex
 * colours. load makes GL calls, so it runs on the GL thread.
 */
public class GLText {

    private static final int FIRST_CHAR = 32;
    private static final int LAST_CHAR = 255;
    private static final int COLUMNS = 16;

    private final AssetManager assets;

    public int textureId = -1;
    public float charWidth;
    public float charHeight;
    private int textureSize;

    public GLText(AssetManager assets) {
        this.assets = assets;
    }

    /**
     * @param fontFile font in the assets, or null for the default typeface
     * @param size text size in pixels
     */
    public void load(String fontFile, int size, int padX, int padY) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(size);
        paint.setColor(Color.WHITE);
        paint.setTypeface(fontFile != null ? Typeface.createFromAsset(assets, fontFile) : Typeface.DEFAULT);

        Paint.FontMetrics metrics = paint.getFontMetrics();
        float widest = 0;
        for (int c = FIRST_CHAR; c <= LAST_CHAR; c++) {
            widest = Math.max(widest, paint.measureText(String.valueOf((char) c)));
        }
        charWidth = (float) Math.ceil(widest) + 2 * padX;
        charHeight = (float) Math.ceil(metrics.descent - metrics.ascent) + 2 * padY;

        int rows = (LAST_CHAR - FIRST_CHAR) / COLUMNS + 1;
        textureSize = GeometryUtils.nextPowerOfTwo((int) Math.max(COLUMNS * charWidth, rows * charHeight));
        Bitmap bitmap = Bitmap.createBitmap(textureSize, textureSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int c = FIRST_CHAR; c <= LAST_CHAR; c++) {
            String s = String.valueOf((char) c);
            int cell = c - FIRST_CHAR;
            float x = (cell % COLUMNS) * charWidth + (charWidth - paint.measureText(s)) / 2;
            float y = (cell / COLUMNS) * charHeight + padY - metrics.ascent;
            canvas.drawText(s, x, y, paint);
        }

        int[] ids = new int[1];
        GLES11.glGenTextures(1, ids, 0);
        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, ids[0]);
        GLES11.glTexParameteri(GLES11.GL_TEXTURE_2D, GLES11.GL_GENERATE_MIPMAP, GLES11.GL_TRUE);
        GLUtils.texImage2D(GLES11.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        textureId = ids[0];
    }

    /**
     * Texture coordinates of a character's cell: left, top, right, bottom. Characters outside the
     * font show as '?'.
     */
    public float[] getTexCoords(char c) {
        int cell = (c >= FIRST_CHAR && c <= LAST_CHAR ? c : '?') - FIRST_CHAR;
        float left = (cell % COLUMNS) * charWidth / textureSize;
        float top = (cell / COLUMNS) * charHeight / textureSize;
        return new float[] {left, top, left + charWidth / textureSize, top + charHeight / textureSize};
    }
}
