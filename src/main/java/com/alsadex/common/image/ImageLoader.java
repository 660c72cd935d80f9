/*
 * Loads an image into a View or Window and reuses the last loaded drawable when it can. load()
 * picks one path from a comma-separated pair by screen orientation. It then either applies the
 * cached drawable at once or starts an ImageFetchThread, which later calls setDrawable on the main
 * thread. drawableRef and drawablePath are the cache shared with that thread, and each loader
 * caches a single drawable.
 */
package com.alsadex.common.image;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alsadex.update.ImageSize;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.Orientation;

import java.lang.ref.WeakReference;

public class ImageLoader {

	private ImageFetchThread fetchThread;
	private WeakReference<Drawable> drawableRef;
	private String drawablePath;

	/**
	 * @param target
	 *            View or Window
	 */
	public void load(Object target, String path) {
		this.load(target, path, null, null);
	}

	public void load(Object target, String path, ImageSize size) {
		this.load(target, path, size, null);
	}

	public void load(Object target, String path, ImageSize size,
			final View.OnClickListener listener) {
		load(target, path, size, listener, false, null);
	}

	public void load(Object target, String path, ImageSize size,
			final View.OnClickListener listener, boolean onlyLocal,
			Animation animation) {

		if (path == null || path.length() == 0) {
			return;
		}

		// Example: "a.png,b.png" gives a.png in portrait and b.png otherwise; entries after the
		// second are ignored and a single entry is used as is.
		String images[] = path.split(",");
		if (images.length > 1) {
			if (DeviceUtils.getOrientation() == Orientation.Portrait) {
				path = images[0];
			} else {
				path = images[1];
			}
		}

		// caching manager
		if (drawableRef != null && drawableRef.get() != null && !onlyLocal
				&& path.equals(drawablePath)) {
			// The last drawable is reused whenever it is still reachable and was loaded for the
			// same path, whatever the size, unless onlyLocal is set.
			this.setDrawable(target, drawableRef.get());
			if (listener != null) {
				if (target instanceof View) {
					((View) target).setOnClickListener(listener);
				}
			}
		} else {
			// Before a new fetch, the old drawable's callback is detached and the reference
			// dropped, so the cache never pairs the new path with the old image.
			if (drawableRef != null && drawableRef.get() != null) {
				drawableRef.get().setCallback(null);
				drawableRef = null;
			}
			drawablePath = path;
			fetchThread = new ImageFetchThread(this, target, path, size,
					listener, animation);
			fetchThread.start();
		}
	}

	/**
	 * The drawable is held weakly, so the garbage collector may clear it and force a fresh fetch
	 * on the next load.
	 */
	void setDrawable(Object target, Drawable drawable) {
		if (target == null) {
			return;
		}

		if (drawable != null) {
			drawable.setDither(true);
			// Only a non-null drawable replaces the cached reference; a null result leaves it
			// unchanged.
			drawableRef = new WeakReference<Drawable>(drawable);
		}
		// ImageViews get the drawable as their image and other Views get it as background, then
		// any View is made visible; targets that are neither View nor Window are ignored.
		if (target instanceof View) {
			if (target instanceof ImageView) {
				((ImageView) target).setImageDrawable(drawable);
			} else {
				((View) target).setBackgroundDrawable(drawable);
			}
			((View) target).setVisibility(View.VISIBLE);
		} else if (target instanceof Window) {
			((Window) target).setBackgroundDrawable(drawable);
		}
	}

}
