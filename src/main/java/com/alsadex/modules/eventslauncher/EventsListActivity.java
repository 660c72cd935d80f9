/*
 * Hosts a two-tab pager of event lists and a search box, and loads events through a support
 * loader. Loading starts only when the pager reports its tabs ready. Each load posts a Flag on the
 * EventBus, and a finished list is turned into ExternalEvent rows and posted as an
 * ExternalEventList for the list fragments to show. The current query picks the loader (100 for
 * the full list, 101 for a search), and results from the other loader are dropped. The full list
 * is also stored as the application's cached events, which feed the search suggestions.
 */
package com.alsadex.modules.eventslauncher;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.astuetz.PagerSlidingTabStrip;
import com.alsadex.Application;
import com.alsadex.EventChangedEvent;
import com.alsadex.common.externalevents.ExternalEventList;
import com.alsadex.common.externalevents.ExternalEventsStub;
import com.alsadex.background.AppBackground;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.InfoEvent;
import com.alsadex.modules.basic.ActivityCounter;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.logging.core.Logger;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EventsListActivity extends GEBaseActivity implements
        LoaderManager.LoaderCallbacks<List<InfoEvent>>, SearchView.OnQueryTextListener,
        SearchView.OnSuggestionListener {
    /**
     * Read while building the pager, where its only use is to pick the starting tab.
     */
    private List<InfoEvent> events;

    private MenuItem searchMenuItem;
    /**
     * True from loadEvents until a matching result arrives. While it is true, the refresh menu
     * item is left out.
     */
    private boolean loading;
    private SearchView searchView;
    private SearchSuggestionsAdapter suggestionsAdapter;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Current search text. Null or empty means the full list, which also selects loader 100 and
     * the default title.
     */
    private String query;
    /**
     * The pager adapter calls onTabsReady after every update, so this flag lets only the first
     * call start a load.
     */
    private boolean tabsReady;

    @Override
    public void onLoadFinished(Loader<List<InfoEvent>> loader,
            List<InfoEvent> data) {
        handleLoadResult(loader, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.eventslist_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.PagerSlidingTabStrip);

        loading = false;

        // The suggestions start from whatever the application has cached and are rebuilt on each
        // EventChangedEvent.
        final List<InfoEvent> cachedEvents = ((Application)getApplicationContext()).getCachedEvents();

        suggestionsAdapter = SearchSuggestionsAdapter.create(this, cachedEvents);

        setupViewPager();
    }

    /**
     * Called by the pager once its tabs are added. They listen from then on, so the list is asked
     * for (or delivered again after a recreation) only now.
     */
    void onTabsReady() {
        if (!tabsReady) {
            tabsReady = true;
            loadEvents(query, false);
        }
    }

    @Override
    protected void onResume() {

        ActivityCounter.getInstance().activityStopped();
        ActivityCounter.reset();

        refreshTitle();
        super.onResume();
        // Applied again on each resume so the indicator follows the action bar colour cached at
        // that moment.
        updateTabStyle();
    }

    private void setupViewPager() {
        if(viewPager != null) {
            pagerAdapter = new EventsPagerAdapter(this);

            viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));

            viewPager.setAdapter(pagerAdapter);

            viewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);

            updateTabStyle();

            // The strip reads its tabs from the pager's adapter, so the adapter is set before this
            // call.
            tabStrip.setViewPager(viewPager);


            events = ((Application)getApplicationContext()).getCachedEvents();

            if(events == null || events.isEmpty()) {
                // no suscribed events, set to "all" page
                viewPager.setCurrentItem(1);
            }
        }
    }

    private void updateTabStyle() {
        if(tabStrip != null) {
            tabStrip.setIndicatorColor(DefaultTheme.getInstance().getCachedActionBarColor());

            tabStrip.setTabBackground(R.drawable.list_selector_grey);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final com.actionbarsherlock.view.Menu menu) {
        // loadEvents and each accepted result both call invalidateOptionsMenu. The refresh item
        // therefore vanishes during a load and returns afterwards.
        if (!loading) {
            menu.add(0, R.id.menu_refresh, 0, R.string.global_refresh).setIcon(pickByTheme(R.drawable.ic_action_refresh_holo_dark, R.drawable.ic_action_refresh_holo_light)).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }

        final Context themedContext = getSupportActionBar().getThemedContext();

        // A new SearchView is made on every menu rebuild and wired to the same suggestions adapter
        // and listeners.
        searchView = new SearchView(themedContext);
        searchView.setSuggestionsAdapter(suggestionsAdapter);
        searchView.setOnQueryTextListener(this);
        searchView.setOnSuggestionListener(this);

        searchMenuItem = menu.add(0, R.id.menu_search, 0, R.string.global_search).setIcon(R.drawable.ic_action_search_holo_dark);

        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchMenuItem.setActionView(searchView);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(
            final com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_refresh:
            // Refresh drops any search and forces loader 100 to fetch again, even if it already
            // holds data.
            loadEvents(null, true);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    public void openEvent(final InfoEvent event) {
        final SplashLoadTask task = new SplashLoadTask(this);

        task.execute(event);
    }

    @Override
    public void onBackPressed() {
        // While a search is shown, back returns to the full list instead of leaving. initLoader
        // then hands back loader 100's existing result if it has one.
        if(!TextUtils.isEmpty(query)){
            loadEvents(null, false);
            refreshTitle();
        } else {
            super.onBackPressed();
        }
    }

    private void refreshTitle() {
        applyTitle();

    }

    private void applyTitle() {
        getSupportActionBar().setTitle(buildTitle());
    }


    protected String buildTitle() {
        // Example: with query "expo" the title is search_title formatted with "expo". With no
        // query it is the background's title.
        return TextUtils.isEmpty(query)?AppBackground.getInstance().getTitle():getString(R.string.search_title, this.query);
    }

    private void loadEvents(String query, boolean restart) {
        loading = true;
        // EventsListFragment reads the Flag to switch its placeholder to the loading message.
        EventBus.getDefault().post(new Flag(true));
        setSupportProgressBarIndeterminateVisibility(true);
        invalidateOptionsMenu();
        // Stored before the loader id is chosen and before the title is rebuilt, since both read
        // this field.
        this.query = query;

        final Bundle args = new Bundle();
        args.putString("key_event", this.query);
        applyTitle();

        // loader 100 lists all events, loader 101 runs a search query
        if(restart) {
            // restartLoader discards the loader's old data, and forceLoad makes it fetch right
            // away.
            getSupportLoaderManager().restartLoader(TextUtils.isEmpty(this.query)?100:101,args,this).forceLoad();
        } else {
            // initLoader reuses an existing loader with this id and redelivers its last result, so
            // showing the full list again need not fetch.
            getSupportLoaderManager().initLoader(TextUtils.isEmpty(this.query)?100:101,args,this);
        }

    }

    @Override
    public Loader<List<InfoEvent>> onCreateLoader(
            final int id, final Bundle args) {
        final InfoEventsLoader loader = new InfoEventsLoader(this);

        // For the full list the key holds null, so the loader gets no search text.
        loader.setQuery(args.getString("key_event"));

        return loader;
    }

    public void handleLoadResult(
            final Loader<List<InfoEvent>> loader,
            final List<InfoEvent> data) {
        Logger.log("EventsListActivity onLoadFinished data.size=%d", (data == null) ? 0 : data.size());

        // A result from the loader that no longer matches the current query is ignored.
        if (loader.getId() != (TextUtils.isEmpty(query) ? 100 : 101)) {
            // Example: submitting a search while the full list is still loading moves the current
            // id to 101, so the later result of loader 100 stops here.
            return;
        }

        // Loading ends and Flag(false) is posted even when data is null, so the fragments leave
        // their loading message.
        loading = false;
        EventBus.getDefault().post(new Flag(false));
        setSupportProgressBarIndeterminateVisibility(false);
        invalidateOptionsMenu();

        // The full list is kept as the cached events; both lists go to the tabs as rows.
        if (data != null) {
            if (TextUtils.isEmpty(query)) {
                ((Application) getApplicationContext()).setCachedEvents(data);
            }
            final ExternalEventList list = new ExternalEventList();
            list.events = toExternalEvents(data);
            // EventsListFragment receives this on the main thread and replaces its rows.
            EventBus.getDefault().post(list);
        }
    }

    /**
     * The events as rows of the tabs' lists, keyed by their event id.
     */
    static List<ExternalEvent> toExternalEvents(final List<InfoEvent> events) {
        final List<ExternalEvent> rows = new ArrayList<>();
        for (final InfoEvent e : events) {
            // Each event gives one row, in the same order, with its id in both of the first two
            // arguments. An empty list gives an empty result, and a null list throws
            // NullPointerException.
            rows.add(new ExternalEvent(e.getId(), e.getId(), e.getName(), null, e.getIcon(), null,
                    e.getStart(), e.getEnd(), null, null));
        }
        return rows;
    }

    @Override
    public void onLoaderReset(final Loader<List<InfoEvent>> arg0) {
    }

    @Override
    public boolean onSuggestionSelect(final int arg0) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(final int position) {
        final InfoEvent event = suggestionsAdapter.getEvent(position);
        if (event != null) {
            // The box is collapsed and emptied before the event opens. The click counts as handled
            // even when no event matched.
            searchMenuItem.collapseActionView();
            searchView.setQuery("", false);


            openEvent(event);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        // Forces loader 101 to fetch with the new text, then shows the all-events tab, whose
        // fragment displays the posted results.
        loadEvents(query, true);
        searchMenuItem.collapseActionView();
        searchView.setQuery("", false);
        if(viewPager != null) {
            viewPager.setCurrentItem(1, true);
        }

        // Returning true marks the submit as handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextChange(final String query) {
        if (suggestionsAdapter != null) {
            // Each keystroke refilters the suggestions; the loader is not involved.
            suggestionsAdapter.setQuery(query);
        }

        return true;
    }

    public void onEventMainThread(EventChangedEvent event) {
        if(suggestionsAdapter != null) {
            // Rebuilt from the application's cached events, keeping the current filter text.
            suggestionsAdapter.setEvents(((Application)getApplicationContext()).getCachedEvents());
        }
    }

    public void onEventMainThread(final ExternalEventsStub evtStub) {
        if(searchMenuItem != null) {
            // Posted by the placeholder of the my-events tab; it opens the search box.
            searchMenuItem.expandActionView();
        }
    }
}
