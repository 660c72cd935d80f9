package com.alsadex.util2;

import android.content.res.Resources;
import android.util.TypedValue;

import com.alsadex.Application;

public class DisplayUtils {

	/**
	 * Convertit les dp en pixels selon la densité de l'écran
	 */
	public static int dpToPx(int dp) {
		Resources r = Application.getInstance().getResources();
		// The cast truncates: 3 dp at density 1.5 gives 4.5, returned as 4.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		return px;
	}
}
