/*
 * Dispatch action for products. It opens one product by id when that product exists in the event's
 * session, or the product module when no specific item is given.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.repository.ProductCache;
import com.alsadex.modules.basic.GEMainActivity;

public class ProductAction extends AbstractAction {
	/**
	 * Taken from ProductCache at class initialisation. The factory uses it as this action's key.
	 */
	public static final String moduleKey = ProductCache.getTypeName();

	@Override
	protected boolean dispatchValue(Object item) {
		return openProduct((Long) item);
	}

	public ProductAction(Context c, long eventId) {
		super(c, eventId);
	}

	@Override
	protected boolean dispatchDefault() {
		Intent intent = new Intent(context, GEMainActivity.class);
		intent.setAction("key_dispatch_module");
		intent.putExtra("key_dispatch_module", ProductCache.getTypeName());
		startWithExtras(intent);
		return true;
	}

	/**
	 * Starts the product screen only if the session DAO loads a record for this id. Otherwise it
	 * returns false and starts nothing.
	 */
	protected boolean openProduct(final Long productId) {
		if (Application.getInstance().getSession(getEventId()).getProductDao().load(productId) != null) {

			Intent intent = new Intent(context, GEMainActivity.class);
			intent.setAction("key_dispatch_product");
			intent.putExtra("key_product_id", productId);

			startWithExtras(intent);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean dispatch(Object item) {
		if (item == null)
			return openProduct((Long) null);

		if (item instanceof Long) {
			return handle((Long) item);
		} else {
			try {
				Long productId = Long.parseLong(item.toString());
				return handle(productId);
			} catch (Exception ex) {
				// not a numeric id
			}
			return false;
		}
	}

}
