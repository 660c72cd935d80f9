package com.alsadex.common.image2;

import android.content.Context;

import com.d.b.ab;
import com.d.b.ac;

/**
 * Lazily builds one shared instance with ImageRequestHandler registered. The first caller's
 * context is kept.
 */
public class PicassoHolder {
	private static ab picasso = null;

	public static ab getPicasso(Context context) {
		if (picasso == null) {
			ac builder = new ac(context);
			builder = builder.a(new ImageRequestHandler(context));
			picasso = builder.a();
		}
		return picasso;
	}
	
	
}
