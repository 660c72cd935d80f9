/*
 * Caches the title and subtitle views of one FilterSpinnerAdapter row and is stored as that row's
 * tag.
 */
package com.alsadex.modules.lns.list;

import android.widget.TextView;

class FilterViewHolder {
	final FilterSpinnerAdapter adapter;
	TextView titleView;
	TextView subtitleView;
	
	FilterViewHolder(FilterSpinnerAdapter adapter) {
		this.adapter = adapter;
	}
}
