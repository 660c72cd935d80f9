/*
 * Renders Describable results as rows with a single-line title and one single-line text view per
 * non-empty description, reusing row views through a SearchItemHolder kept in each row's tag.
 * setItems swaps the backing list, first closing the old one when it is Closeable. Rows alternate
 * between the theme's two selectors.
 */
package com.alsadex.modules.search.tabs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.entities.Describable;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.SearchButton;
import com.alsadex.meditalger.R;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/**
 * Adapter for search results
 */
public class SearchResultsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<? extends Describable> entities;
	private DefaultTheme theme;

	@Override
	public Object getItem(int location) {
		return getEntity(location);
	}

	public SearchResultsAdapter(Activity activity, List<? extends Describable> results, DefaultTheme theme) {
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.entities = results;
		this.theme = theme;
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so the list view never asks getEntity for a row.
		return this.entities == null ? 0 : entities.size();
	}

	public Describable getEntity(int index) {
		return this.entities.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The row position doubles as the id, so after setItems the same id can point to a
		// different entity.
		return index;
	}

	public void setItems(List<? extends Describable> items) {

		// close the previous cursor if needed
		if (entities != null && entities instanceof Closeable) {
			try {
				((Closeable) entities).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		this.entities = items;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SearchItemHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.searchablelist_items, null);

			holder = new SearchItemHolder();
			holder.title = (TextView) convertView.findViewById(R.id.textView_searchablelist_item_name);
			holder.descriptionsContainer = (LinearLayout) convertView.findViewById(R.id.linearLayout_searchablelist_item_descs);

			convertView.setTag(holder);
		}

		else {
			holder = (SearchItemHolder) convertView.getTag();
		}

		// basic information
		Describable entity = getEntity(position);
		holder.title.setText(entity.getTitle());
		holder.title.setTextColor(SearchButton.getInstance().getTextColor());
		holder.title.setSingleLine();

		// descriptions
		holder.descriptionsContainer.removeAllViews();
		TextView tv;

		String[] descriptions = entity.getDescriptions();
		if (descriptions != null && descriptions.length > 0) {

			// add a view for each description if valid
			for (String desc : descriptions) {

				if (desc != null && desc.length() > 0) {
					tv = (TextView) inflater.inflate(R.layout.textview_template, null);
					tv.setText(desc);
					tv.setTextColor(SearchButton.getInstance().getTextColor());
					tv.setSingleLine();
					holder.descriptionsContainer.addView(tv);
				}
			}
		}

		// alternate between even and odd rows by changing selector
		if (position % 2 == 1) {
			convertView.setBackgroundDrawable(theme.createEvenRowSelector());
		}
		else {
			convertView.setBackgroundDrawable(theme.createOddRowSelector());
		}

		return convertView;
	}



}
