/*
 * Supplies the search pager with one SearchTabFragment per SearchTab, in list order, plus a title
 * taken from the theme helper that matches the tab's type. Each tab fragment receives its type,
 * its module id and the shared query.
 */
package com.alsadex.modules.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.common.menu.FragmentStateAdapter;
import com.alsadex.home.buttons.ConfigHolder;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.LnsAdapterHelper;
import com.alsadex.home.buttons.ProductButton;
import com.alsadex.home.buttons.SchedulerButton;
import com.alsadex.home.buttons.SpeakerButton;
import com.alsadex.modules.search.tabs.SearchTabFragment;

import java.util.List;

/**
 * @Description : Pager adapter for the search module, there is a tab for each module
 * that has results for that search
 */
public class SearchPagerAdapter extends FragmentStateAdapter {

	private List<SearchTab> tabs;
	private String query;

	public SearchPagerAdapter(FragmentManager fm, List<SearchTab> tabs, String query) {
		super(fm);
		this.tabs = tabs;
		this.query = query;
	}

	@Override
	public int getCount() {
		return tabs == null ? 0 : tabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		// A fragment already registered under this position's tag is reused, so a tab held by the
		// fragment manager is not created twice.
		Fragment fragment = getFragmentManager().findFragmentByTag(getItemTag(position));

		if (fragment == null) {
			fragment = SearchTabFragment.newInstance(tabs.get(position).type, tabs.get(position).moduleId, query);
		}

		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// position unchanged
		return -1;
	}

	@Override
	public CharSequence getPageTitle(int position) {
        DefaultTheme theme = null;
        // Type 4 gets a helper built from its module id, so each LNS tab carries that module's own
        // title; any type outside 0 to 4 leaves theme null and the title null.
        switch(tabs.get(position).type){
            case 0:
                theme = ConfigHolder.getInstance();
                break;
            case 1:
                theme = SpeakerButton.getInstance();
                break;
            case 2:
                theme = SchedulerButton.getInstance();
                break;
            case 3:
                theme = ProductButton.getInstance();
                break;
            case 4:
                theme = new LnsAdapterHelper(tabs.get(position).moduleId);
                break;
        }

		return theme != null ? theme.getButtonTitle() : null;
	}

}
