/*
 * Lists one module's entries under sticky headers, driven by a filter chosen in the action bar's
 * list navigation. setupFilters picks currentFilter, resolveDefaultSort fixes currentSort, and
 * restartLoaders then starts either the entity cursor loader or the category loader and destroys
 * the other. Both must run first, since restartLoaders reads currentFilter and the entity loader
 * is built with currentSort. Loader callbacks create or update the shared adapter field and fade
 * the list in; while an animation runs, onAnimationEnd attaches it instead. Choosing another
 * filter replaces the fragment, while search text, sort choice and favourite changes only reload.
 */
package com.alsadex.modules.lns.list;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.SearchView;
import android.animation.ObjectAnimator;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.Application;
import com.alsadex.common.ids.TaggedIdFlag;
import com.alsadex.common.menu.FilterableAdapter;
import com.alsadex.repository.LnsRepository;
import com.alsadex.repository.StatsRepository;
import com.alsadex.home.buttons.LnsAdapterHelper;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.logging.core.Logger;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.modules.lns.list.adapters.CategoryListAdapter;
import com.alsadex.modules.lns.list.adapters.EntityCursorAdapter;
import com.alsadex.modules.lns.list.adapters.FavoriteChangeListener;
import com.alsadex.modules.lns.list.adapters.SorterFactory;
import com.alsadex.modules.lns.list.loaders.CategoryLoader;
import com.alsadex.modules.lns.list.loaders.LnsCursorLoader;
import com.alsadex.util2.CollectionUtils;

import java.util.List;

/**
 * Fragment affichant la liste des éléments d'un module LNS
 */
