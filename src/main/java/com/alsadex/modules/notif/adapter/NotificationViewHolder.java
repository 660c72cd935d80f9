package com.alsadex.modules.notif.adapter;

import android.widget.TextView;

import com.alsadex.common.ui.views.layouts.MessageLinearLayout;

/**
 * Views of one notification row, kept in the row's tag.
 */
class NotificationViewHolder {
	TextView titleView;
	TextView descView;
	TextView dateView;
	MessageLinearLayout itemLayout;
}
