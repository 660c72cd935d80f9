/*
 * Lists the exhibitors of one category in a sticky-header list that the user can sort by name,
 * hall, country or an extra field. sortMode selects both the repository query and the adapter
 * class: clearModel builds the adapter, and onPendingReady attaches it to the list. Each sort
 * method changes the mode and restarts the load. Search runs the same mode-specific query on a
 * background thread, with a search text added, and applies only the newest result to the adapter
 * on the UI thread. Tapping a row pushes the detail screen for that exhibitor.
 */
package com.alsadex.modules.exhibitor.exhibitors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.home.buttons.ConfigHolder;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.meditalger.R;
import com.alsadex.models.Exhibitor;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.GESortableListFragment;
import com.alsadex.modules.exhibitor.exhibitors.adapter.ExhibitorListAdapter;
import com.alsadex.modules.exhibitor.exhibitors.adapter.ExhibitorSortedAdapter;
import com.alsadex.modules.exhibitor.exhibitors.adapter.SortType;
import com.alsadex.modules.myvisit.adapter.SectionedVisitAdapter;

import de.greenrobot.dao.query.LazyList;

import java.util.List;

public class ExhibitorsListFragment extends GESortableListFragment implements AdapterView.OnItemClickListener {

    private StickyListHeadersListView listView;
    private View emptyView;
    /**
     * Takes "alpha", "hall", "country" or "extra". Any other value, including one returned by the
     * repository in onCreate, falls into the extra-field branch of clearModel and queryExhibitors.
     */
    private String sortMode = "alpha";
    /**
     * Holds the position last passed to sortByExtra. It is only read when sortMode is "extra".
     */
    private int sortHallId;
    /**
     * Rebuilt on every clearModel call. search ignores requests while it is null.
     */
    SectionedVisitAdapter adapter;
    /**
     * Changed only on the UI thread, by search and by the result check, so reading and
     * incrementing it needs no locking.
     */
    private int searchGeneration;
    @Override
    public DefaultTheme createThemeHelper() {
        return getExhibitorConfig();
    }

    @Override
    public ModuleProvider createDataModel() {
        return getExhibitorRepository();
    }

    public ConfigHolder getExhibitorConfig() {
        return ConfigHolder.getInstance();
    }

    public ExhibitorRepository getExhibitorRepository() {
        return ExhibitorRepository.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_sticky_layout;
    }

    @Override
    protected boolean isSearchable() {
        return true;
    }

    @Override
    protected void bindAdvertViews(View view) {
        super.bindAdvertViews(view);
        // onPendingReady, hideAdverts and onActivityResult rely on these views having been bound
        // here first.
        listView = (StickyListHeadersListView) view.findViewById(R.id.listView_list);
        emptyView = view.findViewById(android.R.id.empty);
    }

    @Override
    protected boolean usesImageBackground() {
        return true;
    }

