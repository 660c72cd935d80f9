/*
 * Caches the name, description, count and icon views of one section row; the holder is stored in
 * the row's tag.
 */
package com.alsadex.modules.myvisit.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SectionViewHolder {
	public TextView nameView;
	public TextView descView;
	public TextView countView;
	public ImageView iconView;
}
