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
    public View getHeaderView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    	if (paramView == null) {
    		paramView = createSeparatorView();
        }
    	
        ((TextView) paramView).setText(formatHeaderText(paramInt));
    	
        return paramView;
    }
    
    /**
     * Formatted with the device's default locale and time zone. Items without a start date get an
     * empty header.
     */
    private CharSequence formatHeaderText(int paramInt) {
    	ScheduleItem item = getScheduleItem(paramInt);
		if (item.getStartDate() == null) {
			return "";
		} else {
			return SimpleDateFormat.getDateInstance().format(item.getStartDate());
		}
    }

    @Override
    public long getHeaderId(int paramInt) {
        return formatHeaderText(paramInt).hashCode();
    }
    
}
