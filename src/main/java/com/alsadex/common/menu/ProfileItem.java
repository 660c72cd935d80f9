package com.alsadex.common.menu;

import android.content.Context;

import com.alsadex.common.actions.Action;
import com.alsadex.meditalger.R;

/**
 * A profile option which launches no action
 */
public class ProfileItem extends ActionItem {

	/**
	 * constructor
	 *
	 * @param context
	 *          the current context
	 * @param title
	 *          the profile informations to display
	 */
	public ProfileItem(final Context context, final String title) {
		// The action is empty, so the row only shows the title with a user icon and clicking does
		// nothing.
		super(context.getResources().getDrawable(R.drawable.ic_action_user_holo_light), title, new Action() {

			@Override
			public void run() {
			}
		});

	}

}
