/*
 * Builds the info pager's pages from EventInfoModel, adding description, access and partners in
 * that fixed order, each only when the model has it, together with a title list in the same order.
 * getPageType maps a position to its page type, and getItem creates a new child fragment for that
 * type through the owner's child fragment manager. handleBackPress lets the owning fragment pass
 * back presses to the page on screen.
 */
package com.alsadex.modules.info;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alsadex.common.menu.FragmentStateAdapter;
import com.alsadex.data.design.theme.HomeTheme;
import com.alsadex.repository.EventInfoModel;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.info.access.AccessFragment;
import com.alsadex.modules.info.description.DescFragment;
import com.alsadex.modules.info.partners.PartnersListFragment;

import java.util.ArrayList;
import java.util.List;

class InfoPagerAdapter extends FragmentStateAdapter {
	
	/**
	 * pageTypes and pageTitles always have the same length and order, so index i of each describes
	 * page i.
	 */
	private List<Integer> pageTypes;
	private List<CharSequence> pageTitles;
	
	final static int PAGE_DESC=0;
	final static int PAGE_ACCESS=1;
	final static int PAGE_PARTNERS=2;
	
	final InfoModuleFragment owner;

	public InfoPagerAdapter(InfoModuleFragment owner) {
		super(owner.getChildFragmentManager());
		this.owner = owner;
		loadPageTypes();
	}
	
	/**
	 * Position must lie in 0..getCount()-1. For example, with no description but with access and
	 * partners, position 0 is PAGE_ACCESS and position 1 is PAGE_PARTNERS.
	 */
	public int getPageType(int position) {
		return pageTypes.get(position);
	}
	
	@Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // exceptions thrown while unregistering are ignored
        if (observer != null) {
            try {
                super.unregisterDataSetObserver(observer);
            } catch (Exception e) { }
        }
	}
	
	@Override
	public Fragment getItem(int position) {
		GEBasicFragment<EventInfoModel, HomeTheme> itemFragment=null;
		
		// loadPageTypes adds only the three constants, so one of these cases always matches.
		switch (pageTypes.get(position)) {
		case PAGE_DESC:
			itemFragment = new DescFragment();
			break;
		case PAGE_ACCESS:
			itemFragment = new AccessFragment();
			break;
		case PAGE_PARTNERS:
			itemFragment = new PartnersListFragment();
			break;
		}
		
		return itemFragment;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// The view itself is also accepted as its own page object, as well as whatever the base
		// class matches.
		return view == obj || super.isViewFromObject(view, obj);
	}
	
	private void loadPageTypes(){
		// Initialize titles and types
		if(pageTypes==null) pageTypes = new ArrayList<Integer>();
		else pageTypes.clear();
		if(pageTitles==null) pageTitles = new ArrayList<CharSequence>();
		else pageTitles.clear();
		
		EventInfoModel eventInfo = EventInfoModel.getInstance();
		if (eventInfo.hasDescription()) {
			pageTypes.add(PAGE_DESC);
			pageTitles.add(eventInfo.getDescriptionName());
		}

		if (eventInfo.hasAccess()) {
			pageTypes.add(PAGE_ACCESS);
			pageTitles.add(eventInfo.getAccessName());
		}

		if (eventInfo.hasPartners()) {
			pageTypes.add(PAGE_PARTNERS);
			pageTitles.add(eventInfo.getPartnersName());
		}
	}
	
	@Override
	public int getCount() {
		return pageTypes == null ? 0 : pageTypes.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Adding a space and then trimming gives the trimmed title; a null title becomes the text
		// "null" through String.valueOf.
		return (" " + String.valueOf(pageTitles.get(position))).trim();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// PagerAdapter.POSITION_UNCHANGED
		return -1;
	}
	
	public boolean handleBackPress(){
		// Finds the on-screen page by the tag the base adapter derives from its position; the
		// result is null if that page has not been added yet.
		Fragment frag = this.getFragmentManager().findFragmentByTag(getItemTag(owner.viewPager.getCurrentItem()));
        if (frag != null && frag instanceof GEBasicFragment) {
        	return ((GEBasicFragment<?,?>) frag).isCustomBackEnabled();
        }
        return false;
	}
}
