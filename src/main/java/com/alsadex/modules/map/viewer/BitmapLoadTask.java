/*
 * Background task that fetches one image by URL through the shared Picasso instance and puts it on
 * either the front or the back face of a FlipImageView. The URL is the first execute argument. The
 * download runs off the UI thread, and the result is applied in onPostExecute. The view is held
 * weakly, so a view that is gone by then is simply skipped.
 */
package com.alsadex.modules.map.viewer;

import android.graphics.Bitmap;

import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.common.image.AsyncTaskBase;
import com.alsadex.libs.flipimageview.FlipImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;

class BitmapLoadTask extends AsyncTaskBase {

	/**
	 * Used only to reach the activity that Picasso needs as its context.
	 */
	final MapViewerFragment fragment; 
	
	/**
	 * Chooses which face of the flip view receives the bitmap: true for the flipped face, false
	 * for the front.
	 */
	private boolean flipped;
	/**
	 * Weak, so a pending download does not keep the view from being garbage collected; showBitmap
	 * checks that it is still there.
	 */
	private WeakReference<FlipImageView> imageRef;

	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmap((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}

	public BitmapLoadTask(MapViewerFragment fragment, boolean flipped, FlipImageView fiv) {
		this.fragment = fragment;
		this.flipped = flipped;
		imageRef = new WeakReference<FlipImageView>(fiv);
	}

	protected Bitmap loadBitmap(String... params) {
		String url = params[0];
		Bitmap bitmap = null;
		try {
			// get() loads synchronously, which is why this runs in doInBackground; an IOException
			// leaves the result null.
			bitmap = PicassoHolder.getPicasso(fragment.getActivity()).load(url).get();
		} catch (IOException e) {
		}
		return bitmap;
	}

	protected void showBitmap(Bitmap bitmap) {
		// A failed download (null bitmap) or a collected view leaves the flip image unchanged.
		if (bitmap != null && imageRef != null && imageRef.get() != null) {
			if (flipped) {
				imageRef.get().setFlippedBitmap(bitmap);
			} else {
				imageRef.get().setNonFlippedBitmap(bitmap);
			}
		}
	}
}
