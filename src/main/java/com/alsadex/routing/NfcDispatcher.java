/*
 * Acts on data read from an NFC tag. URI payloads carry the module and its data as query
 * parameters and the event id as the first path segment. When event data is loaded for the current
 * event, the module is dispatched in place. Otherwise the splash screen starts with the raw tag
 * data and type, which are kept in fields for that Intent.
 */
package com.alsadex.routing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.Application;
import com.alsadex.dispatch.AbstractAction;
import com.alsadex.dispatch.ActionFactory2;
import com.alsadex.entities.Vote;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.update.EventDataInitializer;

import com.alsadex.logging.core.Logger;

public class NfcDispatcher {

	private Context context;
	private String nfcData;
	private NfcDataType nfcType;

	public NfcDispatcher(Context context) {
		this.context = context;
	}

	public boolean dispatch(String data, NfcDataType type) {
		// These are stored before branching because dispatchUri reads them when it builds the
		// splash Intent.
		this.nfcData = data;
		this.nfcType = type;
		boolean dispatched = false;
		if (type == NfcDataType.TYPE_URI) {
			Uri uri = Uri.parse(data);
			if (uri != null) {
				try {
					// Failures such as a path with no segments or a non-numeric event id are
					// logged and leave the result false.
					dispatched = dispatchUri(uri);
				} catch (Exception e) {
					Logger.error(e, "Error while dispatching NFC with uri %s",
							data);
				}
			}
		} else if (type == NfcDataType.TYPE_VCARD) {
			dispatched = dispatchVCard(data);
		} else {
			dispatched = false;
			// Other payload types are not dispatched, and the stored data is cleared.
			this.nfcData = null;
		}
		return dispatched;
	}

	private boolean dispatchVCard(String vCard) {
		return false;
	}

	private boolean dispatchUri(Uri uri) {
		String module = uri.getQueryParameter("gemodule");
		String moduleData = uri.getQueryParameter("gedata");
		// For a path such as /12/… the event id is 12. hasEventData below checks the current
		// event, not this one.
		long eventId = Long.parseLong(uri.getPathSegments().get(0));

		if (EventDataInitializer.getInstance().hasEventData(Application.getInstance().getCurrentEventId())) {
			AbstractAction action = ActionFactory2.createAction(context, module, eventId);
			boolean dispatched = false;
			if(action != null) {
				// Actions started from a tag are marked ready and NFC, so data that matches no
				// item still opens the action's module screen.
				action.setReady(true);
				action.setNfc(true);
				dispatched = action.dispatch(moduleData);
			} else if ("confi".equals(module)) {
				Vote vote = null;
				try {
					vote = new Vote(moduleData);
				} catch (IllegalArgumentException e) {
				}
				if (vote != null
						&& "vote".equals(vote.getType())) {
					Intent intent = new Intent(context, GEMainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setAction("key_action_vote");
					intent.putExtra("key_vote", vote);
					context.startActivity(intent);
					dispatched = true;
				}
			}
			return dispatched;
		} else {
			Intent intent = new Intent(context, SplashActivity.class);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.putExtra("key_event_id", eventId);
			intent.putExtra("key_nfc_data", nfcData);
			intent.putExtra("key_nfc_type", nfcType);
			intent.putExtra("key_nfc", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
			return true;
		}
	}

}
