/*
 * Background worker that fetches one bitmap for an ImageLoader and hands the result back on the
 * main thread. run() builds a BitmapFetcher for the application's current event, passing the
 * ImageSize when one is given, and fetches the path. It then posts a Runnable to the main looper
 * that calls the loader's setDrawable and, on success, attaches the click listener to View
 * targets.
 */
package com.alsadex.common.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import com.alsadex.Application;
import com.alsadex.update.BitmapFetcher;
import com.alsadex.update.ImageSize;

class ImageFetchThread extends Thread {

	Object target;
	private String path;
	private ImageSize size;
	View.OnClickListener clickListener;
	final ImageLoader loader;
	private Animation animation;

	public ImageFetchThread(ImageLoader loader, Object target, String path,
			ImageSize size, View.OnClickListener listener, Animation animation) {
		super();
		this.loader = loader;
		this.target = target;
		this.path = path;
		this.size = size;
		this.clickListener = listener;
		this.animation = animation;
	}

	@Override
	public void run() {

		// A null path ends the thread without posting anything, so the target is left as it was.
		if (path == null)
			return;

		BitmapFetcher bitmapFetcher = null;
		if (size != null) {
			bitmapFetcher = new BitmapFetcher(Application.getInstance(), size,
					Application.getInstance().getCurrentEventId());
		} else {
			bitmapFetcher = new BitmapFetcher(Application.getInstance(),
					Application.getInstance().getCurrentEventId());
		}

		final Bitmap bitmap = bitmapFetcher.fetch(path);

		// View changes must happen on the main thread, so the result is posted to its looper
		// instead of being applied on this worker thread.
		Handler mainHandler = new Handler(Looper.getMainLooper());

		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				if (bitmap != null) {
					loader.setDrawable(
							target,
							new BitmapDrawable(Application.getInstance()
									.getResources(), bitmap));
					if (clickListener != null) {
						if (target instanceof View) {
							((View) target).setOnClickListener(clickListener);
						}
					}
				} else {
					// A failed fetch still calls setDrawable with null, which clears the image or
					// background and leaves the click listener unset.
					loader.setDrawable(target, null);
				}
			}

		};
		mainHandler.post(myRunnable);
	}

};
