/*
 * ImageView used as a Picasso target that puts every delivered image into the background instead
 * of the image content: the placeholder, the error drawable and the loaded bitmap. Each callback
 * replaces the previous background.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

public class BackgroundTargetableImageView extends ImageView implements Target {
	public BackgroundTargetableImageView(Context context) {
		super(context);
	}

	public BackgroundTargetableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BackgroundTargetableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
		// Creating the drawable with the view's resources gives it the display density.
		setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {
		// A null error drawable removes the background.
		setBackgroundDrawable(errorDrawable);
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
		setBackgroundDrawable(placeHolderDrawable);
	}
}
