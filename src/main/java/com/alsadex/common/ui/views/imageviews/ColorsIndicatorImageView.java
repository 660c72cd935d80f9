/*
 * Background-target image view that draws its loaded bitmap pixel-exact, so edges between color
 * areas stay sharp when scaled. Placeholder and error handling are inherited from
 * BackgroundTargetableImageView.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.squareup.picasso.Picasso.LoadedFrom;

public class ColorsIndicatorImageView extends BackgroundTargetableImageView {
    public ColorsIndicatorImageView(Context context) {
        super(context);
    }

    public ColorsIndicatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorsIndicatorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Pixel-exact background: no dithering, filtering or anti-aliasing
    @Override
    public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
        // Smoothing is turned off only for the loaded bitmap. The placeholder and error drawables
        // keep their defaults.
        BitmapDrawable dr = new BitmapDrawable(getResources(), bitmap);
        dr.setDither(false);
        dr.setFilterBitmap(false);
        dr.setAntiAlias(false);
        setBackgroundDrawable(dr);
    }

}
