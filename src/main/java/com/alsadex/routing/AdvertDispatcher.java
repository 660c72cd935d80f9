/*
 * Sends the user to an advert's target, chosen by the advert's target type. A created action
 * handles the target first. Failing that, the types "url" and "menu" are handled here by starting
 * activities directly.
 */
package com.alsadex.routing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.Application;
import com.alsadex.routing.advert.AdvertBinding;
import com.alsadex.dispatch.AbstractAction;
import com.alsadex.dispatch.ActionFactory2;
import com.alsadex.modules.basic.GEMainActivity;

public class AdvertDispatcher {
	private Context context;
	private long eventId;
	public AdvertDispatcher(final Context context, final long eventId) {
		super();
		this.context = context;
		this.eventId = eventId;
	}
	public boolean dispatchAdvert(final AdvertBinding advert) {
		final boolean dispatched;
		// Without an advert or a target type there is nothing to route.
		if (advert.getAdvert() == null || advert.getAdvert().getTargettype() == null) {
			dispatched = false;
		} else {
			final String type = advert.getAdvert().getTargettype();
			final AbstractAction action = ActionFactory2.createAction(context, type, eventId);
			if(action != null) {
				dispatched = action.dispatch(advert.getAdvert().getTarget());
			} else if (type.equals("url")) {
				Uri uri = Uri.parse(advert.getAdvert().getTarget());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
				dispatched = true;
			} else if(type.equals("menu")) {
				final Intent intent = new Intent(context, GEMainActivity.class);
				intent.setAction("key_dispatch_home");
				// The menu path uses the current event id rather than the one given to the
				// constructor. It also clears any activities above the main one.
				intent.putExtra("key_event_id", Application.getInstance().getCurrentEventId());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
				// The home screen is started, but the result stays false.
				dispatched = false;
			} else {
				dispatched = false;
			}
		}
		return dispatched;
	}

}
