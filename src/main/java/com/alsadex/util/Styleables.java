package com.alsadex.util;

import com.alsadex.meditalger.R;

/**
 * Attribute arrays of the custom styleables, for obtainStyledAttributes.
 */
public class Styleables {

	/** Index 0: measureByHeight. */
	public static final int[] SquareImageView = R.styleable.SquareImageView;

	/** Index 0: android:galleryItemBackground. */
	public static final int[] HelloGallery = R.styleable.HelloGallery;
}
