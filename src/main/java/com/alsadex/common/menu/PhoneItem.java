package com.alsadex.common.menu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.common.actions.Action;
import com.alsadex.meditalger.R;

/**
 * A phone option which launches a phone intent
 */
public class PhoneItem extends ActionItem {

	/**
	 * constructor
	 *
	 * @param context
	 *          the current context
	 * @param phone
	 *          the phone number to launch
	 */
	public PhoneItem(final Context context, final String phone) {
		super(context.getResources().getDrawable(R.drawable.ic_action_phone_start_holo_light), phone, new Action() {

			@Override
			public void run() {
				// ACTION_VIEW on a tel URI, e.g. "tel:0123", shows the number to the user; it does
				// not place the call itself.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
				try {
					// When no app handles the tel URI, the exception is swallowed and the click
					// has no effect.
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// Do nothing
				}
			}
		});

	}

}
