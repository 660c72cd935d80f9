/*
 * Feeds a sticky-header list of ContactType choices, showing each one as a 48dp text row with a
 * localized label and a 35dp icon. getHeaderId splits the rows into one or two groups, and
 * getHeaderView titles group 0 "connect with" and group 1 "or". Both row and header views are
 * recycled, with a holder kept in each view's tag.
 */
package com.alsadex.common.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.meditalger.R;
import com.alsadex.util2.DisplayUtils;

public class ContactTypeAdapter extends BaseAdapter implements StickyListHeadersAdapter
{
	private ContactType[] contactTypes;
	private Context context;
	private LayoutInflater inflater;

	@Override
	public Object getItem(int position)
	{
		return getType(position);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent)
	{
		HeaderHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.list_header_simple, null);
			holder = new HeaderHolder();
			holder.headerText = (TextView) convertView.findViewById(R.id.textview_header);
			convertView.setTag(holder);
		}
		else
		{
			holder = (HeaderHolder) convertView.getTag();
		}
		// The text depends only on the group id, so all rows of one group share one header.
		if (getHeaderId(position) == 0)
		{
			holder.headerText.setText(R.string.net_connect_with);
		}
		else
		{
			holder.headerText.setText(R.string.global_or);
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position)
	{
		// Group 1 exists only when the first type is neither GUEST nor CARD; then GUEST and CARD
		// rows get 1 and the rest get 0. For example, [TWITTER, FACEBOOK, GUEST, CARD] gives
		// 0,0,1,1, while [GUEST, TWITTER] gives 0,0 and a single header.
		return getType(0) != ContactType.GUEST && getType(0) != ContactType.CARD
			&& (getType(position) == ContactType.GUEST || getType(position) == ContactType.CARD) ? 1 : 0;
	}

	public ContactTypeAdapter(Context context, ContactType[] contactTypes)
	{
		this.contactTypes = contactTypes;
		this.context = context;
		try
		{
			inflater = LayoutInflater.from(this.context);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public int getCount()
	{
		// A null array yields an empty list.
		return contactTypes == null ? 0 : contactTypes.length;
	}

	public ContactType getType(int position)
	{
		return contactTypes[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ItemHolder holder = null;
		if (convertView == null)
		{
			// The height is set only on first inflation; recycled rows keep it.
			convertView = inflater.inflate(R.layout.list_item_textview_big, null);
			holder = new ItemHolder();
			holder.label = (TextView) convertView;
			holder.label.setHeight(DisplayUtils.dpToPx(48));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ItemHolder) convertView.getTag();
		}
		String label = null;
		int iconResId = 0;
		// Every ContactType constant has a case; BADGE and BADGEV share one label and icon.
		switch (getType(position))
		{
			case TWITTER:
				label = context.getString(R.string.social_twitter_name);
				iconResId = R.drawable.ic_action_twitter_holo_light;
				break;
			case FACEBOOK:
				label = context.getString(R.string.social_facebook_name);
				iconResId = R.drawable.ic_action_facebook_holo_light;
				break;
			case LINKEDIN:
				label = context.getString(R.string.social_linkedin_name);
				iconResId = R.drawable.ic_action_linkedin_holo_light;
				break;
			case GUEST:
				label = context.getString(R.string.net_guest);
				iconResId = R.drawable.ic_action_user_holo_light;
				break;
			case CARD:
				label = context.getString(R.string.net_business_card);
				iconResId = R.drawable.ic_action_businesscard_holo_light;
				break;
			case XING:
				label = "XING";
				iconResId = R.drawable.ic_action_xing_holo_light;
				break;
			case BADGE:
			case BADGEV:
				label = context.getString(R.string.global_badge);
				iconResId = R.drawable.ic_action_badge_holo_light;
				break;
			default:
				break;
		}
		holder.label.setText(label);
		Drawable icon = context.getResources().getDrawable(iconResId);
		// setCompoundDrawables draws with the bounds as set, so they are fixed here to a 35dp
		// square.
		icon.setBounds(0, 0, DisplayUtils.dpToPx(35), DisplayUtils.dpToPx(35));
		holder.label.setCompoundDrawables(icon, null, null, null);
		return convertView;
	}
}