    public static ExhibitorsListFragment newInstance(long categoryId) {
        ExhibitorsListFragment frag = new ExhibitorsListFragment();
        Bundle args = new Bundle();
        args.putLong("key_category", categoryId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the repository's order is already in place for any load
        // started there.
        sortMode = ExhibitorRepository.getInstance().getSortOrder();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void hideAdverts() {
        super.hideAdverts();
        // The click listener is attached here rather than in bindAdvertViews.
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onDataRefresh() {
        super.onDataRefresh();
    }

    protected void onSortDate() {
    }

    protected void onSortCompany() {
    }

    @Override
    protected String[] getExtraSortFields() {
        return ((ExhibitorRepository)getDataModel()).getExtraFields();
    }

    @Override
    protected void sortByExtra(int position) {
        // position indexes the array from getExtraSortFields. It is passed to the repository query
        // and to ExhibitorListAdapter.
        sortMode = "extra";
        sortHallId = position;
        startLoadTask();
    }

    @Override
    protected String[] getSortFields() {
        return ((ExhibitorRepository)getDataModel()).getSortFields();
    }

    // Fetch elements from database with the current sort and build the adapter
    @Override
    protected Object clearModel() {

        super.clearModel();

        adapter = null;
        // A missing category defaults to 0.
        long categoryId = getArguments().getLong("key_category", 0);
        LazyList<Exhibitor> exhibitors = null;
        if (sortMode.equals("alpha")) {
            exhibitors = ((ExhibitorRepository)getDataModel()).searchExhibitors(categoryId, null);
            adapter = new ExhibitorSortedAdapter(this, exhibitors, getThemeHelper(), SortType.SORT_ALPHA);
        } else if (sortMode.equals("hall")) {
            exhibitors = ((ExhibitorRepository)getDataModel()).searchExhibitorsByHall(categoryId, null);
            adapter = new ExhibitorSortedAdapter(this, exhibitors, getThemeHelper(), SortType.SORT_HALL);
        } else if (sortMode.equals("country")) {
            exhibitors = ((ExhibitorRepository)getDataModel()).searchExhibitorsByCountry(categoryId, null);
            adapter = new ExhibitorSortedAdapter(this, exhibitors, getThemeHelper(), SortType.SORT_COUNTRY);
        } else {
            exhibitors = ((ExhibitorRepository)getDataModel()).searchExhibitorsByExtra(categoryId, sortHallId, null);
            adapter = new ExhibitorListAdapter(this, exhibitors, getThemeHelper(), sortHallId);
        }
        // The result goes out through the adapter field, not the return value.
        return null;
    }

    // Use the returned object
    @Override
    protected void onPendingReady(Object result) {

        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        // The empty view is set even when no adapter was built.
        listView.setEmptyView(emptyView);
        super.onPendingReady(result);
    }

    @Override
    protected void sortByAlpha() {
        sortMode = "alpha";
        startLoadTask();
    }

    @Override
    protected void sortByCountry() {
        sortMode = "country";
        startLoadTask();
    }

    @Override
    protected void sortByHall() {
        sortMode = "hall";
        startLoadTask();
    }
    
    /**
     * Mirrors the branches in clearModel, with a search constraint added. Both must stay in
     * step so search results match the adapter type in use.
     */
    private List<Exhibitor> queryExhibitors( String constraint ){
        List<Exhibitor> exhibitors;
        if (sortMode.equals("alpha")) {
            exhibitors = ((ExhibitorRepository) getDataModel()).searchExhibitors(getArguments().getLong("key_category", 0), constraint);

        } else if (sortMode.equals("hall")) {
          exhibitors  = ((ExhibitorRepository) getDataModel()).searchExhibitorsByHall(getArguments().getLong("key_category", 0), constraint);

        } else if (sortMode.equals("country")) {
          exhibitors  = ((ExhibitorRepository) getDataModel()).searchExhibitorsByCountry(getArguments().getLong("key_category", 0), constraint);

        } else {
          exhibitors  = ((ExhibitorRepository) getDataModel()).searchExhibitorsByExtra(getArguments().getLong("key_category", 0), sortHallId, constraint);

        }
        return exhibitors;
    }

    // Query off the UI thread, then hand the results to the adapter on it
    @Override
    protected void search(final String query) {
        if (adapter != null) {
            // Each search takes a new number. With "a" then "ab" the numbers are 1 and 2, and
            // results for "a" that arrive late see 1 != 2 and are dropped.
            final int generation = ++searchGeneration;
            new Thread(new Runnable() {
                @Override
                public void run() {
                  // Reads sortMode and sortHallId as they are at this moment on the worker thread.
                  final List<Exhibitor> exhibitors  = queryExhibitors(query);
                    Activity activity = getActivity();
                    // A detached fragment has no activity, so its results are discarded.
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (generation != searchGeneration) {
                                return;
                            }
                            adapter.setFilter(query);
                            adapter.applyItem(exhibitors);
                        }
                    });
                }
            }).start();


        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Both adapter classes built in clearModel are expected to return Exhibitor items here.
        Exhibitor exhibitor = (Exhibitor)adapterView.getAdapter().getItem(position);
        ExhibitorDetailsFragment fragment = ExhibitorDetailsFragment.newInstance(exhibitor.getId());
        ((GEMainActivity)getActivity()).pushFragment(fragment,"exh_det");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for request code 0, and only once the views are bound.
        if (requestCode == 0 && listView != null ) {
            startLoadTask();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.refresh();
        }
    }
    @Override
    protected void onFragmentAttached() {
        super.onFragmentAttached();
        XitiTracker.getInstance(getActivity()).trackPage("4",
                "Liste_Exhibitors");
    }
}
