/*
 * Shows a logged-in user's agenda as a swipeable pager of daily pages for one group, with a tab
 * indicator. clearModel calls fadeInContent, which picks the group, builds a DailyPagerAdapter for
 * it and returns the group list. onPendingReady casts its data back to that list, styles the
 * indicator, attaches the adapter and moves to the adapter's starting day. The logout menu item
 * clears the agenda and puts the factory's choice of fragment in place of this one.
 */
package com.alsadex.modules.myagenda.calendar;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.alsadex.common.ui.views.CustomViewPager;
import com.alsadex.home.buttons.AgendaTheme;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.TransitionEffect;
import com.alsadex.libs.viewpagerindicator.TabPageIndicator;
import com.alsadex.meditalger.R;
import com.alsadex.models.MyAgendaGroup;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myagenda.MyAgendaFragmentFactory;
import com.alsadex.modules.myagenda.pager.DailyPagerAdapter;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.MyAgendaProvider;
import com.alsadex.util2.DisplayUtils;

import java.util.List;

public class MyAgendaCalendarFragment extends GEBasicFragment implements ViewPager.OnPageChangeListener {

    private DailyPagerAdapter pagerAdapter;
    private CustomViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private MyAgendaGroup group;

    @Override
    public DefaultTheme createThemeHelper() {
        return getAppPreferences();
    }

    @Override
    public ModuleProvider createDataModel() {
        return getDataStoreInstance();
    }

    @Override
    protected void hideAdverts() {
        super.hideAdverts();

        // The later setPageMargin(margin) call replaces this value, so the gap between pages ends
        // up as the viewpager_page_margin dimension.
        viewPager.setPageMargin(DisplayUtils.dpToPx(8));

        int margin = getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin);
        // The accent-coloured divider between pages is set only on API levels above 11.
        if (Build.VERSION.SDK_INT > 11) {
            viewPager.setPageMarginDrawable(new ColorDrawable(AgendaTheme.getAgendaInstance()
                    .getAccentColor()));
        }
        viewPager.setTransitionEffect(TransitionEffect.Standard);
        viewPager.setPageMargin(margin);
    }

    @Override
    protected boolean usesImageBackground() {
        return false;
    }

    @Override
    protected boolean shouldRefresh() {
        return true;
    }

    @Override
    protected void bindAdvertViews(View rootView) {
        super.bindAdvertViews(rootView);

        viewPager = (CustomViewPager) rootView.findViewById(R.id.viewPager_myagenda_module);
        tabIndicator = (TabPageIndicator) rootView
                .findViewById(R.id.TabPageIndicator_myagenda_module);
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_myagenda_calendar_fragment;
    }

    /**
     * The ActionBar
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Never shown as an action, so logout always appears in the overflow menu.
        menu.add(Menu.NONE, R.id.menu_logout, 0, R.string.menu_logout).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_NEVER);

        super.onCreateOptionsMenu(menu, inflater);
    };

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Only the logout id is handled here. Every other item goes to the base class, and its
        // result is returned.
        switch (item.getItemId()) {
            case R.id.menu_logout:
                logout();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void logout() {
        // The agenda is cleared before the factory runs, because the factory decides between
        // calendar and login from the provider's current state.
        MyAgendaProvider.getInstance().clearAgenda();

        // The fragment is created before this one is popped, so getActivity() is read while the
        // fragment is still attached.
        GEBasicFragment fragment = MyAgendaFragmentFactory.create();
        ((GEMainActivity) getActivity()).popFragment();
        ((GEMainActivity) getActivity()).addFragment(fragment, "myagenda_log");
    }

    @Override
    protected Object clearModel() {
        return fadeInContent();
    }

    protected List<MyAgendaGroup> fadeInContent() {
        // The base clearModel runs first, and its return value is not used.
        super.clearModel();

        List<MyAgendaGroup> groups = MyAgendaProvider.getInstance().getGroups();

        // With several groups the saved selection decides. With exactly one, that group is used.
        // With none, group keeps its previous value, which is null on the first run.
        if (groups.size() > 1) {
            selectDefaultGroup(groups);
        } else if (groups.size() == 1) {
            group = groups.get(0);
        }

        // The adapter reads the group's dates and computes its starting day in its constructor, so
        // it is built here, before onPendingReady attaches it.
        pagerAdapter = new DailyPagerAdapter(super.getFragmentManager(), group, viewPager);

        return groups;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPendingReady(Object data) {
        super.onPendingReady(data);

        // Expects the list returned by clearModel, which is passed through as data.
        List<MyAgendaGroup> groups = (List<MyAgendaGroup>) data;

        // These casts rely on createThemeHelper returning an AgendaTheme.
        tabIndicator.setTextColor(((AgendaTheme) getThemeHelper()).getShadowColor());
        tabIndicator.setBackgroundDrawable(((AgendaTheme) getThemeHelper()).getWhiteBackground());
        tabIndicator.setFooterColor(((AgendaTheme) getThemeHelper()).getAccentColor());

        // Page events are registered on the indicator, not on the pager. setViewPager then ties
        // the indicator to the pager, so onPageSelected still fires when the user swipes.
        tabIndicator.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        int currentPosition = pagerAdapter.getCurrentPosition();
        tabIndicator.setCurrentItem(pagerAdapter.getCurrentPosition());
        // The calendar part is hidden on the page that is open at start and shown on any page that
        // is selected later.
        Fragment currentFragment = pagerAdapter.getExistingFragment(currentPosition);
        if (currentFragment != null && currentFragment instanceof DailyFragment) {
            ((DailyFragment) currentFragment).setCalendarVisible(false);
        }
    }

    /**
     * Theme Instance
     * 
     * @return The current AgendaTheme
     */
    public AgendaTheme getAppPreferences() {
        return AgendaTheme.getAgendaInstance();
    }

    /**
     * Store Instance
     * 
     * @return The current MyAgendaStore
     */
    public MyAgendaProvider getDataStoreInstance() {
        return MyAgendaProvider.getInstance();
    }

    /**
     * Index 0 is the fallback, and a later group whose id matches the saved one replaces it. For
     * example, with ids 4, 7 and 9 and saved id 7, group ends as 7. With saved id 5 it stays 4.
     */
    private void selectDefaultGroup(List<MyAgendaGroup> groups) {
        long idGroupSelected = MyAgendaProvider.getInstance().getSelectedGroupId();
        for (int i = 0; i < groups.size(); i++) {
            MyAgendaGroup g = groups.get(i);
            // Juste le premier groupe ou le bon select
            if (i == 0 || g.getId() == idGroupSelected) {
                group = g;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // getExistingFragment may return null when the page's fragment has not been created yet.
        // In that case nothing is changed.
        Fragment currentFragment = pagerAdapter.getExistingFragment(position);
        if (currentFragment != null && currentFragment instanceof DailyFragment) {
            ((DailyFragment) currentFragment).setCalendarVisible(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
