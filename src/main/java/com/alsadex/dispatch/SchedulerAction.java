/*
 * Dispatch action for schedule items. It opens one item by id when the event's session holds it,
 * or the scheduler module as the default.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.repository.ScheduleRepository;
import com.alsadex.modules.basic.GEMainActivity;

public class SchedulerAction extends AbstractAction {
	/**
	 * The repository's type name, fixed at class initialisation. It is this action's factory key.
	 */
	public static final String moduleKey = ScheduleRepository.getTypeName();

	@Override
	protected boolean dispatchValue(Object item) {
		return openSchedule((Long) item);
	}

	public SchedulerAction(Context c, long eventId) {
		super(c, eventId);
	}

	@Override
	protected boolean dispatchDefault() {
		Intent intent = new Intent(context, GEMainActivity.class);
		intent.setAction("key_dispatch_module");
		intent.putExtra("key_dispatch_module", ScheduleRepository.getTypeName());
		startWithExtras(intent);
		return true;
	}

	/**
	 * Succeeds only when the session's schedule DAO finds the id. Otherwise it returns false so
	 * the caller can fall back.
	 */
	protected boolean openSchedule(final Long scheduleId) {
		if (Application.getInstance().getSession(getEventId()).getScheduleItemDao().load(scheduleId) != null) {

			Intent intent = new Intent(context, GEMainActivity.class);
			intent.setAction("key_dispatch_scheduler");
			intent.putExtra("key_schedule_id", scheduleId);
			startWithExtras(intent);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean dispatch(Object item) {
		if (item == null)
			return openSchedule((Long) null);

		if (item instanceof Long) {
			return handle((Long) item);
		} else {
			try {
				Long scheduleId = Long.parseLong(item.toString());
				return handle(scheduleId);
			} catch (Exception ex) {
				// not a numeric id
			}
			return false;
		}
	}

}
