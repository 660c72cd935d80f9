/*
 * Loads unread notification data for one event off the main thread, combining unread notifications
 * and unread counts into one result object.
 */
package com.alsadex.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alsadex.repository.ModuleKeys;

public class SummaryLoader extends AsyncTaskLoader<NotificationsUnreadData> {

	private long eventId;

	public SummaryLoader(Context context, long eventId) {
		super(context);
		this.eventId = eventId;
	}

	@Override
	public NotificationsUnreadData loadInBackground() {
		return getSummary();
	}

	public NotificationsUnreadData getSummary() {
		// Both values come from a ModuleKeys object built for this loader's event id.
		ModuleKeys moduleKeys = new ModuleKeys(eventId);
		return new NotificationsUnreadData(moduleKeys.getUnreadNotifications(),
				moduleKeys.getUnreadCounts());
	}
}
