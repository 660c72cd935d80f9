/*
 * Caches the title view of one plan row, along with the PlanAdapter that created the holder.
 */
package com.alsadex.modules.myvisit.adapter;

import android.widget.TextView;

class PlanViewHolder {
	final PlanAdapter owner;
	TextView titleView;

	PlanViewHolder(PlanAdapter planAdapter) {
		owner = planAdapter;
	}
}
