/*
 * Loads the push notifications of one event on a background thread, fetching them through a
 * ModuleKeys built from the event id given at construction.
 */
package com.alsadex.modules.notif.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alsadex.repository.ModuleKeys;
import com.alsadex.models.PushNotification;

import java.util.List;

public class NotificationLoader extends AsyncTaskLoader<List<PushNotification>> {

	private long eventId;

	public NotificationLoader(Context context, long eventId) {
		super(context);
		this.eventId = eventId;
	}

	/**
	 * Runs on the calling thread; the loader calls it from loadInBackground.
	 */
	public List<PushNotification> loadNotifications() {
		ModuleKeys moduleKeyCache = new ModuleKeys(eventId);
		return moduleKeyCache.getPushNotifications();
	}

	@Override
	public List<PushNotification> loadInBackground() {
		return loadNotifications();
	}
}
