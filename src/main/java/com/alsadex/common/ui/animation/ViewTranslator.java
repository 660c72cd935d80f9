package com.alsadex.common.ui.animation;

import android.view.View;

/**
 * Moves a view at once, without animation.
 */
public class ViewTranslator {

	public static void translateY(View view, float y) {
		view.setTranslationY(y);
	}
}
