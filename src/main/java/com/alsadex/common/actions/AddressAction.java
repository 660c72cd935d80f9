package com.alsadex.common.actions;

import android.content.Context;

import com.alsadex.logging.core.Logger;

import com.alsadex.util2.IntentLauncher;

/**
 * Action to handle a click on an address, dispatches the intent
 * 
 */
public class AddressAction implements Action {

	/** Address */
	private String address;

	/** Context */
	private Context context;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            The context
	 * @param address
	 *            The address
	 */
	public AddressAction(final Context context, final String address) {
		this.address = address;
		this.context = context;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		// Any exception from opening the address is logged with the address and not rethrown to
		// the click handler.
		try {
			IntentLauncher.openAddress(context, address);
		} catch (Exception e) {
			Logger.error(e, "Unable to launch Address activity with address %s", address);
		}
	}

}
