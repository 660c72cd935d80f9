/*
 * Pages a ViewPager with fragments, collecting adds, attaches, detaches and removes in one
 * FragmentTransaction per update cycle. finishUpdate then commits that transaction and runs it at
 * once. When getFragmentTag gives a tag, the fragment is found again by that tag and only detached
 * when it leaves the pager; with no tag, a new fragment is created each time and removed
 * afterwards. fragments tracks the latest instance per position, savedStates supplies an initial
 * state by position, and only the primary page has its menu visible.
 */
package com.alsadex.common.menu;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class TabFragmentPagerAdapter extends PagerAdapter {

    /**
     * Entries are matched to pages by index; a null entry or a list shorter than the position
     * means no state is restored.
     */
    public ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private final FragmentManager fragmentManager;
    /**
     * A weak reference, so the adapter does not keep the pager alive.
     */
    private WeakReference<ViewPager> pagerRef;


    public TabFragmentPagerAdapter(FragmentManager fragmentManager, ViewPager pager) {
        this.fragmentManager = fragmentManager;
        this.pagerRef = new WeakReference<ViewPager>(pager);
    }

    /**
     * Return a NEW Fragment associated with a specified position.
     */
    public abstract Fragment createFragment(int position);

    /**
     * The default null disables lookup by tag, so every page gets a new fragment and is removed
     * when destroyed.
     */
    protected String getFragmentTag(int position) {
        return null;
    }

    private FragmentTransaction currentTransaction = null;
    private Fragment currentPrimary = null;

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The transaction is shared by every instantiateItem and destroyItem call until
        // finishUpdate commits it.
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = null;
        String tag = getFragmentTag(position);

        if (tag != null) {
            fragment = fragmentManager.findFragmentByTag(tag);
        }

        // A fragment found by tag is reattached rather than re-added, which keeps its instance and
        // fields.
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            fragment = createFragment(position);
            currentTransaction.add(container.getId(), fragment, tag);
        }

        // Add state
        if (savedStates.size() > position) {
            Fragment.SavedState fss = savedStates.get(position);
            if (fss != null) {
                try {
                    fragment.setInitialSavedState(fss);
                } catch (Exception e) {
                }
            }
        }

        // Pads with nulls so set() can address the position; with 1 entry and position 3, nulls go
        // in at 1, 2 and 3, then index 3 is replaced.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        // New pages start with menus hidden; setPrimaryItem makes only the current page's menu
        // visible.
        fragment.setMenuVisibility(false);
        fragments.set(position, fragment);

        // JazzyViewPager
        ViewPager pager = pagerRef.get();
        if (pager != null && pager instanceof JazzyViewPager) {
            ((JazzyViewPager) pager).setObjectForPosition(fragment, position);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        // Must match instantiateItem: tagged fragments are detached so they can be found and
        // reattached later, untagged ones are removed.
        if (getFragmentTag(position) != null) {
            currentTransaction.detach(fragment);
        } else {
            currentTransaction.remove(fragment);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Menu visibility is changed only when the primary page changes, so repeat calls for the
        // same page do nothing.
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                currentPrimary.setMenuVisibility(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
            }
            currentPrimary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            if (currentTransaction != null) {
                // The field is cleared before committing, so if the commit throws, the next cycle
                // starts a new transaction instead of reusing this one.
                FragmentTransaction transaction = currentTransaction;
                currentTransaction = null;
                // Commits even after the activity's state has been saved, which accepts that this
                // change may be lost on restore.
                transaction.commitAllowingStateLoss();
                // Running the transaction now gives each fragment its view before the pager calls
                // isViewFromObject.
                fragmentManager.executePendingTransactions();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only when the fragment's view is the given view; a fragment with no view
        // yet matches nothing.
        return (object != null && ((Fragment) object).getView() == view);
    }

    /**
     * An index past the list gives null, as does a position padded with null but never filled.
     */
    public Fragment getExistingFragment(int position) {
        try {
            return fragments.get(position);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored, and the exception thrown for an observer that is not
        // registered is swallowed.
        if (observer != null) {
            try {
                super.unregisterDataSetObserver(observer);
            } catch (Exception e) {
            }
        }

    }
}
