/*
 * Builds a menu entry titled with a plan. Tapping it records an LEXHIB stat for the exhibitor,
 * then opens GEMainActivity on the map dispatch with the plan id.
 */
package com.alsadex.common.menu;

import android.content.Context;
import android.content.Intent;

import com.alsadex.common.actions.Action;
import com.alsadex.repository.StatsRepository;
import com.alsadex.meditalger.R;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEMainActivity;

public class PlanItem extends ActionItem
{
	public PlanItem(final Context context, final Plan plan, final long exhibitorId)
	{
		super(context.getResources().getDrawable(R.drawable.ic_action_place_holo_light), plan.getTitle(),
			new Action()
			{
				@Override
				public void run()
				{
					// The stat value is the exhibitor id as a decimal string; for example, 42
					// becomes "42".
					StatsRepository.getInstance().saveStat("LEXHIB", String.valueOf(exhibitorId));
					final Intent intent = new Intent(context, GEMainActivity.class);
					intent.setAction("key_dispatch_map");
					intent.putExtra("map_key", plan.getId());
					// The exhibitor id is wrapped in a one-element array.
					intent.putExtra("mv_exh_ids", new long[] { exhibitorId });
					context.startActivity(intent);
				}
			});
	}
}
