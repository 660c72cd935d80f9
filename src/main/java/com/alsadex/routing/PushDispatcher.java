/*
 * Acts on a push notification by its module and target. A created action is tried first, then the
 * registry route without actions. On success the caches are reset; otherwise the main activity
 * opens its push screen.
 */
package com.alsadex.routing;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dispatch.AbstractAction;
import com.alsadex.dispatch.ActionFactory2;
import com.alsadex.dispatch.ActionRouter;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.basic.GEMainActivity;

public class PushDispatcher {
	
	private Context context;
	private long eventId;

	public PushDispatcher(Context context, long eventId) {
		super();
		this.context = context;
		this.eventId = eventId;
	}

	public boolean dispatch(PushNotification message) {
		final boolean moduleDispatched;
		if(message.getModule()  != null) {
			final AbstractAction action = ActionFactory2.createAction(context, message.getModule(), eventId);
			final boolean actionDispatched;
			if (action != null) {
				// Marked ready so that a target which matches nothing still opens the action's
				// module screen.
				action.setReady(true);
				actionDispatched = action.dispatch(message.getTarget());
			} else {
				actionDispatched = false;
			}
			if (actionDispatched) {
				moduleDispatched = true;
			} else {
				// tryActions is false because the action path was already tried above.
				moduleDispatched = ActionRouter.route(context, eventId, message.getModule(), message.getTarget(), false);
			}
		} else {
			moduleDispatched = false;
		}

		final boolean dispatched;
		if(moduleDispatched) {
			Application.resetCaches();
			dispatched = true;
		} else {
			Intent intent = new Intent(context, GEMainActivity.class);
			intent.setAction("key_dispatch_module");
			intent.putExtra("key_dispatch_module", "key_dispatch_push");
			intent.putExtra("key_dispatch_push", true);
			intent.putExtra("key_event_id", Application.getInstance().getCurrentEventId());
			context.startActivity(intent);
			// The push screen is opened in this case, but the method still reports false.
			dispatched = false;
		}
		return dispatched;
	}
	
}
