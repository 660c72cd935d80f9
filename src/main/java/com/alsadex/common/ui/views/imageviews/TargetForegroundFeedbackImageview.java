/*
 * Image view with press feedback that serves as a Picasso target and displays only a successfully
 * loaded bitmap.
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
 * Only onBitmapLoaded changes the view. The two drawable callbacks leave whatever image is already
 * shown.
 */
public class TargetForegroundFeedbackImageview extends ForegroundFeedbackImageView implements Target {
    public TargetForegroundFeedbackImageview(Context context) {
        super(context);
    }

    public TargetForegroundFeedbackImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TargetForegroundFeedbackImageview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
        // The bitmap becomes the image content, keeping any background set on the view. Its
        // scaling follows the view's scale type.
        setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
