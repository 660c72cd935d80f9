/*
 * Opens the target of an agenda event. It switches on the event's target type to launch a URL or a
 * matching entity action, or to return to the home menu. Anything not handled falls back to
 * showing the agenda event itself in the main activity.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.repository.MyAgendaProvider;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.modules.basic.GEMainActivity;

public class AgendaEventDispatcher implements Dispatchable<MyAgendaEvent> {
	/**
	 * Computed once at class initialisation from the agenda provider.
	 */
	public static final String agendaKey = MyAgendaProvider.getKey();

	private Context _c;
	private long eventId;

	public AgendaEventDispatcher(Context c, long eventId) {
		_c = c;
		this.eventId = eventId;
	}

	/**
	 * Both the target type and the target must be non-empty, otherwise the event goes straight to
	 * the fallback. For entity types the target is parsed as a numeric id, for example "42"
	 * becomes 42L.
	 */
	public boolean dispatch(MyAgendaEvent item) {
		boolean isHandled = false;

		if (item.getTargettype() != null
				&& item.getTargettype().length() > 0
				&& item.getTarget() != null && item.getTarget().length() > 0) {
			String targettype = item.getTargettype();

			// The target string is used as a URI and handed to whatever activity handles VIEW for
			// it.
			if (targettype.equals("url")) {
				Uri uri = Uri.parse(item.getTarget());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				_c.startActivity(intent);
				isHandled = true;
			} else if (targettype.equals("exhibitor")) {
				ExhibitorAction action = new ExhibitorAction(_c, eventId);
				isHandled = action.dispatchExhibitor(Long.valueOf(item.getTarget()));
			} else if (targettype.equals("scheduler")) {
				SchedulerAction action = new SchedulerAction(_c, eventId);
				isHandled = action.openSchedule(Long.valueOf(item.getTarget()));
			} else if (targettype.equals("speaker")) {
				SpeakerAction action = new SpeakerAction(_c, eventId);
				isHandled = action.openSpeaker(Long.valueOf(item.getTarget()));
			} else if (targettype.equals("product")) {
				ProductAction action = new ProductAction(_c, eventId);
				isHandled = action.openProduct(Long.valueOf(item.getTarget()));
			} else if (targettype.equals("menu")) {
				// CLEAR_TOP with SINGLE_TOP reuses an existing main activity instead of stacking a
				// new one.
				Intent intent = new Intent(_c, GEMainActivity.class);
				intent.setAction("key_dispatch_home");
				intent.putExtra("key_event_id", eventId);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				_c.startActivity(intent);
				isHandled = true;
			}
		}

		// Also reached when an entity action finds no matching record. The method still returns
		// false even though the fallback activity was started.
		if (!isHandled) {
			Intent intent = new Intent(_c, GEMainActivity.class);
			intent.setAction("key_dispatch_myagenda");
			intent.putExtra("key_event", item);
			_c.startActivity(intent);
		}

		return isHandled;
	}

	@Override
	public boolean dispatch(Object item) {
		if (item == null)
			return false;

		if (item instanceof MyAgendaEvent) {
			return dispatch((MyAgendaEvent) item);
		} else {
			return false;
		}
	}

}
