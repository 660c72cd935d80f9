/*
 * Opens a map plan at a given point, reading the target as text of the form plan|x|y. When the
 * action is ready, it falls back to the map module screen.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.repository.MapProvider;

import com.alsadex.logging.core.Logger;

public class MapAction extends AbstractAction<String> {

	public static final String moduleName = MapProvider.getKey();
		
	public MapAction(final Context context, final long eventId) {
		super(context, eventId);
	}

	@Override
	protected boolean dispatchDefault() {
		final Intent intent = new Intent(context,
				GEMainActivity.class);
		intent.setAction("key_dispatch_module");
		intent.putExtra("key_dispatch_module", MapProvider.getKey());
		startWithExtras(intent);
		return true;
	}

	@Override
	protected boolean dispatchValue(final String item) {
		try {
			// The bar is escaped because split takes a regex. For "3|120|45" this gives plan 3 and
			// location "120;45". Fewer than three parts or a non-number throws, is logged, and
			// returns false.
			String[] data = item.split("\\|");
			long plan_id = Long.parseLong(data[0]);
			long x = Long.parseLong(data[1]);
			long y = Long.parseLong(data[2]);

			// The plan is looked up in the session of this action's event rather than in the
			// current session.
			final Plan plan = Application
					.getInstance()
					.getSession(getEventId())
					.getPlanDao().load(plan_id);

			// try launching the plan
			if (plan == null) {
				return false;
			} else {
				final Intent intent = new Intent(context,
						GEMainActivity.class);
				intent.setAction("key_dispatch_map");
				intent.putExtra("map_key", plan_id);
				intent.putExtra("location", x + ";" + y);
				startWithExtras(intent);
				return true;
			}
		} catch (Exception e) {
			Logger.error(
					e,
					"Error in map dispatcher with data=%s", item);
		}
		return false;
	}

	@Override
	public boolean dispatch(final Object item) {
		return item == null ? handle((String)null) : handle(item.toString());
	}
}
