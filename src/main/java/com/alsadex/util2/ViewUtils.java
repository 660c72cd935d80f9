package com.alsadex.util2;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Helpers working on views and view trees.
 */
public class ViewUtils {

	/**
	 * Enables or disables every view of the given type in the tree under root, root excluded.
	 */
	public static void setEnabled(Class<? extends View> type, ViewGroup root, boolean enabled) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (type.isInstance(child)) {
				child.setEnabled(enabled);
			}
			if (child instanceof ViewGroup) {
				setEnabled(type, (ViewGroup) child, enabled);
			}
		}
	}

	/**
	 * True when the view's background is a plain color that ColorUtils.isColorDark accepts.
	 */
	public static boolean isDarkBackground(View view) {
		Drawable background = view.getBackground();
		return background instanceof ColorDrawable && ColorUtils.isColorDark(((ColorDrawable) background).getColor());
	}
}
