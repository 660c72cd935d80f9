/*
 * Builds a menu entry with the fax icon that shows the fax string; it uses the action constructor,
 * so it counts as clickable.
 */
package com.alsadex.common.menu;

import android.content.Context;

import com.alsadex.common.actions.Action;
import com.alsadex.meditalger.R;

public class FaxItem extends ActionItem
{
	public FaxItem(final Context context, final String fax)
	{
		super(context.getResources().getDrawable(R.drawable.ic_fax), fax, new Action()
		{
			@Override
			public void run()
			{
			}
		});
	}
}
