/*
 * Action item that shows the edit icon and the visit_notem string, and runs the given action.
 */
package com.alsadex.common.menu;

import android.content.Context;

import com.alsadex.common.actions.Action;
import com.alsadex.meditalger.R;

public class VisitItem extends ActionItem {

    public VisitItem(final Context context, Action action) {
        super(context.getResources().getDrawable(R.drawable.ic_action_edit_holo_light),
                context.getString(R.string.visit_notem), action);
	}
}
