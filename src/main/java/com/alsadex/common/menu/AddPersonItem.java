/*
 * Builds a menu entry with the add-person icon and the contacts menu title. Its action is one
 * ContactCardDetails made from the given contact fields, photo reference and note, and each tap
 * runs that same instance.
 */
package com.alsadex.common.menu;

import android.content.Context;
import android.graphics.Bitmap;

import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.details.ContactCardDetails;

import java.lang.ref.WeakReference;

public class AddPersonItem extends ActionItem
{
	public AddPersonItem(final Context context, final String firstName, final String lastName, final String company,
		final String phone, final String mobile, final String fax, final String email, final String address,
		final String url, final WeakReference<Bitmap> photo, final String note)
	{
		// Resources are read at construction, so the context must be usable at that point.
		super(context.getResources().getDrawable(R.drawable.ic_action_add_person_holo_light), context
			.getString(R.string.menu_action_contacts), new ContactCardDetails(context, firstName, lastName, company,
			phone, mobile, fax, email, address, url, photo, note));
	}
}
