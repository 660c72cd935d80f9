/*
 * Shows the live section as a swipeable pager with one tab per social feed key from the live
 * repository, styled by the event config. clearModel reads the keys, builds a LivePagerAdapter on
 * the child fragment manager and sets hasPages when there is at least one key. onPendingReady then
 * wires the pager, tab strip and page listener, but only when hasPages is set. Selecting a page
 * saves a stat, tracks the page and selects the matching action bar tab, and selecting an action
 * bar tab moves the pager in turn. The refresh menu item rebuilds the pages through the adapter.
 */
package com.alsadex.modules.live;

import android.app.Activity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.astuetz.PagerSlidingTabStrip;
import com.alsadex.repository.LiveRepository;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.StatsRepository;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.EventConfig;
import com.alsadex.meditalger.R;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;

import java.util.List;

public class LiveFragment extends GEBasicFragment implements ViewPager.OnPageChangeListener, ActionBar.TabListener {
	private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private LivePagerAdapter pagerAdapter;
	/**
	 * Set by clearModel from the feed key count and read by onPendingReady to decide whether the
	 * pager is wired at all.
	 */
	private boolean hasPages;
    
    @Override
    public DefaultTheme createThemeHelper() 
    {
    	return fadeInContent();
    }

    @Override
    public ModuleProvider createDataModel()
    {
    	return getEventManager();
    }
    
    @Override
    protected boolean shouldRefresh() {
    	return true;
    }
    
    @Override
	protected boolean usesImageBackground() {
		return true;
	}
    
    @Override
    public int getLayoutId() 
    {
        return R.layout.module_live_fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity); 
    }
    
    @Override
    protected void bindAdvertViews(View parentLayout) 
    {
    	super.bindAdvertViews(parentLayout);

        viewPager = (ViewPager) parentLayout.findViewById(R.id.viewPager_media_module);
        tabStrip = (PagerSlidingTabStrip) parentLayout.findViewById(R.id.PagerSlidingTabStrip);
    }
     
    @Override
    protected void hideAdverts() {
		super.hideAdverts();

        // Add a margin between pages of the view pager.
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
        // Set a drawable to show behind the margin (must be used in conjunction with setPageMargin()).
        viewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);
    	
      	// The cast expects the theme helper to be an EventConfig, which is what createThemeHelper
      	// supplies; the tab indicator takes its cached action bar colour.
      	tabStrip.setIndicatorColor(((EventConfig)getThemeHelper()).getCachedActionBarColor());
      	// The child manager is made here, on the main thread, as clearModel uses it off that thread.
      	getChildFragmentManager();
    }

    @Override
    protected Object clearModel() 
    {
    	super.clearModel();

    	List<String> keys = ((LiveRepository)getDataModel()).getSocialFeeds();
    	// A new adapter is built on every call, replacing any earlier one; it is only attached to
    	// the pager later, in onPendingReady.
    	pagerAdapter = new LivePagerAdapter(getChildFragmentManager(), keys);

    	// An empty key list leaves hasPages false, so the pager and tab strip are never given an
    	// adapter.
    	if(keys.size() > 0) {
    		hasPages = true;
    	} else {
    		hasPages = false;
    	}
        return null; 
    }
    
    @Override
    protected void onPendingReady(Object result_object)  {
    	super.onPendingReady(result_object);
    	
    	if(hasPages) {
            // The adapter is set before the tab strip is bound, because the strip's setViewPager
            // needs a pager that already has an adapter.
            viewPager.setOnPageChangeListener(this);
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);

            viewPager.setCurrentItem(0);
            
    		// The first page's stat is saved here directly, with the same news and twitter codes
    		// as onPageSelected; any other key saves nothing.
    		if(pagerAdapter.getItemKey(0) != null) {
    			StatsRepository stats = StatsRepository.getInstance();
    			if(pagerAdapter.getItemKey(0).equals("news")) {
    				stats.saveStat("TLIVEN");
    			} else if(pagerAdapter.getItemKey(0).equals("twitter")) {
    				stats.saveStat("TLIVET");
    			}
    		}
    	}
    }

	public EventConfig fadeInContent() {
		return EventConfig.getInstance();
	}

    public LiveRepository getEventManager()
    {
        return LiveRepository.getInstance(); 
    }
       
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	// The refresh action is added only when the repository reports a news or Twitter feed; its
    	// icon is the dark or light variant chosen by the root fragment's activity.
    	if(((LiveRepository)getDataModel()).hasNews() || ((LiveRepository)getDataModel()).hasTwitter())
		{
			menu.add(0, R.id.menu_refresh, 0, R.string.global_refresh)
					.setIcon(((GEBaseActivity)getRootFragment().getActivity()).pickByTheme(R.drawable.ic_action_refresh_holo_dark, R.drawable.ic_action_refresh_holo_light))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
    	super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
    	boolean returnAction;
    	
		switch(item.getItemId())
		{
			case R.id.menu_refresh:
	            // notifyDataSetChanged, combined with the adapter always returning POSITION_NONE,
	            // makes the pager drop and recreate every page fragment.
	            pagerAdapter.refresh();
	            returnAction=true;
	            break;
	        default:
	        	returnAction=super.onOptionsItemSelected(item);
		}
		
		return returnAction;
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The index is passed to the adapter first; then the key decides stat and tracking, e.g. a
		// twitter page saves TLIVET and tracks the Twitter page under level 10.
		pagerAdapter.setPosition(position);

		StatsRepository stats = StatsRepository.getInstance();
        XitiTracker tracker = XitiTracker.getInstance(getRootFragment().getActivity());
        
		if(pagerAdapter.getItemKey(position).equals("news")) {
			stats.saveStat("TLIVEN");
			tracker.trackPage("10", "News");
		} else if(pagerAdapter.getItemKey(position).equals("twitter")) {
			stats.saveStat("TLIVET");
			tracker.trackPage("10", "Twitter");
		}
		
		// Mirrors the pager selection onto the action bar tab at the same index; any exception,
		// such as when the bar has no tab there, is ignored.
		try {
			getSherlockActivity().getSupportActionBar().selectTab(getSherlockActivity().getSupportActionBar().getTabAt(position));
		} catch(Exception e) { }
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		try {
			// Smooth-scrolls the pager to the tab's index; failures are swallowed, as in
			// onPageSelected.
			viewPager.setCurrentItem(tab.getPosition(), true);
		} catch(Exception e) { }
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) { }

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) { }
	
}
