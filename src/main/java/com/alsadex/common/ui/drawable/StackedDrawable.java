package com.alsadex.common.ui.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Draws its drawables one over the other, the first one at the bottom.
 */
public class StackedDrawable extends LayerDrawable {

    public StackedDrawable(Drawable[] layers) {
        super(layers);
    }
}
