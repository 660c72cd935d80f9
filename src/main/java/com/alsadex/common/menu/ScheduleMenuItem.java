/*
 * Menu entry that opens a schedule by starting GEMainActivity with the "key_dispatch_scheduler"
 * action and the schedule id.
 */
package com.alsadex.common.menu;

import android.content.Context;
import android.content.Intent;

import com.alsadex.common.actions.Action;
import com.alsadex.home.buttons.SchedulerButton;
import com.alsadex.meditalger.R;
import com.alsadex.models.ScheduleItem;
import com.alsadex.modules.basic.GEMainActivity;

/**
 * A schedule option which launches an activity
 */
public class ScheduleMenuItem extends ActionItem {

	/**
	 * Constructor
	 *
	 * @param context the current context
	 * @param item the schedule to launch
	 */
	public ScheduleMenuItem(final Context context, final ScheduleItem item) {
		super(context.getResources().getDrawable(R.drawable.icon), item.getName(), new Action() {
			@Override
			public void run() {
				Intent intent = new Intent(context, GEMainActivity.class);
				intent.setAction("key_dispatch_scheduler");
				intent.putExtra("key_schedule_id", item.getId());
				context.startActivity(intent);
			}
		});

		// The subtitle always comes from the SchedulerButton icon URL, never from the item itself,
		// and is skipped when that URL is null or empty.
		String iconUrl = SchedulerButton.getInstance().getIconUrl();
		if (iconUrl != null && iconUrl.length() > 0) {
			setSubtitle(iconUrl);
		}
	}

}
