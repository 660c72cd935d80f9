/*
 * Builds a menu entry named after an LnsEntity; tapping it hands the entity id to a new LnsAction2
 * for the application's current event. The subtitle holds the entity's own icon string, or else
 * the icon URL that LnsAdapterHelper gives for the entity's module.
 */
package com.alsadex.common.menu;

import android.content.Context;

import com.alsadex.Application;
import com.alsadex.dispatch.LnsAction2;
import com.alsadex.common.actions.Action;
import com.alsadex.home.buttons.LnsAdapterHelper;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsEntity;

public class LnsEntityItem extends ActionItem
{

	public LnsEntityItem(final Context context, final LnsEntity entity)
	{
		super(context.getResources().getDrawable(R.drawable.icon), entity.getName(), new Action()
		{
			@Override
			public void run()
			{
				// The current event id is read on each tap, not at construction.
				new LnsAction2(context, Application.getInstance().getCurrentEventId()).handle(entity.getId());
			}
		});
		String icon = entity.getIcon();
		if (icon != null && icon.length() > 0)
		{
			setSubtitle(icon);
		}
		else
		{
			icon = new LnsAdapterHelper(entity.getIdModule()).getIconUrl();
			if (icon != null && icon.length() > 0)
			{
				setSubtitle(icon);
			}
		}
	}

}
