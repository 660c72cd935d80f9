/*
 * Hosts the scheduler module as a pager of date tabs. On attach it reads a category id and a
 * target day from the arguments, using today in the event time zone when no day is given. When
 * onPendingReady receives the list of schedule dates, it builds a SchedulerPagerAdapter over them
 * and wires it to the ViewPager and the tab indicator. Page changes are recorded both here and in
 * the adapter, so the back key can unwind category drill-downs in the selected tab. The hour and
 * place sort actions switch the adapter's list mode.
 */
package com.alsadex.modules.scheduler;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;

import com.alsadex.Application;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.SchedulerButton;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.ScheduleRepository;
import com.alsadex.repository.StatsRepository;
import com.alsadex.entities.ScheduleDate;
import com.alsadex.libs.viewpagerindicator.TabPageIndicator;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GESortableListFragment;
import com.alsadex.modules.xiti.XitiTracker;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SchedulerModuleFragment extends GESortableListFragment implements ViewPager.OnPageChangeListener {

    /* Initialized in onAttach */
    private Long categoryId;
    /**
     * The day whose tab is opened first. It is never null after onAttach.
     */
    private Date day;

    /* Initialized in bindAdvertViews */
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
	
	private SchedulerPagerAdapter pagerAdapter;
    /**
     * Last page the user chose. It stays null until the first page change and is checked against
     * the page count before use.
     */
    private Integer selectedPage;

	@Override
	public DefaultTheme createThemeHelper() {
		return getSettings();
	}

	@Override
	public ModuleProvider createDataModel() {
		return getScheduleRepository();
	}

	public static SchedulerModuleFragment newInstance(Bundle args) {
		SchedulerModuleFragment e = new SchedulerModuleFragment();
		e.setArguments(args);
		return e;
	}
	
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	// Zero is the category id used when there are no arguments or the key is absent.
    	this.categoryId = 0L;
    	if (getArguments() != null) {
    		this.categoryId = getArguments().getLong("key_category_id", 0L);
    		this.day = (Date) getArguments().getSerializable("key_day");
    	}
    	
        // If day is null, set it to today
        if (this.day == null) {
        	// Today is taken from a calendar in the event's time zone. The Date holds the current
        	// instant.
        	Calendar cal = Calendar.getInstance(Application.getInstance().getEventTimeZone());
        	this.day = new Date(cal.getTimeInMillis());
        }
    }
    
    @Override
    protected void bindAdvertViews(View rootView) {
    	super.bindAdvertViews(rootView);
    	viewPager = (ViewPager)rootView.findViewById(R.id.viewPager_scheduler_module);
    	tabIndicator = (TabPageIndicator)rootView.findViewById(R.id.TabPageIndicator_scheduler_module);
    }
    
    @Override
    protected void hideAdverts() {       
        // These casts need getThemeHelper to return a SchedulerButton, which createThemeHelper
        // supplies.
        tabIndicator.setTextColor(((SchedulerButton) getThemeHelper()).getShadowColor());
        tabIndicator.setBackgroundDrawable(((SchedulerButton) getThemeHelper()).getWhiteBackground());
        tabIndicator.setFooterColor(((SchedulerButton) getThemeHelper()).getAccentColor());
        
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
        viewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);
        
    	super.hideAdverts();
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
    	super.onAnimationEnd(animation);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    	super.onAnimationRepeat(animation);
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    	super.onAnimationStart(animation);
    }
    
    @Override
    protected boolean shouldRetainInstance() {
        return false;
    }
    
    @Override
    protected boolean isRootFragment() {
    	return false;
    }
    
    @Override
    protected boolean shouldRefresh() {
        return false;
    }
    
    @Override
    protected boolean usesImageBackground() {
        return true;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.module_scheduler_fragment;
    }

    @Override
    protected Object clearModel() {
    	super.clearModel();
    	// Returns the repository's schedule dates instead of the base result. onPendingReady casts
    	// its argument to a list of ScheduleDate.
    	return ((ScheduleRepository) getDataModel()).getScheduleDates();
    }
    
    @Override
    protected void onPendingReady(Object obj) {
    	super.onPendingReady(obj);
    	
        // The adapter is built only once. Later calls reuse it, and any list passed to them is not
        // used.
        if (pagerAdapter == null) {
        	pagerAdapter = new SchedulerPagerAdapter(getChildFragmentManager(), (List<ScheduleDate>)obj, day, categoryId);
        }
        
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(this);
        
        // Falls back to the adapter's start position when no page has been chosen yet or the saved
        // page is out of range. For example, a saved page 5 with only 3 pages gives the start
        // position.
        if (selectedPage == null || selectedPage < 0 || selectedPage >= pagerAdapter.getCount()) {
        	selectedPage = pagerAdapter.getStartPosition();
        }
        tabIndicator.setCurrentItem(selectedPage);
    }

	public SchedulerButton getSettings() {
		return SchedulerButton.getInstance();
	}

	public ScheduleRepository getScheduleRepository() {
		return ScheduleRepository.getInstance();
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
	@Override
	protected void sortByExtra(int pagePosition) {
		
	}
	
	@Override
	protected void onSearchOpened() {
	}
	
	@Override
	protected void onSearchClosed() {}
	
	protected void onSortReset() {}
	
	@Override
	protected void sortByPlace() {
		// Mode 1 sorts by place and mode 0 by hour. setMode rebuilds the pages.
		pagerAdapter.setMode(1);
	}
	
	@Override
	protected void sortByHour() {
		pagerAdapter.setMode(0);
	}

	@Override
	protected String[] getExtraSortFields() {
		return null;
	}
	
	@Override
	protected String[] getSortFields() {
		String[] values = new String[] {
			"hour", "place"
		};
		return values;
	}
	
	@Override
	protected void search(String field) {
		
	}

	@Override
	public boolean isCustomBackEnabled() {
		// When the pager has pages, back is handled by hasSelectedTab. It pops one level from the
		// selected tab's state and reports whether a level remained.
		return pagerAdapter != null && viewPager != null && pagerAdapter.getCount() != 0 ? pagerAdapter.hasSelectedTab() : false;
	}

	@Override
	public void onPageSelected(int position) {
		// The page is kept in two places. selectedPage restores the tab when the adapter is
		// rebound. The adapter's copy tells hasSelectedTab which tab's stack to pop.
		this.selectedPage = position;
		pagerAdapter.setSelectedPosition(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	protected boolean isSearchable() {
		return false;
	}
	
    @Override
    protected void onFragmentAttached() {
        super.onFragmentAttached();
        
        // Records a module visit stat and a tracked page view each time the fragment is attached.
        StatsRepository.getInstance().saveStat("SCHE");
        XitiTracker.getInstance(getRootFragment().getActivity()).trackPage("5", "Accueil_Scheduler");
    }
}
