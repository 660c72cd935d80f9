package com.alsadex.common.actions;

import android.content.Context;

import com.alsadex.logging.core.Logger;

import com.alsadex.util2.IntentLauncher;

/**
 * Action to handle a click on an email, dispatches the intent
 * 
 */
public class EmailAction implements Action {

	/** Email */
	private String email;

	/** Context */
	private Context context;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            The context
	 * @param email
	 *            The email
	 */
	public EmailAction(final Context context, final String email) {
		this.email = email;
		this.context = context;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		try {
			// Any exception from launching mail is logged with the address and not rethrown, so a
			// click cannot crash.
			IntentLauncher.sendMail(context, email);
		} catch (Exception e) {
			Logger.error(e, "Unable to launch Mail activity with mail %s", email);
		}
	}

}
