/*
 * Turns a list of schedule dates into pager tabs. Page 0 is a fixed "now" schedule list, and page
 * i+1 shows date i. Each date tab keeps a TabState stack that says whether it shows categories or
 * schedules, and for which id. The stack for the date matching the requested day is built in the
 * constructor with the caller's category. The others are built lazily in createFragment with
 * category 0. getItemPosition returns POSITION_NONE, so every notifyDataSetChanged rebuilds the
 * pages and stack changes become visible.
 */
package com.alsadex.modules.scheduler;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.Application;
import com.alsadex.common.menu.TabFragmentPagerAdapter;
import com.alsadex.repository.ScheduleRepository;
import com.alsadex.entities.ScheduleDate;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.scheduler.categories.CategoriesSchedulerListFragment;
import com.alsadex.modules.scheduler.schedulers.SchedulerListFragment;
import com.alsadex.util2.DateUtils2;

import com.alsadex.logging.core.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@TargetApi(Build.VERSION_CODES.FROYO)
public class SchedulerPagerAdapter extends TabFragmentPagerAdapter {	
		
	private List<ScheduleDate> scheduleDates;
	/**
	 * One entry per date, parallel to scheduleDates. An entry is null until that tab's state is
	 * created.
	 */
	private List<TabState> selections;
	/**
	 * A pager position, not a date index. 0 is the now page.
	 */
	private int selectedPosition;	
	private int mode;
    private Date day;
    private Long categoryId;
    private int startPosition;
    
    public int getStartPosition() {
    	return startPosition;
    }
    
	public SchedulerPagerAdapter(FragmentManager fm,
			List<ScheduleDate> scheduleDates, Date day, Long categoryId) {
		super(fm, null);
		this.scheduleDates = scheduleDates;
		this.selections = new ArrayList<TabState>();
		this.selectedPosition = 0;
		this.mode = 0;
		this.day = day;
		this.categoryId = categoryId;
		this.startPosition = 0;
		
		TimeZone tz = Application.getInstance().getEventTimeZone();
		boolean upcoming = false;
		
		// Scans the dates in order. A zero day difference gives that date the caller's category
		// and makes it the start. A positive difference makes that date the start and stops
		// further matching. A negative difference moves the start to it and continues. After the
		// first stop, every remaining entry is null. Example: differences -2, -1, 3 give index 2.
		// Differences -2, -1 give index 1.
		for (int i = 0; i < this.scheduleDates.size(); ++i) {					
		    if (!upcoming) {
		        int date = DateUtils2.daysBetween(this.scheduleDates.get(i).getDate(), this.day, tz);
	            if (date == 0) {
	            	// Type 1 lists categories, type 0 lists schedules
	    		    if (ScheduleRepository.getInstance().hasCategories(this.categoryId, this.scheduleDates.get(i))) {
	                    selections.add(new TabState(1, this.categoryId));
	    		    } else {
	                    selections.add(new TabState(0, this.categoryId));
	    		    }	          
	    		    this.startPosition = i;
	    		    upcoming = true;
				} else {
		            selections.add(null);
		            
		            if (date > 0) {
		                startPosition = i;
		                upcoming = true;
		            } else if (date < 0) {
		                startPosition = i;
		            }
				}
			} else {
				selections.add(null);
			}
		}
		// Turns the date index into a pager position, since the now tab takes page 0. Index 2
		// becomes page 3.
		this.startPosition++;  
		
		// If there are any upcoming items, the pager opens on the now page instead.
		if (ScheduleRepository.getInstance().countUpcomingItems() > 0) {
			this.startPosition = 0;
		}
	}	

	@Override
	public Fragment createFragment(int position) {
		GEBasicFragment fragment = null;
		
		if (position == 0) {
			fragment = SchedulerListFragment.newInstance(0L, null, 0, true);
		} else {
			// Any page after 0 maps to date index position-1.
			int schedulePosition = position-1;
			
			TabState tabState = selections.get(schedulePosition);
			if (tabState == null) {
				// States created here use category 0, not the caller's category.
				if (ScheduleRepository.getInstance().hasCategories(0L, scheduleDates.get(schedulePosition))) {
					tabState = new TabState(1, 0L);
				} else {
					tabState = new TabState(0, 0L);
				}
				selections.set(schedulePosition, tabState);
			}
			
			// If creating the fragment throws, the error is logged and null is returned. A type
			// other than 0 or 1 also returns null.
			try {
				if (tabState.getType() == 0) {
					fragment = SchedulerListFragment.newInstance(tabState.getId(), scheduleDates.get(schedulePosition), mode);
				} else if (tabState.getType() == 1) {
					fragment = CategoriesSchedulerListFragment.newInstance(this, tabState, scheduleDates.get(schedulePosition));
				}
			} catch (Exception e) {
				Logger.log(e, "");
			}
		}
		
		return fragment;
	}

	@Override
	public int getCount() {
		// Adds one page for the now tab, so a null or empty list still gives one page.
		return (scheduleDates == null ? 0 : scheduleDates.size()) + 1;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (position == 0) {
			return Application.getInstance().getString(R.string.global_now);
		}
		
		return DateUtils2.formatDate(scheduleDates.get(position-1).getDate(), Application.getInstance().getEventTimeZone());
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes the pager drop and recreate every page on each notifyDataSetChanged.
		return POSITION_NONE;
	}

	public boolean hasSelectedTab() {		
		if (selectedPosition == 0) {
			return false;
		}
		
		// Pops both stacks of the selected tab. It returns true only when both still hold a level,
		// and then reloads the pager to show that level. Example: types [1,0] and ids [c,x] become
		// [1] and [c], so it returns true. A second pop leaves them empty and returns false.
		TabState tabState = selections.get(selectedPosition-1);
		
		Long id = tabState.popId();
		Integer type = tabState.popType();
		
		if (id != null && type != null) {
			notifyDataSetChanged();
			return true;
		} else {
			return false;
		}
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}
	
	public void setMode(int mode) {
		// Any other value is ignored.
		if (mode == 0 || mode == 1) {
			this.mode = mode;
			notifyDataSetChanged();
		}
	}
}
