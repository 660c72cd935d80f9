package com.alsadex.common.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Helper class to hold views and recycle efficiently for listviews adapters
 */
public class ViewHolder {
	/**
	 * Views cached for one row, so a recycled list row need not look them up again.
	 */
	public ImageView icon;
	public TextView title;
	public View root;
}
