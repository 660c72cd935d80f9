/*
 * Builds a menu entry named after a product category; tapping it starts GEMainActivity with the
 * product-category dispatch action and the category id.
 */
package com.alsadex.common.menu;

import android.content.Context;
import android.content.Intent;

import com.alsadex.common.actions.Action;
import com.alsadex.meditalger.R;
import com.alsadex.models.CategoryProduct;
import com.alsadex.modules.basic.GEMainActivity;

public class CategoryProductItem extends ActionItem
{
	public CategoryProductItem(final Context context, final CategoryProduct product)
	{
		super(context.getResources().getDrawable(R.drawable.ic_action_labels_holo_light), product.getName(),
			new Action()
			{

				@Override
				public void run()
				{
					final Intent intent = new Intent(context, GEMainActivity.class);
					// Same key_category extra as the exhibitor category item; only the action
					// string differs.
					intent.setAction("key_dispatch_product_cate");
					intent.putExtra("key_category", product.getId());
					context.startActivity(intent);
				}
			});
	}
}
