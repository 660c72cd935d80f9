/*
 * Caches a category row's name and count views in the row's tag.
 */
package com.alsadex.modules.scheduler.categories;

import android.widget.TextView;

class CategoryViewHolder {
	public TextView nameView;
	public TextView countView;
}
