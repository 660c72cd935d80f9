package com.alsadex.util2;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {
	/**
	 * Affiche un toast au dessus ou au dessous d'une vue
	 *
	 * @param context Context
	 * @param text Texte à afficher
	 * @param anchorView Vue par rapport à laquelle se placer
	 */
	public static void showToastNearView(Context context, CharSequence text, View anchorView) {
		int[] location = new int[2];
		Rect rect = new Rect();
		anchorView.getLocationOnScreen(location);
		anchorView.getWindowVisibleDisplayFrame(rect);
		// Despite the name, this is the anchor view's own height.
		int actionBarHeight = anchorView.getHeight();

		// find Y
		int y = location[1] + (actionBarHeight / 2); // centre vertical de la vue
		// find screen height
		int screenHeight = rect.height();

		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);

		// ajuste la position du toast selon l'emplacement de la vue
		if (y < screenHeight) {
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
		} else {
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, actionBarHeight);
		}

		toast.show();
	}
}
