/*
 * Menu entry that opens a product by starting GEMainActivity with the "key_dispatch_product"
 * action and the product id. The subtitle is set to an icon URL: the product's own one when
 * present, otherwise the one from ProductButton.
 */
package com.alsadex.common.menu;

import android.content.Context;
import android.content.Intent;

import com.alsadex.common.actions.Action;
import com.alsadex.home.buttons.ProductButton;
import com.alsadex.meditalger.R;
import com.alsadex.models.Product;
import com.alsadex.modules.basic.GEMainActivity;

/**
 * A product option which launches an activity
 */
public class ProductItem extends ActionItem {

	/**
	 * constructor
	 *
	 * @param context the current context
	 * @param product the product to launch         
	 */
	public ProductItem(final Context context, final Product product) {
		super(context.getResources().getDrawable(R.drawable.icon), product.getName(), new Action() {
			@Override
			public void run() {
				Intent intent = new Intent(context, GEMainActivity.class);
				intent.setAction("key_dispatch_product");
				intent.putExtra("key_product_id", product.getId());
				context.startActivity(intent);
			}
		});

		String iconUrl = product.getIcon();
		// A null or empty product icon falls back to the icon URL from ProductButton.
		if (iconUrl == null || iconUrl.length() <= 0) {
			ProductButton bt = ProductButton.getInstance();
			iconUrl = bt.getIconUrl();
		}
		// If both URLs are null or empty, the subtitle is left unset.
		if (iconUrl != null && iconUrl.length() > 0) {
			setSubtitle(iconUrl);
		}

	}

}
