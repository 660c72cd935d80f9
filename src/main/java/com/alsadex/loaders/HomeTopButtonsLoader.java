/*
 * Loads the top home button list off the main thread from the shared AppConfig instance. The event
 * id given to the constructor is stored in a field.
 */
package com.alsadex.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alsadex.update.AppConfig;
import com.alsadex.models.HomeTopButton;

import java.util.List;

public class HomeTopButtonsLoader extends AsyncTaskLoader<List<HomeTopButton>> {

	private long eventId;

	public HomeTopButtonsLoader(Context context, long eventId) {
		super(context);
		this.eventId = eventId;
	}

	@Override
	public List<HomeTopButton> loadInBackground() {
		return getHomeTopButtons();
	}

	/**
	 * Public, so the same list can also be read synchronously.
	 */
	public List<HomeTopButton> getHomeTopButtons() {
		return AppConfig.getInstance().getHomeTopButtons();
	}
}
