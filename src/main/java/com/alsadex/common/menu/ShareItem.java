package com.alsadex.common.menu;

import android.content.Context;

import com.alsadex.common.actions.Action;
import com.alsadex.meditalger.R;

/**
 * A share option which runs an injected share action
 */
public class ShareItem extends ActionItem {

	/**
	 * Constructor
	 *
	 * @param context
	 *          the current context
	 * @param shareAction
	 *          the action run when the option is clicked
	 */
	public ShareItem(final Context context, final Action shareAction) {
		// The caller's action runs as is. The title is the localized global_share string, not a
		// value from the data.
		super(context.getResources().getDrawable(R.drawable.ic_action_share_holo_light), context.getString(R.string.global_share), shareAction);
	}
}
