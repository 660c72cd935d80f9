/*
 * Opens the home screen of the main activity, whatever item is passed.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.modules.basic.GEMainActivity;

public class HomeAction extends AbstractAction<String> {

	public HomeAction(final Context context, final long eventId) {
		super(context, eventId);
		// Ready is set here because dispatch passes null, and handle only reaches dispatchDefault
		// for null when the action is ready.
		setReady(true);
	}
	
	@Override
	protected boolean dispatchDefault() {
		final Intent intent = new Intent(context, GEMainActivity.class);
		intent.setAction("key_dispatch_home");
		startWithExtras(intent);
		return true;
	}
	
	@Override
	protected boolean dispatchValue(final String item) {
		return false;
	}

	@Override
	public boolean dispatch(final Object item) {
		return handle((String)null);
	}
}
