/*
 * Adapter for the action bar's filter list navigation. The collapsed view shows the module name as
 * a title above the selected filter's label. Drop-down rows use the inherited ArrayAdapter view,
 * which shows each label. It reads theme colours and the module through the owning LnsListFragment
 * and caches row views in FilterViewHolder.
 */
package com.alsadex.modules.lns.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alsadex.home.buttons.LnsAdapterHelper;
import com.alsadex.meditalger.R;

import java.util.List;

class FilterSpinnerAdapter extends ArrayAdapter<FilterItem> {
	
	final LnsListFragment fragment;
	private LayoutInflater inflater;

    /**
     * The base layout and the drop-down layout are both textview_spinner_item bound to text1, so
     * only getView needs custom code.
     */
    public FilterSpinnerAdapter(LnsListFragment fragment, Context context, List objects) {
    	super(context, R.layout.textview_spinner_item, android.R.id.text1, objects);
    	this.fragment = fragment;
    	inflater = LayoutInflater.from(context);
        setDropDownViewResource(R.layout.textview_spinner_item);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	FilterViewHolder viewHolder = null;
	     
		if (convertView == null) {
			// Title text and colours are set only when a view is inflated; a recycled view keeps
			// them and only gets a new subtitle.
			convertView = inflater.inflate(R.layout.lns_details_dropdownview, parent, false);
			viewHolder = new FilterViewHolder(this);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.textview_lns_details_dropdownview_title);
			viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.textview_lns_details_dropdownview_subtitle);
			
			// The theme helper is cast to LnsAdapterHelper, so the fragment's helper must be of
			// that type.
			viewHolder.titleView.setTextColor(((LnsAdapterHelper)fragment.getThemeHelper()).getTextColor());
			viewHolder.subtitleView.setTextColor(((LnsAdapterHelper)fragment.getThemeHelper()).getTextColor());
			viewHolder.titleView.setText(fragment.getModule().getName());

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FilterViewHolder) convertView.getTag();
		}
		
		// The subtitle is rebound on every call because a recycled view may have shown another
		// position.
		viewHolder.subtitleView.setText(getItem(position).getLabel());

    	return convertView;
    }
}
