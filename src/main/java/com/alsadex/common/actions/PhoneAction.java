package com.alsadex.common.actions;

import android.content.Context;

import com.alsadex.logging.core.Logger;

import com.alsadex.util2.IntentLauncher;

/**
 * Action to handle a click on a phone number, dispatches the intent
 * 
 */
public class PhoneAction implements Action {

	/** Phone number */
	private String phone;

	/** Context */
	private Context context;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            The context
	 * @param phone
	 *            The phone number
	 */
	public PhoneAction(final Context context, final String phone) {
		this.phone = phone;
		this.context = context;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		try {
			// Any exception from dialing is logged with the number and not rethrown, so a click
			// cannot crash.
			IntentLauncher.dialPhone(context, phone);
		} catch (Exception e) {
			Logger.error(e, "Unable to launch Phone Number activity with number %s", phone);
		}
	}

}
