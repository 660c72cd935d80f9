package com.alsadex.common.menu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.common.actions.Action;
import com.alsadex.meditalger.R;

/**
 * An email option which launches an email intent
 */
public class EmailItem extends ActionItem {

	/**
	 * constructor
	 *
	 * @param context
	 *          the current context
	 * @param email
	 *          the email to launch
	 */
	public EmailItem(final Context context, final String email) {
		super(context.getResources().getDrawable(R.drawable.ic_action_email_holo_light), email, new Action() {

			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
				try {
					// When no app handles the mailto URI, the exception is swallowed and the click
					// has no effect.
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// Do nothing
				}
			}
		});

	}

}
