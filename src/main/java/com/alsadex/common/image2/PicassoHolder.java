/*
 * Lazily builds one process-wide Picasso whose downloader is ImageRequestHandler, so every load
 * through it follows that class's lookup order; the context from the first call is kept for both.
 */
package com.alsadex.common.image2;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class PicassoHolder {
	private static Picasso picasso = null;

	public static Picasso getPicasso(Context context) {
		if (picasso == null) {
			Picasso.Builder builder = new Picasso.Builder(context);
			builder = builder.downloader(new ImageRequestHandler(context));
			picasso = builder.build();
		}
		return picasso;
	}
	
	
}
