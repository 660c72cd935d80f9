/*
 * Base list fragment that adds a search action and a sort submenu to the options menu and routes
 * their events to hooks. Query text, whether typed or submitted, goes to the abstract search, and
 * sort items go to the sortBy methods. Opening or closing the search view calls onSearchOpened and
 * onSearchClosed. Subclasses supply the sort names through getSortFields and getExtraSortFields,
 * which onCreateOptionsMenu reads each time the menu is built.
 */
package com.alsadex.modules.basic;

import android.content.Context;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.SearchView;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.meditalger.R;

import java.util.HashMap;

abstract public class GESortableListFragment<T extends ModuleProvider, V extends DefaultTheme> extends
        GEBasicFragment<T, V> implements SearchView.OnQueryTextListener {

    /**
     * Extra sort option titles mapped to their 1-based index.
     */
    private HashMap<String,Integer> extraSortIndexes;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search action is added only when isSearchable() returns true. It returns true by
        // default.
        if (isSearchable()) {
            // The search view is built with the action bar's themed context so that it matches the
            // bar's style.
            Context context = getSherlockActivity().getSupportActionBar().getThemedContext();
            final SearchView searchView = new SearchView(context);
            searchView.setOnQueryTextListener(this);
            menu.add(Menu.NONE, R.id.menu_search, Menu.NONE, R.string.global_search)
                .setActionView(searchView)
                .setIcon(((GEBaseActivity)getActivity()).pickByTheme(R.drawable.ic_action_search_holo_dark,R.drawable.ic_action_search_holo_light))
                .setTitle(R.string.global_search)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            // Returning true from both callbacks lets the action view expand and collapse.
            menu.findItem(R.id.menu_search).setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    onSearchOpened();
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    onSearchClosed();
                    return true;
                }
            });
        }


        String[] classicOptions = getSortFields();
        String[] extraOptions = getExtraSortFields();

        // The count includes names that match no known option, so {"alpha", "foo"} gives 2 and a
        // submenu holding only the alphabetical item, while a single option in all gives no
        // submenu.
        int nbOptions = 0;
        if (classicOptions != null) nbOptions += classicOptions.length;
        if (extraOptions != null) nbOptions += extraOptions.length;

        if (nbOptions > 1) {
            SubMenu sortMenu = menu.addSubMenu(Menu.NONE,R.id.menu_sort,Menu.NONE,R.string.menu_sortby)
                .setIcon(((GEBaseActivity)getActivity()).pickByTheme(R.drawable.ic_action_sort_holo_dark,R.drawable.ic_action_sort_holo_light));
            if (classicOptions != null) {
                for (String classicOption : classicOptions) {
                    // Only the names hall, alpha, country, place and hour become items; any other
                    // name is skipped.
                    if ("hall".equals(classicOption)) {
                        sortMenu.add(Menu.NONE,R.id.menu_sort_hall,Menu.NONE,R.string.menu_order_hall);
                    } else if ("alpha".equals(classicOption)) {
                        sortMenu.add(Menu.NONE,R.id.menu_sort_alpha,Menu.NONE,R.string.menu_order_alpha);
                    } else if ("country".equals(classicOption)) {
                        sortMenu.add(Menu.NONE,R.id.menu_sort_country,Menu.NONE,R.string.menu_order_country);
                    } else if ("place".equals(classicOption)) {
                        sortMenu.add(Menu.NONE,R.id.menu_sort_place,Menu.NONE,R.string.menu_order_place);
                    } else if ("hour".equals(classicOption)) {
                        sortMenu.add(Menu.NONE,R.id.menu_sort_hour,Menu.NONE,R.string.menu_order_hour);
                    }
                }
            }
            if (extraOptions != null) {
                // All extra items share one id, so the title is the key back to the option;
                // indexes start at 1, and a repeated title keeps the later index.
                extraSortIndexes = new HashMap<String,Integer>(extraOptions.length);
                int key = 1;
                for (String extraOption : extraOptions) {
                    sortMenu.add(Menu.NONE,R.id.menu_sort_extra,Menu.NONE,extraOption);
                    extraSortIndexes.put(extraOption,key++);
                }
            }
            sortMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_sort:
                onSortOpened();
                break;
            case R.id.menu_sort_hall:
                sortByHall();
                break;
            case R.id.menu_sort_alpha:
                sortByAlpha();
                break;
            case R.id.menu_sort_country:
                sortByCountry();
                break;
            case R.id.menu_sort_place:
                sortByPlace();
                break;
            case R.id.menu_sort_hour:
                sortByHour();
                break;
            case R.id.menu_sort_extra:
                // The title must be one added in onCreateOptionsMenu, since a missing one gives
                // null, which cannot be unboxed to the int parameter.
                sortByExtra(extraSortIndexes.get(item.getTitle().toString()));
                break;

        }
        // Every item, handled here or not, is also passed to super, whose result is returned.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Whether the search action is added to the options menu.
     */
    protected boolean isSearchable() {
        return true;
    }

    /**
     * Called when the search view expands; it is empty by default, as are onSearchClosed and
     * onSortOpened.
     */
    protected void onSearchOpened() {
    }

    protected void onSearchClosed() {
    }

    protected void onSortOpened() {
    }

    /**
     * Both callbacks run search, on every change and on submit, and return true to mark the query
     * as handled here.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        search(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        search(query);
        return true;
    }

    // The sort hooks do nothing by default: a subclass overrides those of the options it offers.
    protected void sortByHall() {}
    protected void sortByPlace() {}
    protected void sortByHour() {}
    /**
     * Names read by onCreateOptionsMenu; either may return null when there are none.
     */
    abstract protected String[] getExtraSortFields();
    abstract protected String[] getSortFields();
    protected void sortByExtra(int index) {}
    abstract protected void search(String search);
    protected void sortByAlpha() {}
    protected void sortByCountry() {}

}
