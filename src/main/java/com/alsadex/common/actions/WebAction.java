package com.alsadex.common.actions;

import android.content.Context;

import com.alsadex.logging.core.Logger;

import com.alsadex.util2.IntentLauncher;

/**
 * Action to handle a click on a link, launches the intent
 * 
 */
public class WebAction implements Action {

	/** Url */
	private String url;

	/** Context */
	private Context context;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            The context
	 * @param url
	 *            The url
	 */
	public WebAction(final Context context, final String url) {
		this.url = url;
		this.context = context;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		try {
			// Any exception from opening the URL is logged and not rethrown, so a click cannot
			// crash.
			IntentLauncher.openWeb(context, url);
		} catch (Exception e) {
			Logger.error(e, "Unable to launch web activity with address ", url);
		}
	}

}
