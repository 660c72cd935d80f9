/*
 * Holds the name and count views of one category row, kept in the row's tag.
 */
package com.alsadex.modules.product.categories;

import android.widget.TextView;

class CategoryViewHolder {

	public TextView nameView;
	public TextView countView;
}
