package com.alsadex.modules.scheduler;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.SchedulerButton;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.ScheduleRepository;

/**
 * Root of the scheduler module. It hosts SchedulerModuleFragment, which is not a root fragment
 * itself, as its child with the same arguments, and hands it the back presses so that they step
 * back through the category drill-down of the current page.
 */
public class ParentSchedulerFragment extends GEBasicFragment {

    @Override
    public DefaultTheme createThemeHelper() {
        return SchedulerButton.getInstance();
    }

    @Override
    public ModuleProvider createDataModel() {
        return ScheduleRepository.getInstance();
    }

    /**
     * The extras may hold "key_category_id" and "key_day", read by SchedulerModuleFragment.
     */
    public static ParentSchedulerFragment newInstance(Bundle args) {
        ParentSchedulerFragment fragment = new ParentSchedulerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_scheduler_parent_fragment;
    }

    @Override
    protected boolean shouldLoadOnCreate() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child manager keeps the child across view recreations: add it only once.
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.container, SchedulerModuleFragment.newInstance(getArguments()))
                    .commit();
        }
    }

    /** ActionBarSherlock asks only the activity's own fragments for menu items: the child's ("Sort by") are handed on. */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Fragment child = getChildFragmentManager().findFragmentById(R.id.container);
        if (child instanceof GEBasicFragment) {
            ((GEBasicFragment) child).onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment child = getChildFragmentManager().findFragmentById(R.id.container);
        return child instanceof GEBasicFragment && ((GEBasicFragment) child).onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isCustomBackEnabled() {
        Fragment child = getChildFragmentManager().findFragmentById(R.id.container);
        return child instanceof GEBasicFragment && ((GEBasicFragment) child).isCustomBackEnabled();
    }
}
