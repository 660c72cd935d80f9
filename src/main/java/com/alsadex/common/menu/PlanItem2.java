package com.alsadex.common.menu;

import android.content.Context;
import android.content.Intent;

import com.alsadex.common.actions.Action;
import com.alsadex.repository.StatsRepository;
import com.alsadex.meditalger.R;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEMainActivity;

/**
 * A map option which saves stats and launches an activity
 */
public class PlanItem2 extends ActionItem {

	/**
	 * constructor
	 *
	 * @param context
	 *          the current context
	 * @param map
	 * 					the plan to display
	 * @param scheduleId
	 * 					the schedule id
	 */
	public PlanItem2(final Context context, final Plan map, final long scheduleId) {
		// map is read here, when the item is built, so it must be non-null then and not only at
		// click time.
		super(context.getResources().getDrawable(R.drawable.ic_action_place_holo_light), map.getTitle(), new Action() {

			@Override
			public void run() {
				// The stat is saved before the activity starts, so it is recorded even if the
				// launch fails.
				StatsRepository.getInstance().saveStat("LSCHE", String.valueOf(scheduleId));
				Intent intent = new Intent(context, GEMainActivity.class);
				intent.setAction("key_dispatch_map");
				intent.putExtra("map_key", map.getId());
				// The schedule id is passed as a one-element array, e.g. scheduleId 42 becomes
				// {42}.
				intent.putExtra("mv_sch_ids", new long[] { scheduleId });
				context.startActivity(intent);
			}
		});

	}

}
