package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.d.b.af;
import com.d.b.aq;

import fr.castorflex.android.ForegroundFeedbackImageView.ForegroundFeedbackImageView;

/**
 * Only a(Bitmap, af) changes the view. The two drawable callbacks leave whatever image is already
 * shown.
 */
public class TargetForegroundFeedbackImageview extends ForegroundFeedbackImageView implements aq {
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
    public void a(Bitmap bitmap, af from) {
        setImageBitmap(bitmap);
    }

    @Override
    public void a(Drawable errorDrawable) {
    }

    @Override
    public void b(Drawable placeHolderDrawable) {
    }
}
