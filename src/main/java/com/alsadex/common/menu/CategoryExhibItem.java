/*
 * Builds a menu entry named after an exhibitor category; tapping it starts GEMainActivity with the
 * exhibitor-category dispatch action and the category id.
 */
package com.alsadex.common.menu;

import android.content.Context;
import android.content.Intent;

import com.alsadex.common.actions.Action;
import com.alsadex.meditalger.R;
import com.alsadex.models.CategoryExhib;
import com.alsadex.modules.basic.GEMainActivity;

public class CategoryExhibItem extends ActionItem
{
	public CategoryExhibItem(final Context context, final CategoryExhib exhib)
	{
		super(context.getResources().getDrawable(R.drawable.ic_action_labels_holo_light), exhib.getName(), new Action()
		{

			@Override
			public void run()
			{
				final Intent intent = new Intent(context, GEMainActivity.class);
				intent.setAction("key_dispatch_exhibitor_cate");
				// exhib.getId() is called at tap time, not at construction.
				intent.putExtra("key_category", exhib.getId());
				context.startActivity(intent);
			}
		});
	}
}
