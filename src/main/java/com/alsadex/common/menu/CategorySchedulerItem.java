/*
 * Builds a menu entry named after a scheduler category; tapping it starts GEMainActivity on the
 * scheduler-category dispatch for that category and day.
 */
package com.alsadex.common.menu;

import android.content.Context;
import android.content.Intent;

import com.alsadex.common.actions.Action;
import com.alsadex.meditalger.R;
import com.alsadex.models.CategoryScheduler;
import com.alsadex.modules.basic.GEMainActivity;

import java.util.Date;

public class CategorySchedulerItem extends ActionItem
{
	public CategorySchedulerItem(final Context context, final CategoryScheduler scheduler, final Date date)
	{
		super(context.getResources().getDrawable(R.drawable.ic_action_labels_holo_light), scheduler.getName(),
			new Action()
			{

				@Override
				public void run()
				{
					final Intent intent = new Intent(context, GEMainActivity.class);
					intent.setAction("key_dispatch_scheduler_cate");
					// This uses key_category_id, unlike key_category in the other category items.
					intent.putExtra("key_category_id", scheduler.getId());
					// Date is Serializable, so it travels as a Serializable extra under key_day.
					intent.putExtra("key_day", date);
					context.startActivity(intent);
				}
			});
	}
}
