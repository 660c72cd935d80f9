/*
 * Caches the title and subtitle views of one dropdown row.
 */
package com.alsadex.modules.lns.details;

import android.widget.TextView;

class DropdownViewHolder {
	TextView titleView;
	TextView subtitleView;
}
