/*
 * Supplies section headers for a list of schedule items. Each header shows the start date of the
 * item at that position, in the default locale's date style. The header id is the hash of that
 * same text, so neighbouring items on one date share a header.
 */
package com.alsadex.modules.scheduler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.models.ScheduleItem;
import com.alsadex.modules.scheduler.schedulers.SchedulerListFragment;
import com.alsadex.modules.scheduler.schedulers.adapters.ScheduleItemAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

class ScheduleHeaderAdapter extends ScheduleItemAdapter {

	final SchedulerListFragment fragment2;

    public ScheduleHeaderAdapter(SchedulerListFragment fragment, List items) {
    	super(fragment.getRootFragment().getActivity(), fragment.getThemeHelper(), items);
		this.fragment2 = fragment;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
    	// A recycled header view is reused when given. The separator view must be a TextView,
    	// because of the cast below.
    	if (convertView == null) {
    		convertView = createSeparatorView();
        }
    	
        ((TextView) convertView).setText(formatHeaderText(position));
    	
        return convertView;
    }
    
    private CharSequence formatHeaderText(int position) {
    	ScheduleItem item = getScheduleItem(position);
		// Items without a start date get an empty header, so they all fall under one shared header
		// id.
		if (item.getStartDate() == null) {
			return "";
		} else {
			return SimpleDateFormat.getDateInstance().format(item.getStartDate());
		}
    }

    @Override
    public long getHeaderId(int position) {
        return formatHeaderText(position).hashCode();
    }
    
}
