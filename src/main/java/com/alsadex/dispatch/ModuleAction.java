/*
 * Opens the live module screen in the main activity. The item text is accepted but not read, so
 * any item leads to the same screen.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.repository.LiveRepository;

public class ModuleAction extends AbstractAction<String> {

	public static final String moduleName = LiveRepository.getKey();

	public ModuleAction(final Context context, final long eventId) {
		super(context, eventId);
	}
	
	@Override
	protected boolean dispatchDefault() {
		final Intent intent = new Intent(context, GEMainActivity.class);
		intent.setAction("key_dispatch_module");
		intent.putExtra("key_dispatch_module", LiveRepository.getKey());
		startWithExtras(intent);
		return true;
	}

	@Override
	protected boolean dispatchValue(final String item) {
		final Intent intent = new Intent(context, GEMainActivity.class);
		intent.setAction("key_dispatch_module");
		intent.putExtra("key_dispatch_module", LiveRepository.getKey());
		// Unlike the null path, this returns true whether or not the action is ready, because
		// handle tries dispatchValue first.
		startWithExtras(intent);
		return true;
	}

	@Override
	public boolean dispatch(final Object item) {
		return item == null ? handle((String)null) : handle(item.toString());
	}
	
}
