/*
 * Shows the visitor's notes as swipeable tabs, with one tab per kind of favorite entity that has
 * notes and one tab per module that has notes, and an empty view when there are none. clearModel
 * decides which tabs exist and stores them in pageTypes and pageModules. onPendingReady then hands
 * both lists to a NotesPagerAdapter, links the pager to the tab indicator and chooses which view
 * to show. hideAdverts and onPendingReady use the views that bindAdvertViews looks up, so they
 * depend on it having run first.
 */
package com.alsadex.modules.myvisit.notes;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.VisitTheme;
import com.alsadex.repository.LnsRepository;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.StatsRepository;
import com.alsadex.repository.VisitManager;
import com.alsadex.libs.viewpagerindicator.TabPageIndicator;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.xiti.XitiTracker;

import java.util.ArrayList;
import java.util.List;

public class MyVisitNotesFragment extends GEBasicFragment {
	private ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	private NotesPagerAdapter pagerAdapter;
	private View emptyView;
	
	/**
	 * Codes for the fixed tabs, also read by NoteLoadTask and NotesPagerAdapter: 0 exhibitors, 1
	 * speakers, 2 schedule items, 3 products.
	 */
	private List<Integer> pageTypes;
	private List<LnsModule> pageModules;

	@Override
	public DefaultTheme createThemeHelper() {
		return fadeInContent();
	}
	
	@Override
	public ModuleProvider createDataModel() {
		return getVisitData();
	}

	@Override
	protected void bindAdvertViews(View fragmentRootView) {
		super.bindAdvertViews(fragmentRootView);

		this.viewPager = (ViewPager) fragmentRootView
				.findViewById(R.id.viewPager_module_myvisit_notes);
		this.tabIndicator = (TabPageIndicator) fragmentRootView
				.findViewById(R.id.TabPageIndicator_module_myvisit_notes);
		
		this.emptyView = fragmentRootView.findViewById(R.id.list_empty);
	}

	@Override
	protected void hideAdverts() {
		// Sets a gap between pages and draws a drawable in that gap.
		viewPager.setPageMargin(getResources().getDimensionPixelOffset(
				R.dimen.viewpager_page_margin));
		viewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);
		
		DefaultTheme theme = VisitTheme.getVisitInstance();
		tabIndicator.setTextColor(theme.getShadowColor());
		tabIndicator.setBackgroundDrawable(theme.getWhiteBackground());
		tabIndicator.setFooterColor(theme.getAccentColor());
		
		super.hideAdverts();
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
	protected Object clearModel() {
		super.clearModel();
		
		VisitManager visits = VisitManager.getInstance();
		
		pageTypes = new ArrayList<Integer>();
		
		// The order of these adds is the tab order, so a products tab (3) comes before a schedule
		// tab (2). A kind with no noted favorites gets no tab.
		if (visits.hasFavoriteExhibitorsWithNotes()) pageTypes.add(0);
		if (visits.hasFavoriteSpeakersWithNotes()) pageTypes.add(1);
		if (visits.hasFavoriteProductsWithNotes()) pageTypes.add(3);
		if (visits.hasFavoriteScheduleItemsWithNotes()) pageTypes.add(2);
		
		// Module tabs are placed after all fixed tabs, because the pager adapter indexes them
		// starting at pageTypes.size().
		pageModules = new LnsRepository(null).findModulesWithNotes();
		
		// The results are kept in the fields above rather than returned, and onPendingReady reads
		// them from there.
		return null;
	}
	
	@Override
	protected void onPendingReady(Object pendingModel) {
		super.onPendingReady(pendingModel);
		pagerAdapter = new NotesPagerAdapter(getChildFragmentManager(), pageTypes, pageModules);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		
		// The count is the sum of the pageTypes and pageModules sizes, so zero means that no
		// entity kind and no module has notes.
		if (pagerAdapter.getCount() == 0) { 
			this.emptyView.setVisibility(View.VISIBLE);
			this.viewPager.setVisibility(View.GONE);
		}
		else {
			this.emptyView.setVisibility(View.GONE);
			this.viewPager.setVisibility(View.VISIBLE);
		}
	}

	public VisitTheme fadeInContent() {
		return VisitTheme.getVisitInstance();
	}

	public VisitManager getVisitData() {
		return VisitManager.getInstance();
	}
	@Override
	public int getLayoutId() {
		return R.layout.module_myvisit_notes_fragment;
	}

	@Override
	protected void onFragmentAttached() {
		super.onFragmentAttached();
		StatsRepository.getInstance().saveStat("MNVST");
		XitiTracker.getInstance(getActivity()).trackPage("2", "Notes");
	}

}
