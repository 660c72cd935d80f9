/*
 * Pages fragments in a ViewPager, keeping a live fragment for each instantiated position and only
 * a saved instance state for pages that were destroyed. mFragments and mSavedState are parallel
 * lists indexed by position and padded with nulls. destroyItem moves a page from the first list to
 * the second, and instantiateItem feeds that state back to a new getItem fragment. Adds and
 * removes gather in one lazily begun transaction that finishUpdate commits and runs, so each batch
 * must end with finishUpdate.
 */
package com.alsadex.common.menu;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.Fragment.SavedState;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStateAdapter extends PagerAdapter
{
	/**
	 * Non-null from the first add or remove of an update until finishUpdate.
	 */
	private FragmentTransaction mCurTransaction = null;
	private ArrayList<SavedState> mSavedState = new ArrayList<SavedState>();
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Only this fragment has its menu and user-visible hint turned on.
	 */
	private Fragment mCurrentPrimaryItem = null;
	private final FragmentManager mFragmentManager;

	public FragmentStateAdapter(FragmentManager fm)
	{
		mFragmentManager = fm;
	}

	/**
	 * Called only when no live fragment is held for the position.
	 */
	public abstract Fragment getItem(int position);

	@Override
	public void startUpdate(ViewGroup container)
	{
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// If we already have this item instantiated, there is nothing
		// to do. This can happen when we are restoring the entire pager
		// from its saved state, where the fragment manager has already
		// taken care of restoring the fragments we previously had instantiated.
		if (mFragments.size() > position)
		{
			Fragment f = mFragments.get(position);
			if (f != null)
			{
				return f;
			}
		}

		if (mCurTransaction == null)
		{
			mCurTransaction = mFragmentManager.beginTransaction();
		}

		Fragment fragment = getItem(position);

		if (mSavedState.size() > position)
		{
			SavedState fss = mSavedState.get(position);
			if (fss != null)
			{
				// This restores the state destroyItem saved when the page was scrolled away.
				fragment.setInitialSavedState(fss);
			}
		}
		// Pads with nulls so set(position) stays in bounds; for example, size 1 and position 3
		// adds three nulls.
		while (mFragments.size() <= position)
		{
			mFragments.add(null);
		}
		// New pages start hidden from the options menu; setPrimaryItem turns the current one on.
		fragment.setMenuVisibility(false);
		fragment.setUserVisibleHint(false);
		mFragments.set(position, fragment);
		mCurTransaction.add(container.getId(), fragment, getItemTag(position));

		return fragment;
	}

	protected String getItemTag(int position)
	{
		// For example, position 2 in a subclass named PagesAdapter gives "PagesAdapter#2", because
		// getClass returns the runtime subclass.
		return this.getClass().getSimpleName() + "#" + position;
	}

	public FragmentManager getFragmentManager()
	{
		return mFragmentManager;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		Fragment f = (Fragment) object;

		if (mCurTransaction == null)
		{
			mCurTransaction = mFragmentManager.beginTransaction();
		}

		while (mSavedState.size() <= position)
		{
			mSavedState.add(null);
		}
		// The position must have been instantiated before, since mFragments.set needs that index
		// to exist.
		mSavedState.set(position, mFragmentManager.saveFragmentInstanceState(f));
		mFragments.set(position, null);

		mCurTransaction.remove(f);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object)
	{
		Fragment fragment = (Fragment) object;
		if (fragment != mCurrentPrimaryItem)
		{
			if (mCurrentPrimaryItem != null)
			{
				mCurrentPrimaryItem.setMenuVisibility(false);
				mCurrentPrimaryItem.setUserVisibleHint(false);
			}
			if (fragment != null)
			{
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			mCurrentPrimaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container)
	{
		if (mCurTransaction != null)
		{
			// Commits even after the host saved its state, then runs the transaction at once so
			// added fragments are attached before this returns.
			mCurTransaction.commitAllowingStateLoss();
			mCurTransaction = null;
			mFragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return ((Fragment) object).getView() == view;
	}

	@Override
	public Parcelable saveState()
	{
		Bundle state = null;
		// Returns null when there are no saved states and no live fragments.
		if (mSavedState.size() > 0)
		{
			state = new Bundle();
			SavedState[] fss = new SavedState[mSavedState.size()];
			mSavedState.toArray(fss);
			state.putParcelableArray("states", fss);
		}

		for (int i = 0; i < mFragments.size(); i++)
		{
			Fragment f = mFragments.get(i);
			if (f != null)
			{
				if (state == null)
				{
					state = new Bundle();
				}
				// Each live fragment is stored under a key like f0 or f1, and restoreState parses
				// the index back from that key.
				String key = "f" + i;
				mFragmentManager.putFragment(state, key, f);
			}
		}

		return state;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader)
	{
		if (state != null)
		{
			Bundle bundle = (Bundle) state;
			bundle.setClassLoader(loader);
			Parcelable[] fss = bundle.getParcelableArray("states");
			mSavedState.clear();
			mFragments.clear();
			if (fss != null)
			{
				for (int i = 0; i < fss.length; i++)
				{
					mSavedState.add((Fragment.SavedState) fss[i]);
				}
			}
			Iterable<String> keys = bundle.keySet();
			for (String key : keys)
			{
				// Only fragment keys start with f, and "states" does not. For example, key "f3"
				// gives index 3 and pads the list to size 4.
				if (key.startsWith("f"))
				{
					int index = Integer.parseInt(key.substring(1));
					Fragment f = mFragmentManager.getFragment(bundle, key);
					if (f != null)
					{
						while (mFragments.size() <= index)
						{
							mFragments.add(null);
						}
						// Restored fragments stay hidden from the menu until setPrimaryItem picks
						// one.
						f.setMenuVisibility(false);
						mFragments.set(index, f);
					}
					else
					{
						Log.w("FragmentStatePagerAdapter", "Bad fragment at key " + key);
					}
				}
			}
		}
	}
}
