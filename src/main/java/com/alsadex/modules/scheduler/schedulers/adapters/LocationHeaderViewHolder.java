package com.alsadex.modules.scheduler.schedulers.adapters;

import android.widget.TextView;

/** View holder du header généré à partir de la localisation. */
class LocationHeaderViewHolder {
	/** Texte du header. */
	TextView locationText;
}
