/*
 * Builds a menu entry with the book icon, titled with the given name, whose action is a
 * DdeDocAction built from the module name, entity id, share type and fragment manager.
 */
package com.alsadex.common.menu;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.details.DdeDocAction;
import com.alsadex.modules.basic.details.ShareType;

public class BookItem extends ActionItem
{
	public BookItem(final Context context, final String moduleName, final long idEntity, final String name,
		final ShareType type, final FragmentManager fm, final String subtitle)
	{
		// The subtitle goes only to the action; this item's own subtitle stays unset.
		super(context.getResources().getDrawable(R.drawable.ic_action_book_holo_light), name, new DdeDocAction(context,
			moduleName, idEntity, name, type, fm, subtitle));
	}
}
