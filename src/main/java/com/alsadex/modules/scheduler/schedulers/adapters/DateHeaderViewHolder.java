package com.alsadex.modules.scheduler.schedulers.adapters;

import android.widget.TextView;

/** View holder du header date. */
class DateHeaderViewHolder {
	/** Texte du header. */
	TextView headerText;
}
