/*
 * Builds a menu entry named after an exhibitor; tapping it starts GEMainActivity on the exhibitor
 * dispatch with the exhibitor id.
 */
package com.alsadex.common.menu;

import android.content.Context;
import android.content.Intent;

import com.alsadex.common.actions.Action;
import com.alsadex.home.buttons.ConfigHolder;
import com.alsadex.meditalger.R;
import com.alsadex.models.Exhibitor;
import com.alsadex.modules.basic.GEMainActivity;

public class ExhibitorItem extends ActionItem
{
	public ExhibitorItem(final Context context, final Exhibitor exhibitor)
	{
		super(context.getResources().getDrawable(R.drawable.icon), exhibitor.getName(), new Action()
		{
			@Override
			public void run()
			{
				final Intent intent = new Intent(context, GEMainActivity.class);
				intent.setAction("key_dispatch_exhibitor");
				intent.putExtra("key_exhibitor_id", exhibitor.getId());
				context.startActivity(intent);
			}
		});
		// The subtitle takes the exhibitor's own icon string. When that is null or empty it falls
		// back to the configured icon URL, and if both are empty the subtitle stays null.
		String icon = exhibitor.getIcon();
		if (icon != null && icon.length() > 0)
		{
			setSubtitle(icon);
		}
		else
		{
			icon = ConfigHolder.getInstance().getIconUrl();
			if (icon != null && icon.length() > 0)
			{
				setSubtitle(icon);
			}
		}
	}
}
