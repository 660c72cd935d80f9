/*
 * Supplies the two pages of the events pager: position 0 holds the user's events and position 1
 * all events, with upper-cased titles for the tab strip. After every pager update it calls the
 * activity's onTabsReady, which starts a load only on the first call.
 */
package com.alsadex.modules.eventslauncher;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBasicFragment;

class EventsPagerAdapter extends FragmentPagerAdapter {

	final EventsListActivity activity;

	public EventsPagerAdapter(EventsListActivity activity) {
		super(activity.getSupportFragmentManager());

		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {

		GEBasicFragment fragment;

		switch(position) {

		case 0: fragment = MyEventsListFragment.newInstance();
				break;

		case 1: fragment = EventsListFragment.newInstance("lol");
				break;

		// Unreached while getCount returns 2.
		default: fragment = null;

		}

		return fragment;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		// super commits the pending fragment transaction, so the pages are attached before the
		// activity is told.
		super.finishUpdate(container);

		activity.onTabsReady();
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public int getItemPosition(Object item) {
		// Pages are never moved or removed on data changes; the fragments stay as created.
		return POSITION_UNCHANGED;
	}


	@Override
	public CharSequence getPageTitle(int position) {
		String title;

		switch(position) {

		case 0: title = activity.getString(R.string.global_myevents).toUpperCase();
				  break;

		case 1: title = activity.getString(R.string.global_all).toUpperCase();
				  break;

		default: title = "";

		}

		return title;
	}

}
