/*
 * Supplies live feed pages to a ViewPager, one web view fragment per key in the list, with titles
 * taken from the live repository's feed names.
 */
package com.alsadex.modules.live;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alsadex.repository.LiveRepository;

import java.util.List;

public class LivePagerAdapter extends FragmentStatePagerAdapter {

	private List<String> items;
	private int position;
	
	public LivePagerAdapter(FragmentManager fragmentManager, List<String> items) {
		super(fragmentManager);
		this.items = items;
		this.position = 0;
	}

	@Override
	public Fragment getItem(int pos) {
		Fragment f = null;
		String key = null;
		
		// A position past the end of the list, or a key other than news and twitter, yields a null
		// fragment.
		if(items.size() > pos) {
			key = items.get(pos);
		}
		
		if(key != null) {
			if(key.equals("news")) {
				f = WebViewFragment.newInstance(key);
			} else if(key.equals("twitter")) {
				f = WebViewFragment.newInstance(key);
			}
		}
		
		return f;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all page
		// fragments, which is how refresh reloads them.
		return POSITION_NONE;
	}
	
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Key news maps to the news name and twitter to the Twitter name; any other key is shown
		// as it is, and an empty list gives an empty title.
		return (getCount() == 0) ? "" : 
			(items.get(position).equals("news")) ? LiveRepository.getInstance().getNewsName() :
				(items.get(position).equals("twitter")) ? LiveRepository.getInstance().getTwitterName() : 
					items.get(position);
	}
	
	public String getItemKey(int pos) {
		return items.get(pos);
	}
}
