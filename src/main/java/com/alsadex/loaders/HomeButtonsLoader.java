/*
 * Loads the home button list off the main thread by reading it from the shared AppConfig instance.
 * The event id given to the constructor is stored in a field.
 */
package com.alsadex.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alsadex.update.AppConfig;
import com.alsadex.models.HomeButton;

import java.util.List;

public class HomeButtonsLoader extends AsyncTaskLoader<List<HomeButton>> {

	private long eventId;

	public HomeButtonsLoader(Context context, long eventId) {
		super(context);
		this.eventId = eventId;
	}

	@Override
	public List<HomeButton> loadInBackground() {
		return getHomeButtons();
	}

	/**
	 * Public, so the same list can also be read synchronously.
	 */
	public List<HomeButton> getHomeButtons() {
		return AppConfig.getInstance().getHomeButtons();
	}
}