public class LnsListFragment extends GELnsBasicFragment implements
        ActionBar.OnNavigationListener, MenuItem.OnActionExpandListener, SearchView.OnCloseListener,
        SearchView.OnQueryTextListener, FavoriteChangeListener {
	
	StickyListHeadersListView listView;
	/**
	 * Index of the shown filter in the filter list. onNavigationItemSelected ignores a selection
	 * at this index, so reselecting the current entry does not rebuild the fragment.
	 */
	int filterPosition;

    /**
     * Holds whichever adapter the last finished loader produced, either an EntityCursorAdapter or
     * a CategoryListAdapter; the options menu and onAnimationEnd act on it.
     */
    ListAdapter adapter;
    
    View emptyView;
    /**
     * Stays null until resolveDefaultSort runs, and after that changes only through the sort
     * submenu.
     */
    LnsSort currentSort;
    /**
     * Text passed to the entity loader; null means no search.
     */
    String searchQuery;

    private FilterItem currentFilter;
    /**
     * Null when there are zero or one filters, in which case the action bar stays in standard
     * mode.
     */
    private ArrayAdapter<FilterItem> navigationAdapter;

    /**
     * Instancie un fragment affichant la liste des entités pour le module LNS donné
     * @param moduleId ID du module
     * @param filterPosition filtre sélectionné.
     * @param hasAll Indique si l'utilisateur doit pouvoir voir toutes les entités du module
     * @return new instance
     */
    public static LnsListFragment newInstance(String moduleId, String category, Integer filterPosition, boolean hasAll)
    {
        // Same as the five-argument form with visitFirst set to false.
        return newInstance(moduleId, category, filterPosition, hasAll, false);
    }

    /**
     * Instancie un fragment affichant la liste des entités pour le module LNS donné
     * @param moduleId ID du module
     * @param filterPosition filtre sélectionné.
     * @return new instance
     */
    public static LnsListFragment newInstance(String moduleId, String category, Integer filterPosition)
    {
        // Same as the full form with hasAll and visitFirst both set to false.
        return newInstance(moduleId, category, filterPosition, false);
    }

    /**
     * Instancie un fragment affichant la liste des entités pour le module LNS donné
     * @param moduleId ID du module
     * @param filterPosition filtre sélectionné.
     * @param hasAll Indique si l'utilisateur doit pouvoir voir toutes les entités du module
     * @param visitFirst True si la liste doit avoir pour filtre "visit" en priorité
     * @return new instance
     */
    public static LnsListFragment newInstance(String moduleId, String category, Integer filterPosition, boolean hasAll, boolean visitFirst)
    {
        LnsListFragment fragment = new LnsListFragment();
        Bundle args = new Bundle();
        args.putString("key_lns_module_id", moduleId);
        args.putString("key_category", category);

        // When this key is absent, setupFilters falls back to the filter flagged as selected.
        if (filterPosition != null)
            args.putInt("key_filter_position", filterPosition);

        args.putBoolean("key_all", hasAll);
        args.putBoolean("key_visit_first", visitFirst);

        fragment.setArguments(args);

        return fragment;
    }
	
	@Override
	protected void hideAdverts() 
	{
		super.hideAdverts();

        // The query is cleared and the filters and sort are resolved before restartLoaders, which
        // reads currentFilter and searchQuery.
        searchQuery = null;
        setupFilters();
        resolveDefaultSort();
		restartLoaders();
	}

    @Override
    public void onStart()
    {
        super.onStart();

        // Filters and sort are prepared here, but no loader is started.
        setupFilters();
        resolveDefaultSort();
    }
    
    @Override
    public void onStop() 
    {
    	super.onStop();
    	
    	// Removes this fragment's adapter and listener from the shared action bar once the
    	// fragment stops.
    	if (navigationAdapter != null)
    		getSherlockActivity().getSupportActionBar().setListNavigationCallbacks(null, null);
    }

    /**
     * Runs exactly one of the two loaders, using the fragment arguments, currentFilter and
     * searchQuery. Destroying the other loader keeps its late results from replacing the list.
     */
    final void restartLoaders() 
    {
    	String moduleId = getArguments().getString("key_lns_module_id");
    	String category = getArguments().getString("key_category");
    	boolean all = getArguments().getBoolean("key_all");

    	// Without a category argument, a "category" filter supplies its subKey as the category;
    	// for example, subKey "7" loads category 7.
    	if (TextUtils.isEmpty(category) && "category".equals(currentFilter.getValue()))
    		category = currentFilter.getSubKey();
    	
    	if (currentFilter == null) {
    		Logger.error("Error in LNS List: mCurrentFilter null");
    	} else {
            Bundle args = new Bundle();

	    	// FilterItem.equals(String) compares the value, so "alpha", "visit" and "highlight"
	    	// filters, or key_all being true, lead to the entity list. Any other value, such as
	    	// "category" or "field", leads to the category list.
	    	if (currentFilter.equals("alpha") || currentFilter.equals("visit") ||
	    			currentFilter.equals("highlight") || all) {
                args.putString("bundle_moduleId", moduleId);
                args.putString("bundle_category", category);
	    				
				// The two flags narrow the entity query for the highlight and visit filters; for
				// "alpha" both are false.
				args.putBoolean("bundle_only_highlight", currentFilter.equals("highlight"));
				args.putBoolean("bundle_only_myvisit", currentFilter.equals("visit"));
                args.putString("bundle_search", searchQuery);

                getLoaderManager().destroyLoader(R.id.loader_lns_list_categories);
				// forceLoad starts a load at once, even when a loader with this id already holds
				// results.
				getLoaderManager().restartLoader(R.id.loader_lns_list_entities, args, entitiesLoaderCallbacks).forceLoad();
	    	} else {
                args.putString("bundle_moduleId", moduleId);
                args.putString("bundle_category", category);
                // Only the "field" filter sets this flag.
                args.putBoolean("bundle_category_with_fdid", currentFilter.equals("field"));

                getLoaderManager().destroyLoader(R.id.loader_lns_list_entities);
				getLoaderManager().restartLoader(R.id.loader_lns_list_categories, args, categoriesLoaderCallbacks).forceLoad();
	    	}
    	}
    }

    /**
     * Picks a sort once per fragment: the only sort when there is just one, else the category's
     * default sort, else the first sort flagged as default, else the first sort. Example: sorts A
     * and B, with B flagged and no category argument, give B.
     */
    private void resolveDefaultSort()
    {
    	if (currentSort != null)
    		return;

        LnsSort defaultSort = null;
        List<LnsSort> lnsSorts = getModule().getLnsSortList();

        // With no sorts, currentSort stays null; the entity loader and header sorter then receive
        // null, and row dates are shown.
        if (CollectionUtils.isEmpty(lnsSorts))
            return;

        String categoryId = getArguments().getString("key_category");

        if (lnsSorts.size() == 1) {
            // Use first sort only
            defaultSort = lnsSorts.get(0);
        }

        // If not, use the default sort of the current category (if present)
        if (defaultSort == null && !TextUtils.isEmpty(categoryId)) {
            // The category comes from the repository for this event; if it is missing, the search
            // falls through to the flagged sort.
            LnsCategory category = ((LnsRepository) getDataModel()).loadCategory(getEventId(), categoryId);

            if (category != null)
                defaultSort = category.getDefaultSort();
        }

        // Finally, try to find the default sort from the list of sorts
        if (defaultSort == null) {
            for (LnsSort lnsSort : lnsSorts) {
                // Boolean.TRUE.equals treats a null flag as false.
                if (Boolean.TRUE.equals(lnsSort.getDefaultSort())) {
                    defaultSort = lnsSort;
                    break;
                }
            }
        }

        // If we did not find a sort, just use the first of the list
        if (defaultSort == null)
            defaultSort = lnsSorts.get(0);

        currentSort = defaultSort;
    }

    /**
     * Loads the module's filters, sets filterPosition and currentFilter, and puts the action bar
     * in either standard or list navigation mode.
     */
    private void setupFilters()
    {
    	List<FilterItem> filters = ((LnsRepository) getDataModel())
    			.buildFilters(getArguments().getString("key_lns_module_id"),
                        getArguments().getBoolean("key_visit_first", false));
    	Context themedContext = getSherlockActivity().getSupportActionBar().getThemedContext();
    	
		// An explicit key_filter_position wins; otherwise the first filter flagged as selected is
		// used, or index 0.
		filterPosition = getArguments().getInt("key_filter_position", findSelectedFilterIndex(filters));
		currentFilter = filters.get(filterPosition);

    	// With one filter, its label becomes the title, or the module name when the label is
    	// empty; with no filters, the module name is used.
    	if (CollectionUtils.isEmpty(filters) || filters.size() == 1) {
    		navigationAdapter = null;
    		getSherlockActivity().getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    		getSherlockActivity().getSupportActionBar().setTitle(buildColoredTitle((!CollectionUtils.isEmpty(filters) && filters.size() == 1) ? 
	    			(TextUtils.isEmpty((filters.get(0).getLabel())) ? getModule().getName() : filters.get(0).getLabel()) : 
	    			getModule().getName()));
	    } else {
	    	getSherlockActivity().getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
	    	// The action bar's themed context is preferred so spinner rows match its theme; the
	    	// activity is the fallback.
	    	navigationAdapter = new FilterSpinnerAdapter(this, themedContext == null ? getActivity() : themedContext, filters);
	    	getSherlockActivity().getSupportActionBar().setListNavigationCallbacks(navigationAdapter, this);
	    	// Keeps the spinner on filterPosition, which onNavigationItemSelected ignores.
	    	getSherlockActivity().getSupportActionBar().setSelectedNavigationItem(filterPosition); 
	    }
    }

    /**
     * Returns the index of the first selected filter, or 0 when none is selected or the list is
     * empty.
     */
    private int findSelectedFilterIndex(List<FilterItem> filters) {
        int i = 0;
        for (FilterItem filterItem : filters) {
            if (filterItem.isSelected())
                return i;
            i++;
        }
        return 0;
    }

    @Override
    public void onDataRefresh() {
        super.onDataRefresh();

        setupFilters();
        resolveDefaultSort();
        restartLoaders();
    }

    @Override
	protected void bindAdvertViews(View v) 
    {
		super.bindAdvertViews(v);
		listView = (StickyListHeadersListView) v.findViewById(R.id.listView_list);
        emptyView = v.findViewById(android.R.id.empty);
	}

    @Override
    protected void updateActionBar()
    {
        super.updateActionBar();
    }

    /**
     * Empty because setupFilters sets the title or the list navigation itself.
     */
    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected void resetActionBar(ActionBar actionBar)
    {
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
    }

    @Override
    protected boolean shouldRefresh() 
    {
    	return true;
    }

	@Override
	protected boolean usesImageBackground()
	{
		return true;
	}
	
	@Override
	protected AdapterView getAdapterView()
	{
		return listView;
	}
	
	@Override
	public int getLayoutId() 
	{
		return R.layout.lns_list_sticky_layout;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applies a pending data update, if one is ready, each time the fragment resumes.
        refreshLnsCache();
    }

    @Override
	public void onDestroy() 
	{
		super.onDestroy();

        // Releases the cursor or items the adapter still holds.
        if (adapter != null) {
            if (adapter instanceof EntityCursorAdapter) {
                ((EntityCursorAdapter) adapter).updateCursor(null, null);
            }

            if (adapter instanceof FilterableAdapter) {
                ((FilterableAdapter) adapter).updateItems(null, null);
            }
        }
	}
	
	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu,
			com.actionbarsherlock.view.MenuInflater inflater) 
	{
		// Search and sort are offered only while the entity list is shown; the loaders call
		// invalidateOptionsMenu when the adapter type changes.
		if (adapter != null && adapter instanceof EntityCursorAdapter) {
			Context themedContext = getSherlockActivity().getSupportActionBar().getThemedContext();
			SearchView searchView = new SearchView(themedContext == null ? getActivity() : themedContext);
        	// Query changes, closing the search view and collapsing the item all route back here
        	// and set or clear searchQuery.
        	searchView.setOnQueryTextListener(this);
        	searchView.setOnCloseListener(this);
        	
        	// Search
        	menu.add(Menu.NONE, R.id.menu_search, Menu.NONE, R.string.global_search)
				.setActionView(searchView)
		        .setIcon(((GEBaseActivity)getActivity()).pickByTheme(R.drawable.ic_action_search_holo_dark, R.drawable.ic_action_search_holo_light))
		        .setTitle(R.string.global_search)
	            .setOnActionExpandListener(this)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			
        	// Sort
			if (getArguments().getBoolean("key_all")) {
				// The sort submenu appears only when key_all is set and there is more than one
				// sort; showCategories can set key_all when no categories are found.
				List<LnsSort> sortList = getModule().getLnsSortList();

				if (!CollectionUtils.isEmpty(sortList) && sortList.size() > 1) {
		        	SubMenu sortMenu = menu.addSubMenu("Sort by...")
		                .setIcon(((GEBaseActivity)getActivity()).pickByTheme(R.drawable.ic_action_sort_holo_dark, R.drawable.ic_action_sort_holo_light));
		        	sortMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		        	for (LnsSort lnsSort : sortList) {
		        		// Sort items go in group 1 with the sort id as their item id, so
		        		// onOptionsItemSelected can map a tap back through findSortById.
		        		MenuItem item = sortMenu.add(1, lnsSort.getId().intValue(), Menu.NONE, lnsSort.getName());
		        		item.setCheckable(true);

		        		if (currentSort != null && currentSort.getId().equals(lnsSort.getId()))
		        			item.setChecked(true);
		        	}

		        	// Exclusive checking makes the group act as a single choice.
		        	sortMenu.setGroupCheckable(1, true, true);
		        }
			}
		}
	}

    /**
     * Looks the id up in the module's sort list and returns null when it is absent or the list is
     * empty.
     */
    private LnsSort findSortById(long id)
    {
        List<LnsSort> lnsSorts = getModule().getLnsSortList();

        if (CollectionUtils.isEmpty(lnsSorts))
            return null;

        for (LnsSort lnsSort : lnsSorts) {
            if (lnsSort.getId().equals(id))
                return lnsSort;
        }

        return null;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Group 1 holds only the sort items; choosing one replaces currentSort and reloads the
		// entity list with it.
		if (item.getGroupId() == 1) {
			item.setChecked(true);
			// Sort by
			currentSort = findSortById(item.getItemId());
			restartLoaders();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
	/* OnNavigationListener */
	
	
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) 
	{
    	// Choosing another filter swaps in a new root fragment at that position, with no category
    	// and key_all false, and carries over visitFirst. The choice is recorded as an "EPOINT"
    	// stat with the filter value.
    	if (itemPosition != filterPosition) {
    		FilterItem filterItem = navigationAdapter.getItem(itemPosition);
    		StatsRepository.getInstance().saveStat("EPOINT", filterItem.getValue());
    		
    		LnsListFragment newFragment = LnsListFragment.newInstance(
    				getArguments().getString("key_lns_module_id"), null, itemPosition, false,
                    getArguments().getBoolean("key_visit_first", false));
			((GEMainActivity) getRootFragment().getActivity())
				.replaceRoot(newFragment, "lns");
			
			return true;
    	}
		
		return false;
	}
	
	
	/* SearchView */

	
    private void setSearchQuery(String newQuery) 
    {
        // Restarts the loaders only when the query actually changes. For example, typing "ab"
        // after "ab" does nothing, while going from "ab" to null reloads.
        if (newQuery == null && searchQuery == null) {
            return;
        }

        if (newQuery == null || !newQuery.equals(searchQuery)) {
        	searchQuery = newQuery;
        	restartLoaders();
        }
    }

	@Override
	public boolean onQueryTextSubmit(String query) 
	{
		// Returns true without doing any work, because every text change has already reloaded the
		// list.
		return true;
	}
	
	@Override
	public boolean onQueryTextChange(String newText) 
	{
		setSearchQuery(newText);

		return true;
	}
	
	@Override
	public boolean onClose() 
	{
		setSearchQuery(null);

		return true;
	}
	
	@Override
	public boolean onMenuItemActionExpand(MenuItem item) 
	{
		return true;
	}
	
	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) 
	{
		setSearchQuery(null);
		return true;
	}
	
	
	/* Loaders */
	
	
	@Override
	public void onAnimationEnd(Animation animation) 
	{
		// Attaches an adapter that a loader produced while an animation was running, then fades
		// the list in over 110 ms.
		super.onAnimationEnd(animation);
		
		if (adapter != null && listView.getWrappedAdapter() != adapter) {
			listView.setAdapter(adapter);
            restoreScrollState(listView);
			ObjectAnimator.ofFloat(listView, "alpha", 1).setDuration(110).start();
            listView.setEmptyView(emptyView);
		}
	}
	
	/*
     * Loader for entities list
     */
	private LoaderManager.LoaderCallbacks<Cursor> entitiesLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
		
		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) 
		{
			showEntities(loader, data);
		}
		
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) 
		{
            // currentSort is read when the loader is created, so a sort change needs
            // restartLoaders to take effect.
            return new LnsCursorLoader(getActivity(),
                    args.getString("bundle_moduleId"),
                    args.getString("bundle_search"),
                    args.getString("bundle_category"),
                    args.getBoolean("bundle_only_myvisit"),
                    args.getBoolean("bundle_only_highlight"),
                    currentSort);
		}
		
		// If the list already holds an EntityCursorAdapter, it is reused and its cursor swapped;
		// otherwise a new one is built with the list hidden at alpha 0 so it can fade in. It then
		// sets the headers from a sorter for currentSort and hides row dates only when the sort
		// type is "date".
		public void showEntities(Loader<Cursor> loader, Cursor c)
		{
			StickyListHeadersAdapter wrapped = listView.getWrappedAdapter();

            if (wrapped instanceof FilterableAdapter)
                adapter = (FilterableAdapter) wrapped;

            if (adapter == null || !(adapter instanceof EntityCursorAdapter)) {
                listView.setAlpha(0F);
                adapter = new EntityCursorAdapter(getActivity(), c, (LnsAdapterHelper) getThemeHelper(), LnsListFragment.this);
            } else {
                ((EntityCursorAdapter) adapter).updateCursor(c, searchQuery);
            }

			if (listView.getWrappedAdapter() != adapter) {
				// While an animation runs, the adapter is only stored, and onAnimationEnd attaches
				// it later.
				if (isAnimationIdle()) {
					ObjectAnimator.ofFloat(listView, "alpha", 1).setDuration(220).start();
					listView.setAdapter(adapter);
                    listView.setEmptyView(emptyView);
					restoreScrollState(listView);
				}
				
				// Rebuilds the menu so search and sort appear for the new entity adapter.
				getSherlockActivity().invalidateOptionsMenu();
			}

            ((EntityCursorAdapter) adapter).setHeaderProvider(
                    SorterFactory.createSorter(currentSort,
                            Application.getInstance().getEventTimeZone(),
                            (LnsRepository) getDataModel()));
            ((EntityCursorAdapter) adapter).setShowDates(currentSort == null || !"date".equals(currentSort.getType()));
			
			// Item clicks are rebound on every load, replacing any category click listener.
			listView.setOnItemClickListener(new EntityItemClickListener(LnsListFragment.this));
		}
		
		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			// Drops the adapter's references to the reset cursor or items.
			if (adapter != null) {
                if (adapter instanceof EntityCursorAdapter) {
				    ((EntityCursorAdapter) adapter).updateCursor((Cursor) null, null);
                }

                if (adapter instanceof FilterableAdapter) {
                    ((FilterableAdapter) adapter).updateItems(null, null);
                }
			}
		}
	};
	
	/*
     * Loader for category list
     */
    private LoaderManager.LoaderCallbacks<List<LnsCategory>> categoriesLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<LnsCategory>>() {

        @Override
        public void onLoadFinished(Loader<List<LnsCategory>> loader, List<LnsCategory> data) {
            showCategories(loader, data);
        }

        @Override
        public Loader<List<LnsCategory>> onCreateLoader(int id, Bundle args) {
            return new CategoryLoader(getActivity(),
                    args.getString("bundle_moduleId"),
                    args.getString("bundle_category"),
                    args.getBoolean("bundle_category_with_fdid"));
        }

        @Override
        public void onLoaderReset(Loader<List<LnsCategory>> loader) {
            // No data
        }

        // A null or empty result sets key_all in the arguments and restarts, so restartLoaders
        // takes the entity branch instead; the flag stays set for later reloads. Otherwise it
        // builds a CategoryListAdapter or updates the attached one.
        public void showCategories(Loader<List<LnsCategory>> listLoader, List<LnsCategory> objects) {
        	if (objects == null || objects.isEmpty()) {
                getArguments().putBoolean("key_all", true);
                restartLoaders();
        	} else {
	            StickyListHeadersAdapter wrapped = listView.getWrappedAdapter();

                if (wrapped instanceof FilterableAdapter)
                    adapter = wrapped;

	            // A new adapter is needed when none exists, when the stored one is not attached,
	            // or when it is not a CategoryListAdapter.
	            if (adapter == null || listView.getWrappedAdapter() != adapter ||
                        !(adapter instanceof CategoryListAdapter)) {
                    listView.setAlpha(0F);
                    adapter = new CategoryListAdapter(getActivity(), objects, getThemeHelper(), (LnsRepository) getDataModel(), getModule().getLnsSettings());
					if (isAnimationIdle()) {
						ObjectAnimator.ofFloat(listView, "alpha", 1).setDuration(220).start();
						listView.setAdapter(adapter);
                        listView.setEmptyView(emptyView);
						restoreScrollState(listView);
					}
	            } else {
	                ((CategoryListAdapter) adapter).updateItems(objects, null);
	            }

	            listView.setOnItemClickListener(new CategoryItemClickListener(LnsListFragment.this));
	            // Rebuilds the menu, which drops search and sort while categories are shown.
	            getSherlockActivity().invalidateOptionsMenu();
        	}
        }
    };
    
    @Override
	public void onFavoriteChanged(String entityId, FlipImageView flipImageView)
	{
    	// Reloads so the list reflects the favourite change.
    	restartLoaders();
	}

    @Override
    protected void onFragmentAttached() {
        super.onFragmentAttached();
    }

    public void onEventMainThread(TaggedIdFlag idFlag) {
        // Only an id equal to this fragment's event id triggers a refresh.
        if (idFlag.getId() == getEventId()) {
            refreshLnsCache();
        }
    }

    public void refreshLnsCache() {
        if (Application.getInstance().isUpdateReady(getEventId())) {
            // The update runs on a new background thread so the caller's thread is not blocked;
            // nothing here waits for it to finish.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Application.getInstance().applyUpdate(getEventId());
                }
            }).start();
        }
    }
}
