/*
 * Feeds the notes pager. The first pageTypes.size() positions hold NoteListFragment tabs for the
 * fixed entity kinds, and the remaining positions hold LnsNotesListFragment tabs, one per module
 * in pageModules. getCount, getItem and getPageTitle all use this split. Both lists are held by
 * reference, so changing them changes the pages.
 */
package com.alsadex.modules.myvisit.notes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alsadex.home.buttons.ConfigHolder;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.LnsAdapterHelper;
import com.alsadex.home.buttons.ProductButton;
import com.alsadex.home.buttons.SchedulerButton;
import com.alsadex.home.buttons.SpeakerButton;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.lns.notes.list.LnsNotesListFragment;

import java.util.List;

public class NotesPagerAdapter extends FragmentStatePagerAdapter {
	private List<Integer> pageTypes;
	private List<LnsModule> pageModules;
	
	public NotesPagerAdapter(FragmentManager fm, List<Integer> pageTypes, List<LnsModule> pageModules) {
		super(fm);
		this.pageTypes = pageTypes;
		this.pageModules = pageModules;
	}

	@Override
	public int getCount() {
		// Either list may be null, and a null list counts as empty.
		int result = 0;
		if (pageTypes != null) {
			result += pageTypes.size();
		}
		if (pageModules != null) {
			result += pageModules.size();
		}
		return result;
	}

	@Override
	public Fragment getItem(int position) {
		int startModules = 0;
		if (pageTypes != null) {
			startModules = pageTypes.size();
			// Example: pageTypes [0, 3] and two modules give four pages. Position 3 is past
			// startModules 2, so it opens module index 1.
			if (position < startModules) {
				return NoteListFragment.newInstance(pageTypes.get(position)); 
			}
		}
		return LnsNotesListFragment.newInstance(pageModules.get(position - startModules).getId());
	}
	
	@Override
	public CharSequence getPageTitle (int position) {
		DefaultTheme buttonHelper = null;
		int startModules = 0;
		if (pageTypes != null) {
			startModules = pageTypes.size();
			if (position < startModules) {
				// Each fixed kind takes its title from its home-button helper, and an unknown code
				// finds no helper.
				switch (pageTypes.get(position)) {
				case 0:
					buttonHelper = ConfigHolder.getInstance();
					break;
				case 1:
					buttonHelper = SpeakerButton.getInstance();
					break;
				case 2:
					buttonHelper = SchedulerButton.getInstance();
					break;
				case 3:
					buttonHelper = ProductButton.getInstance();
					break;
				}	
			}
		}
		// When pageTypes is null, startModules stays 0 and every position maps straight to a
		// module.
		if (pageModules != null && (pageTypes == null || position >= startModules)) {
			LnsModule lnsModule = pageModules.get(position-startModules);
			buttonHelper = new LnsAdapterHelper(lnsModule.getId());		
		}
		// Returns null when no helper was found, as with an unknown type code.
		return buttonHelper != null ? buttonHelper.getButtonTitle() : null;
	}
}
