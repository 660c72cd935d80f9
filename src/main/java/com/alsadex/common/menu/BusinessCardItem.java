/*
 * Builds a menu entry with the business card icon that shows the card string; it uses the action
 * constructor, so it counts as clickable.
 */
package com.alsadex.common.menu;

import android.content.Context;

import com.alsadex.common.actions.Action;
import com.alsadex.meditalger.R;

public class BusinessCardItem extends ActionItem
{
	public BusinessCardItem(final Context context, final String card)
	{
		super(context.getResources().getDrawable(R.drawable.ic_action_businesscard_holo_light), card, new Action()
		{
			@Override
			public void run()
			{
			}
		});
	}
}
