/*
 * Turns a list of sections into dropdown rows that all show the same fixed title and one text
 * color, with each section's string form as the subtitle. A row view is inflated once, and its
 * holder is stored in the view's tag so later calls for a recycled view skip the lookups.
 */
package com.alsadex.modules.lns.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alsadex.meditalger.R;
import com.alsadex.models.LnsSection;

import java.util.List;

/**
 * ArrayAdapter that binds a list of sections to the section selection dropdown
 */
public class LnsSectionAdapter extends ArrayAdapter<LnsSection> {

	private LayoutInflater inflater;
	private String title;
    private int textColor;
    private Context context;

	public LnsSectionAdapter(Context context, List<LnsSection> sections, String title, int textColor) {
		// ArrayAdapter also uses this one-line layout for the open drop-down list, because
		// getDropDownView is not overridden; the custom layout below is used only for getView.
		super(context, android.R.layout.simple_list_item_1, sections);
        this.context = context;
		this.inflater =  LayoutInflater.from(context);
		this.title = title;
        this.textColor = textColor;
	}

	@Override
	public View getView(int position, View convertView,	ViewGroup parent) {
		DropdownViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lns_details_dropdownview, parent, false);
			holder = new DropdownViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.textview_lns_details_dropdownview_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.textview_lns_details_dropdownview_subtitle);

            // Color and title are the same for every row, so they are set only when a row is first
            // inflated, and a recycled view keeps them.
            holder.titleView.setTextColor(this.textColor);
            holder.subtitleView.setTextColor(this.textColor);
            holder.titleView.setText(title);

			convertView.setTag(holder);
		} else {
			holder = (DropdownViewHolder) convertView.getTag();
		}

        // Only the subtitle depends on the position, and it comes from the section's toString.
        LnsSection section = getItem(position);
        holder.subtitleView.setText(section.toString());

        return convertView;
	}
}
