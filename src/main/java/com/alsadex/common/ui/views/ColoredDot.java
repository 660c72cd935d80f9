/*
 * Draws one anti-aliased filled circle in the colour given to setColor; until setColor is called,
 * the paint's default colour is used.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle in one colour, centred in the view (the "on now" mark of schedule rows).
 */
public class ColoredDot extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColoredDot(Context context) {
        super(context);
    }

    public ColoredDot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the smaller padded side; for example a 40×30 px view with 5 px
        // padding on every side gives min(30, 20) / 2 = 10.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The circle is centred on the whole view, not on the padded area.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
