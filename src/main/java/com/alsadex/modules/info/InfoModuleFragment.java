/*
 * Shows an event's information as swipeable tabbed pages (description, access, partners), and adds
 * map actions to the action bar while the access page is on screen. hideAdverts builds an
 * InfoPagerAdapter and wires the tab strip to the pager. Page changes and the WithTextEvent and
 * MapOnlyEvent bus events update mapActive, which sets the pager's setScrollIfMap flag, and each
 * page change rebuilds the options menu. Back presses go first to the page on screen through the
 * adapter, and only then to the base class. Data and theme come from the EventInfoModel and
 * HomeTheme singletons.
 */
package com.alsadex.modules.info;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.astuetz.PagerSlidingTabStrip;
import com.alsadex.common.ui.views.ViewPagerWithMap;
import com.alsadex.data.design.theme.HomeTheme;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.EventInfoModel;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import de.greenrobot.event.EventBus;

public class InfoModuleFragment extends GEBasicFragment implements ViewPager.OnPageChangeListener {
	
	private PagerSlidingTabStrip tabStrip;
	/**
	 * Package-private because InfoPagerAdapter.handleBackPress reads owner.viewPager to find the
	 * page on screen.
	 */
	ViewPagerWithMap viewPager;
	private InfoPagerAdapter pagerAdapter;
	/**
	 * Starts true and becomes false only on a MapOnlyEvent, which AccessFragment posts when it
	 * shows the map without its text.
	 */
	private boolean mapActive = true;
	

	@Override
	public DefaultTheme createThemeHelper() {
		return fadeInContent();
	}
	
	@Override
	public ModuleProvider createDataModel() {
		return getInfoModel();
	}
	
	@Override
	protected void bindAdvertViews(View contentView) {
		super.bindAdvertViews(contentView);
		viewPager=(ViewPagerWithMap) contentView.findViewById(R.id.viewPager_info_module);
		tabStrip=(PagerSlidingTabStrip) contentView.findViewById(R.id.PagerSlidingTabStrip);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.module_info_fragment;
	}
	
	@Override
	protected void hideAdverts() {
		super.hideAdverts();
		// The adapter is created once per fragment instance and reused on later calls; its page
		// list is read from EventInfoModel only when it is constructed.
		if (pagerAdapter == null) {
			pagerAdapter=new InfoPagerAdapter(this);
		}
		
		viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
		viewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);
		viewPager.setAdapter(pagerAdapter);
		
		// With no pages the tab strip is hidden, and the pager still gets the empty adapter.
		if(pagerAdapter.getCount() > 0){
			// The cast holds because createThemeHelper returns HomeTheme through fadeInContent.
			tabStrip.setIndicatorColor(((HomeTheme) getThemeHelper()).getCachedActionBarColor());
			tabStrip.setViewPager(viewPager);
			tabStrip.setOnPageChangeListener(this);
		}else{
			tabStrip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		// Rebuilds the menu so the access-page actions match the current page after returning to
		// this fragment.
		getSherlockActivity().invalidateOptionsMenu();
		super.onResume();
	}
	
	@Override
	protected boolean shouldRetainInstance() {
		return false;
	}
	
	
	@Override
	public boolean isCustomBackEnabled() {
		// The page on screen is asked first; because || short-circuits, the base handling runs
		// only when that page declines. For AccessFragment, asking can itself start hiding its
		// map.
		if(pagerAdapter!=null && viewPager!=null && pagerAdapter.getCount()!=0){
			return pagerAdapter.handleBackPress() || super.isCustomBackEnabled(); 
		} else {
			return super.isCustomBackEnabled();
        }
	}

	@Override
	protected boolean shouldRefresh() {
		return true;
	}
	
	@Override
	protected boolean usesImageBackground() {
		return true;
	}
	
	// =========================================================================
	// Action bar & menus
	// =========================================================================

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Guards against calls made before the pager and adapter exist, or when there are no
		// pages.
		if (viewPager != null && viewPager.getCurrentItem() >= 0 && pagerAdapter != null
				&& pagerAdapter.getCount() > 0) {
			// Only the access page gets the directions and center actions; onPageSelected
			// invalidates the menu, so the actions appear and disappear as the user pages.
			if (pagerAdapter.getPageType(viewPager.getCurrentItem()) == InfoPagerAdapter.PAGE_ACCESS) {
				MenuItem itemDirections = menu.add(0, R.id.menu_launchgmaps, 0, R.string.infoa_go_there);
				itemDirections.setIcon(((GEBaseActivity) getActivity()).pickByTheme(
						R.drawable.ic_action_directions_holo_dark, R.drawable.ic_action_directions_holo_light));
				itemDirections.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
						| MenuItem.SHOW_AS_ACTION_WITH_TEXT);

				MenuItem itemCenter = menu.add(0, R.id.menu_centermap, 0, R.string.infoa_center);
				itemCenter.setIcon(((GEBaseActivity) getActivity()).pickByTheme(R.drawable.ic_action_place_holo_dark,
						R.drawable.ic_action_place_holo_light));
				itemCenter.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
						| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			}
			super.onCreateOptionsMenu(menu, inflater);
		} else {
			super.onCreateOptionsMenu(menu, inflater);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		
		switch (item.getItemId()) {
			case R.id.menu_centermap:
				// AccessFragment.onEventMainThread(CenterMapEvent) receives this and animates its
				// camera back to the overview position.
				EventBus.getDefault().post(new CenterMapEvent());
				handled = true;
				break;
			case R.id.menu_launchgmaps:{
				// The address is URL-encoded into the daddr parameter, so "1 Main St" becomes
				// daddr=1%20Main%20St; ACTION_VIEW lets the system choose the app that opens it.
				Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr="
						+ Uri.encode(((EventInfoModel) getDataModel()).getCompleteAddress())));
				startActivity(navigation);
				handled = true;
				break;
			}
			default:
				handled = super.onOptionsItemSelected(item);
		}
		
		return handled;
	}

	public HomeTheme fadeInContent() {
		return HomeTheme.getInstance();
	}

	public EventInfoModel getInfoModel() {
		return EventInfoModel.getInstance();
	}

	// =========================================================================
	// Events
	// =========================================================================

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	 public void onPageSelected(int position) {
		 // Map scrolling is turned off only on the access page in map-only mode; every other
		 // combination turns it back on.
		 if(pagerAdapter.getPageType(position)==InfoPagerAdapter.PAGE_ACCESS && ! mapActive){
			 viewPager.setScrollIfMap(false);
		 }
		 else{
			 viewPager.setScrollIfMap(true);
		 }
		 getSherlockActivity().invalidateOptionsMenu();
	 }
	 
	 /**
	  * Applies the same rule as onPageSelected to the current item, for when the mode changes
	  * without a page change.
	  */
	 private void updateScrollMode(){
		 if(viewPager != null && pagerAdapter != null){
			 if(pagerAdapter.getPageType(viewPager.getCurrentItem())==InfoPagerAdapter.PAGE_ACCESS && ! mapActive){
				 viewPager.setScrollIfMap(false);
			 }
			 else{
				 viewPager.setScrollIfMap(true);
			 }
		 }
	 }

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	/**
	 * AccessFragment posts WithTextEvent when its text panel is shown over the map.
	 */
	public void onEventMainThread(WithTextEvent event) {
		mapActive = true;
		updateScrollMode();
	}
	
	/**
	 * AccessFragment posts MapOnlyEvent when the map is shown without its text.
	 */
	public void onEventMainThread(MapOnlyEvent event) {
		mapActive = false;
		updateScrollMode();
	}
}
