/*
 * Builds a menu entry with the business icon that shows the given string; it uses the action
 * constructor, so it counts as clickable.
 */
package com.alsadex.common.menu;

import android.content.Context;

import com.alsadex.common.actions.Action;
import com.alsadex.meditalger.R;

public class BusinessItem extends ActionItem
{
	public BusinessItem(final Context context, final String business)
	{
		super(context.getResources().getDrawable(R.drawable.ic_action_business_holo_light), business, new Action()
		{
			@Override
			public void run()
			{
			}
		});
	}
}
