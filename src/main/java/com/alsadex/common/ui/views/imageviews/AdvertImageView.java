package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.d.b.af;
import com.d.b.aq;

import fr.castorflex.android.ForegroundFeedbackImageView.ForegroundFeedbackImageView;

/**
 * onLoadFinished runs after a bitmap is set and also after a(Drawable). a(Drawable) leaves the
 * current image in place and ignores its drawable. b does nothing.
 */
public class AdvertImageView extends ForegroundFeedbackImageView implements aq {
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

    public void setCallback(ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(Bitmap bitmap, af from) {
        setImageBitmap(bitmap);
        if (callback != null) {
            callback.onLoadFinished();
        }
    }

    @Override
    public void a(Drawable errorDrawable) {
        if (callback != null) {
            callback.onLoadFinished();
        }
    }

    @Override
    public void b(Drawable placeHolderDrawable) {
    }
}
