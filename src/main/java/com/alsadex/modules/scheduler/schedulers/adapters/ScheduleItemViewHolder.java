/*
 * Caches the views of one schedule row. getView creates it and stores it as the row's tag, and
 * rootView's background is the one dimmed by setRowAlpha.
 */
package com.alsadex.modules.scheduler.schedulers.adapters;

import android.view.View;
import android.widget.TextView;

import com.alsadex.common.ui.views.ColoredDot;
import com.alsadex.libs.flipimageview.FlipImageView;

class ScheduleItemViewHolder {
	TextView titleView;
	TextView detailView;
	TextView descriptionView;
	FlipImageView starView;
	ColoredDot colorDot;
	View rootView;
}
