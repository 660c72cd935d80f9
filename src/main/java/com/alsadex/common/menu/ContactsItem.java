/*
 * Builds a menu entry with the new-event icon and the contacts menu title. Its action is a
 * CalendarEventAction made from the event title, description, location and start and end dates.
 */
package com.alsadex.common.menu;

import android.content.Context;

import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.details.CalendarEventAction;

import java.util.Date;

public class ContactsItem extends ActionItem
{
	public ContactsItem(final Context context, final String title, final String description, final String location,
		final Date start, final Date end)
	{
		//@formatter:off
		super(context.getResources().getDrawable(R.drawable.ic_action_new_event_holo_light), context
			.getString(R.string.menu_action_contacts), new CalendarEventAction(context, title, description,
				location, start, end));
		//@formatter:on
	}
}
