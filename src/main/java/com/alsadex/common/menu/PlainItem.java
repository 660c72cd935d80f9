package com.alsadex.common.menu;

import android.content.Context;

/**
 * A simple option which launches no action
 */
public class PlainItem extends ActionItem {

	/**
	 * constructor
	 *
	 * @param context
	 *          the current context
	 * @param title
	 *          the title to display
	 */
	public PlainItem(final Context context, final String title) {
		// Passes a null icon and only the title.
		super(null, title);
	}

}
