/*
 * Opens the main activity on one exhibitor after checking that it exists in the current session.
 * When the action is ready, it falls back to the exhibitor module screen. dispatch first
 * normalises the item to a Long id.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.repository.ExhibitorRepository;

public class ExhibitorAction extends AbstractAction {
	
	/**
	 * Key under which this action is known, taken from the exhibitor repository.
	 */
	public static final String moduleName = ExhibitorRepository.getKey();
		
	public ExhibitorAction(final Context context, final long eventId) {
		super(context, eventId);
	}
	
	@Override
	protected boolean dispatchValue(final Object item) {
		return dispatchExhibitor((Long) item);
	}

	@Override
	protected boolean dispatchDefault() {
		final Intent intent = new Intent(context, GEMainActivity.class);
		intent.setAction("key_dispatch_module");
		intent.putExtra("key_dispatch_module", ExhibitorRepository.getKey());
		startWithExtras(intent);
		return true;
	}

	protected boolean dispatchExhibitor(final Long id) {
		// A missing exhibitor returns false so that handle can try the module screen instead.
		if(Application.getInstance().getCurrentSession().getExhibitorDao().load(id) != null) {
			final Intent intent = new Intent(context, GEMainActivity.class);
			intent.setAction("key_dispatch_exhibitor");
			intent.putExtra("key_exhibitor_id", id);
			startWithExtras(intent);
			return true;
		}
		return false;
	}

	@Override
	public boolean dispatch(final Object item) {
		final boolean dispatched;
		if(item == null) {
			dispatched = dispatchExhibitor(null);
		} else if(item instanceof Long) {
			dispatched = handle((Long)item);
		} else {
			boolean success = false;
			try {
				// For example, the string "42" becomes 42L and goes through handle, while "abc"
				// throws and yields false.
				success = handle(Long.parseLong(item.toString()));
			} catch (final Exception e) {
			}
			dispatched = success;
		}
		return dispatched;
	}
	
}
