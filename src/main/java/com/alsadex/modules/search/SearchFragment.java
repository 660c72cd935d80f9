/*
 * Shows search results for one query as a tabbed pager. clearModel asks each repository whether it
 * has matches for the query read in onAttach, and builds one SearchTab per kind with results plus
 * one per matching LNS module. onPendingReady wraps those tabs in a SearchPagerAdapter, reports to
 * XitiTracker whether anything was found, and fades the views in. The views stay transparent until
 * then, and an adapter kept from an earlier load is reattached instead of searching again.
 */
package com.alsadex.modules.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.alsadex.Application;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.SearchButton;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.repository.LnsRepository;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.ProductCache;
import com.alsadex.repository.ScheduleRepository;
import com.alsadex.repository.SearchRepository;
import com.alsadex.repository.SpeakerRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : Main Fragment for the search module, aggregates results by using {@link SearchPagerAdapter}
 * and {@link com.alsadex.modules.search.tabs.SearchTabFragment}
 */
public class SearchFragment extends GEBasicFragment {

	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	/**
	 * Null until the first load finishes; whether it is set decides both what hideAdverts does and
	 * what shouldLoadOnCreate returns.
	 */
	private SearchPagerAdapter adapter;
	private String query;

	@Override
	public DefaultTheme createThemeHelper() {
		return fadeInContent();
	}

	@Override
	public ModuleProvider createDataModel() {
		return getAppData();
	}


	/**
	 * The bundle must be non-null and should carry the query under "query", since onAttach reads
	 * it through getArguments() without a check; a missing key leaves query null.
	 */
	public static SearchFragment newInstance(Bundle bundle) {
		SearchFragment inst = new SearchFragment();
		inst.setArguments(bundle);
		return inst;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		query = getArguments().getString("query");
	}

	@Override
	protected void bindAdvertViews(View view) {
		super.bindAdvertViews(view);

		this.viewPager = (ViewPager) view.findViewById(R.id.viewPager_search_module);
		this.tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.PagerSlidingTabStrip);
	}

	@Override
	protected void hideAdverts() {
		super.hideAdverts();

		viewPager.setPageMargin( getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
		viewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);

		// The cast assumes the theme helper is the SearchButton that createThemeHelper returns
		// through fadeInContent.
		tabStrip.setIndicatorColor(((SearchButton) getThemeHelper()).getCachedActionBarColor());

		// When the adapter survives from an earlier load, only the views are new, so it is
		// reattached and the strip relinked without waiting for data.
		if (adapter != null) {
			viewPager.setAdapter(adapter);
			tabStrip.setViewPager(viewPager);
		}

		// hide the content until the results are loaded
		else {
			tabStrip.setAlpha(0.0F);
			viewPager.setAlpha(0.0F);
		}
	}

	@Override
	protected boolean shouldLoadOnCreate() {
		// True only until an adapter exists, so a recreated view reuses the built tabs instead of
		// searching again.
		return adapter == null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.module_search_fragment;
	}

	@Override
	protected Object clearModel() {
		super.clearModel();
		// Tab order follows the checks below, not the type numbers: exhibitors 0, schedules 2,
		// speakers 1, products 3, then LNS modules; a query matching exhibitors and two LNS
		// modules yields [0, 4 with the first id, 4 with the second id].
		List<SearchTab> tabs = new ArrayList<SearchTab>();

		// exhibitors
		if (ExhibitorRepository.getInstance().hasSearchResults(query)) {
			tabs.add(new SearchTab(0));
		}

		// schedules
		if (ScheduleRepository.getInstance().hasSearchResults(query)) {
			tabs.add(new SearchTab(2));
		}

		// speakers
		if (SpeakerRepository.getInstance().hasSpeakerSearchResults(query)) {
			tabs.add(new SearchTab(1));
		}

		// products
		if (ProductCache.getInstance().hasMatches(query)) {
			tabs.add(new SearchTab(3));
		}

		// lns
		List<LnsModule> modules = new LnsRepository().searchModules(query);

		if (!modules.isEmpty()) {
			for (LnsModule module : modules) {
				tabs.add(new SearchTab(4, module.getId()));
			}
		}

		return tabs;
	}

	@Override
	protected void onPendingReady(Object pending) {
		super.onPendingReady(pending);
		// The pending object is expected to be the List<SearchTab> built in clearModel; the cast
		// is unchecked.
		adapter = new SearchPagerAdapter(getChildFragmentManager(), (List<SearchTab>) pending, query);

		// track search value, 1 when there are results, 0 otherwise
		XitiTracker.getInstance(getActivity()).trackValue(query, adapter.getCount() > 0 ? 1 : 0);

		viewPager.setAdapter(adapter);

		// With zero tabs the strip is not linked, yet both views are still faded in, so an empty
		// pager shows.
		if (adapter.getCount() > 0) {
			tabStrip.setViewPager(viewPager);
		}

		// fade the whole content back
		android.animation.ObjectAnimator.ofFloat(tabStrip, "alpha", new float[]{1.0F}).setDuration(110L).start();
		android.animation.ObjectAnimator.ofFloat(viewPager, "alpha", new float[]{1.0F}).setDuration(110L).start();
	}

	public SearchButton fadeInContent() {
		return SearchButton.getInstance();
	}

	public SearchRepository getAppData() {
		return SearchRepository.getInstance();
	}

	@Override
	protected String getTitle() {
		return String.format(Application.getInstance().getString(R.string.search_title), query);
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
	protected void onFragmentAttached() {
		super.onFragmentAttached();

		// track search page
		XitiTracker.getInstance(getActivity()).trackPage("14", query);
	}
}
