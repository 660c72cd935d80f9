/*
 * Image view with press feedback that acts as a Picasso target and reports the end of each load to
 * an optional ImageLoadCallback.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

import fr.castorflex.android.ForegroundFeedbackImageView.ForegroundFeedbackImageView;

/**
 * onLoadFinished runs after a bitmap is set and also after onBitmapFailed, which leaves the
 * current image in place and ignores its drawable. onPrepareLoad does nothing.
 */
public class AdvertImageView extends ForegroundFeedbackImageView implements Target {
    /**
     * Optional. When it is null, the load callbacks only update the image.
     */
    private ImageLoadCallback callback;

    public AdvertImageView(Context context) {
        super(context);
    }

    public AdvertImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any earlier callback. Passing null turns reporting off.
     */
    public void setCallback(ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
        // The image is set before the callback runs, so the callback sees the new bitmap already
        // in place.
        setImageBitmap(bitmap);
        if (callback != null) {
            callback.onLoadFinished();
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        if (callback != null) {
            callback.onLoadFinished();
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
