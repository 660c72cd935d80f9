/*
 * Image button that forces a redraw on every drawable state change and, while pressed, paints a
 * resource colour over its image after the normal drawing.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.alsadex.meditalger.R;

/**
 * Image button that draws a translucent overlay over its image while pressed.
 */
public class TouchHighlightImageButton extends ImageButton {

    public TouchHighlightImageButton(Context context) {
        super(context);
    }

    public TouchHighlightImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchHighlightImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A press or release changes the drawable state but not the image, so this forced redraw
        // makes onDraw run again and add or drop the overlay.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            // Drawn after super.onDraw so the colour lies over the image; drawColor fills the
            // whole canvas clip.
            canvas.drawColor(getResources().getColor(R.color.blue_pressed_overlay));
        }
    }
}
