/*
 * List adapter for partner rows. getView inflates a partners_list_item or reuses a recycled row,
 * then fills the name, description and a joined contact block. It shows the logo only when there
 * is an icon URL and alternates row backgrounds from the theme. setText and join hide empty parts,
 * so each row only takes the space of what the partner has.
 */
package com.alsadex.modules.info.partners;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.Partner;

import java.util.List;

/**
 * Partner rows: logo, name, description, then the contact lines (web, mail, phone) as links.
 */
class PartnersAdapter extends BaseAdapter {

	private final Context context;
	private final List<Partner> partners;
	private final DefaultTheme theme;

	PartnersAdapter(Context context, List<Partner> partners, DefaultTheme theme) {
		this.context = context;
		this.partners = partners;
		this.theme = theme;
	}

	@Override
	public int getCount() {
		// A null list gives no rows instead of failing.
		return partners == null ? 0 : partners.size();
	}

	@Override
	public Partner getItem(int position) {
		return partners.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.partners_list_item, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.imageView_item_icon);
		TextView name = (TextView) convertView.findViewById(R.id.textView_item_name);
		TextView desc = (TextView) convertView.findViewById(R.id.textView_item_desc1);
		TextView contact = (TextView) convertView.findViewById(R.id.textView_item_desc2);

		Partner partner = getItem(position);
		name.setText(partner.getName());
		name.setTextColor(theme.getTextColor());
		setText(desc, partner.getDesc());
		// Web, mail and phone are joined by line breaks, skipping empty ones. For example, web
		// "W", empty mail and phone "T" give "W\nT". When all three are empty the result is "", so
		// the view is hidden.
		setText(contact, join(partner.getWeb(), partner.getMail(), partner.getTel()));

		if (TextUtils.isEmpty(partner.getIcon())) {
			// GONE also removes the logo's space; the else branch sets VISIBLE again for recycled
			// rows.
			icon.setVisibility(View.GONE);
		} else {
			icon.setVisibility(View.VISIBLE);
			PicassoHolder.getPicasso(context).load(partner.getIcon()).into(icon);
		}

		// Positions are zero-based. Position 0, the first row, gets the odd selector and position
		// 1 the even one, so rows are counted from one.
		convertView.setBackgroundDrawable(position % 2 == 1 ? theme.createEvenRowSelector() : theme.createOddRowSelector());
		return convertView;
	}

	private static void setText(TextView view, String text) {
		view.setText(text);
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	private static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (!TextUtils.isEmpty(part)) {
				// A separator is added only before the second and later non-empty parts, so the
				// text never starts or ends with a line break.
				sb.append(sb.length() == 0 ? "" : "\n").append(part);
			}
		}
		return sb.toString();
	}
}
