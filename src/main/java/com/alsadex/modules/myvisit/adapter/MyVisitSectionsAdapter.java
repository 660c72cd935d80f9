/*
 * Fills a ListView with MyVisitSection rows, binding each row to an inflated
 * myvisit_sections_list_items view through a SectionViewHolder cached in the row's tag. Text
 * colours, the fallback icon and the alternating row backgrounds come from the DefaultTheme. The
 * icon is taken, in order of preference, from the section's drawable, from its URL loaded with
 * Picasso, or from the theme default. setSections swaps the list and notifies observers so the
 * list redraws.
 */
package com.alsadex.modules.myvisit.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class MyVisitSectionsAdapter extends BaseAdapter {

	private List<MyVisitSection> sections;
	private LayoutInflater inflater;
	private DefaultTheme theme;
	private Activity activity;

	/**
	 * theme and activity are assigned inside the try, after the inflater lookup, so a failure in
	 * that lookup leaves all three fields unset.
	 */
	public MyVisitSectionsAdapter(Activity context, List<MyVisitSection> sections, DefaultTheme theme) {
		super();
		this.sections = sections;

		try
		{
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.theme = theme;
			this.activity = context;
		}
		catch (Exception ie){}
	}
	
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before any data arrives;
		// getSection has no such guard.
		return sections == null ? 0 : sections.size();
	}

	public Object getItem(int position) {
		return getSection(position);
	}

	public MyVisitSection getSection(int position) {
		return sections.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final SectionViewHolder holder;
		View v = convertView;		
		// A view is inflated only when the ListView has none to recycle; recycled views carry
		// their holder in the tag.
		if (v == null) {
			v = inflater.inflate(R.layout.myvisit_sections_list_items, null);
			holder = new SectionViewHolder();
			holder.nameView = ((TextView)v.findViewById(R.id.textView_myvisitlist_item_name));
			holder.descView = ((TextView)v.findViewById(R.id.textView_myvisitlist_item_desc));
			holder.countView = ((TextView)v.findViewById(R.id.textView_myvisitlist_item_count));
			holder.iconView = (ImageView)v.findViewById(R.id.imageView_myvisitlist_item_icon);
			v.setTag(holder);
		} else {
			holder = (SectionViewHolder)v.getTag();
		}
		MyVisitSection section = sections.get(position);
		holder.nameView.setText(section.getTitle());
		holder.nameView.setTextColor(theme.getTextColor());
		
		// A null or empty description hides its view with GONE, so the row collapses instead of
		// keeping a blank line; recycled rows need the explicit VISIBLE in the other branch.
		if((section.getDescription() != null) && (section.getDescription().length() > 0)){
			holder.descView.setText(section.getDescription());
			holder.descView.setTextColor(theme.getTextColor());
			holder.descView.setVisibility(View.VISIBLE);
		}
		else{
			holder.descView.setVisibility(View.GONE);
		}
		// A count of 0 still shows "(0)". Only negative values, such as the -1 from the
		// drawable-form constructor, hide the count.
		if(section.getCount() >= 0){
			int nbItems = section.getCount();
			holder.countView.setText("("+nbItems+")");
			holder.countView.setTextColor(theme.getTextColor());
			holder.countView.setVisibility(View.VISIBLE);
		}
		else{
			holder.countView.setVisibility(View.GONE);
		}
		
		// Cancelling first stops a pending Picasso load, started for the previous row of this
		// recycled ImageView, from overwriting the new icon.
		PicassoHolder.getPicasso(activity).cancelRequest(holder.iconView);
		if(section.getIcon() != null){
			holder.iconView.setTag(section.getIcon());
			holder.iconView.setImageDrawable(section.getIcon());
		}
		else if((section.getIconUrl() != null) && (section.getIconUrl().length() != 0)){
			holder.iconView.setTag(section.getIconUrl());
			PicassoHolder.getPicasso(activity).load(section.getIconUrl()).into(holder.iconView);
		}
		else{
			holder.iconView.setTag(theme.getDefaultIcon());
			holder.iconView.setImageDrawable(theme.getDefaultIcon());
		}
			
		// Odd positions get the even-row selector and even positions get the odd one; for example,
		// position 0 takes createOddRowSelector and position 1 takes createEvenRowSelector.
		if ((position % 2) == 1) {
			v.setBackgroundDrawable(theme.createEvenRowSelector());
		} else {
			v.setBackgroundDrawable(theme.createOddRowSelector());
		}
		return v;
	}

	public void setSections(List<MyVisitSection> sections) {
		
		// preventive close of underlying stream for entity (if necessary) 
		if (this.sections != null && this.sections instanceof Closeable) {
			try {
				((Closeable)this.sections).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		this.sections = sections;
		
		notifyDataSetChanged();
	}
}
