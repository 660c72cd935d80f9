/*
 * Lists schedule items for one category and date, grouped either by start hour or by location. In
 * "what's now" mode it lists the upcoming items from a query that takes neither category nor date.
 * newInstance stores the parameters in the arguments, and onCreateView copies them into fields.
 * clearModel queries ScheduleRepository for the matching list, and onPendingReady builds the
 * adapter for that mode and binds it to the sticky-header list view. Tapping a row pushes a
 * ScheduleDetailsFragment for that item, and a result with request code 0 reloads the list.
 */
package com.alsadex.modules.scheduler.schedulers;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.Application;
import com.alsadex.entities.ScheduleDate;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.ScheduleRepository;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.SchedulerButton;
import com.alsadex.meditalger.R;
import com.alsadex.models.ScheduleItem;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myvisit.adapter.SectionedVisitAdapter;
import com.alsadex.modules.scheduler.schedulers.adapters.ScheduleDateAdapter;
import com.alsadex.modules.scheduler.schedulers.adapters.ScheduleLocationAdapter;
import com.alsadex.util2.DateUtils2;

import java.util.List;

@TargetApi(8)
public class SchedulerListFragment extends GEBasicFragment implements AdapterView.OnItemClickListener {

    /** Catégorie associée. */
    private long categoryId;
    /** Date concernée. */
    private ScheduleDate scheduleDate;
    /** Mode de tri. */
    private int sortMode;
    /** Position du dernier élément cliqué. */
    private int selectedPosition;
    /** Remplissage de la liste. */
    private SectionedVisitAdapter adapter;
    /** Liste. */
    private StickyListHeadersListView listView;
    /** View affichée en cas de liste vide. */
    private View emptyView;

    @Override
    public DefaultTheme createThemeHelper() {
        return getScheduleManager();
    }

    @Override
    public ModuleProvider createDataModel() {
        return getDataManager();
    }

    /**
     * Obtenir une nouvelle instance du fragment, hors mode "what's now".
     *
     * @return Nouvelle instance du fragment.
     */
    public static SchedulerListFragment newInstance(long categoryId, ScheduleDate scheduleDate, int sortMode) {
        // whatsNow defaults to false, so clearModel picks the query from sortMode.
        return newInstance(categoryId, scheduleDate, sortMode, false);
    }

    /**
     * With whatsNow false, sortMode 0 gives date grouping and 1 gives location grouping. Any other
     * value makes clearModel return null and leaves no adapter built.
     */
    public static SchedulerListFragment newInstance(long categoryId, ScheduleDate scheduleDate, int sortMode, boolean whatsNow) {
        SchedulerListFragment newInstance = new SchedulerListFragment();
        Bundle args = new Bundle();
        args.putLong("key_category", categoryId);
        args.putParcelable("key_date", scheduleDate);
        args.putInt("key_sort", sortMode);
        args.putBoolean("key_whats_now", whatsNow);
        newInstance.setArguments(args);
        return newInstance;
        
    }

    @Override
    protected boolean shouldRetainInstance() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On récupère les arguments du fragment.
        Bundle arguments = getArguments();
        // Arguments are copied into fields before super.onCreateView runs. A missing key yields 0
        // for the category and sort mode and null for the date.
        categoryId = arguments.getLong("key_category");
        scheduleDate = arguments.getParcelable("key_date");
        sortMode = arguments.getInt("key_sort");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindAdvertViews(View view) {
        // Both views are bound before the base class continues. onPendingReady and
        // onActivityResult depend on listView being set.
        listView = (StickyListHeadersListView) view.findViewById(R.id.listView_list);
        emptyView = view.findViewById(android.R.id.empty);
        super.bindAdvertViews(view);
    }

    @Override
    protected AdapterView getAdapterView() {
        return listView;
    }

    @Override
    protected void hideAdverts() {
        super.hideAdverts();
        // Row clicks are wired only here, once the base class has hidden the adverts.
        listView.setOnItemClickListener(this);
    }

    @Override
    protected boolean isRootFragment() {
        return false;
    }

    @Override
    protected boolean shouldRefresh() {
        return false;
    }

    @Override
    protected boolean usesImageBackground() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_sticky_layout;
    }

    public SchedulerButton getScheduleManager() {
        return SchedulerButton.getInstance();
    }

    public ScheduleRepository getDataManager() {
        return ScheduleRepository.getInstance();
    }

    @Override
    protected Object clearModel() {
        super.clearModel();

        ScheduleRepository dbManager = ScheduleRepository.getInstance();
        List<ScheduleItem> result = null;
        // What's-now mode takes priority over sortMode.
        if (getArguments().getBoolean("key_whats_now", false)) {
            result = dbManager.getUpcomingItems();
        } else {
            if (sortMode == 0) {
                result = dbManager.getItemsByDate(categoryId, scheduleDate);
            } else if (sortMode == 1) {
                result = dbManager.getItemsByDateAndLocation(categoryId, scheduleDate);
            }
        }
        return result;
    }

    @Override
    protected void onPendingReady(Object data) {
        // isNewAdapter records whether this delivery created the adapter. A new adapter already
        // holds the data, so applyItem runs only on later deliveries.
        boolean isNewAdapter = adapter == null;
        if (adapter == null) {
            // The adapter type is fixed on the first delivery. What's-now mode and sort mode 0 use
            // the date adapter; sort mode 1 uses the location adapter.
            if (getArguments().getBoolean("key_whats_now", false)) {
                adapter = new ScheduleDateAdapter(this, (List<ScheduleItem>) data, getThemeHelper());
            } else {
                if (sortMode == 0) {
                    adapter = new ScheduleDateAdapter(this, (List<ScheduleItem>) data, getThemeHelper());
                } else if (sortMode == 1) {
                    adapter = new ScheduleLocationAdapter(this, (List<ScheduleItem>) data, getThemeHelper());
                }
            }
        }

        // A list view without the adapter gets it attached. Deliveries after the first swap the
        // data into it, which closes a previous LazyList.
        if (listView.getWrappedAdapter() != adapter) {
            listView.setAdapter(adapter);
        }
        if (!isNewAdapter) {
            adapter.applyItem(data);
        }

        // The empty view and the saved scroll state are applied on every delivery, before the base
        // class handles the data.
        listView.setEmptyView(emptyView);
        restoreScrollState(listView);
        super.onPendingReady(data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.selectedPosition = position;
        ScheduleItem scheduleItem = (ScheduleItem) parent.getAdapter().getItem(position);
        // Only the item id is passed on. The detail fragment is pushed through the root fragment's
        // main activity under the tag sch_det.
        Fragment newInstance = ScheduleDetailsFragment.newInstance(scheduleItem.getId());
        ((GEMainActivity) getRootFragment().getActivity()).pushFragment(newInstance, "sch_det");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 reloads the data, but only once the list view has been bound.
        if (requestCode == 0 && listView != null) {
            startLoadTask();
        }
    }

    @Override
    protected void onFragmentAttached() {
        super.onFragmentAttached();
        // The page is tracked only when a date argument exists, so instances created with a null
        // date skip it. The date is formatted in the event time zone.
        if ((ScheduleDate) getArguments().getParcelable("key_date") != null) {

            // Xiti
            XitiTracker.getInstance(getRootFragment().getActivity()).trackPage("5",
                    DateUtils2.formatDate(((ScheduleDate) getArguments().getParcelable("key_date")).getDate(), Application.getInstance()
                            .getEventTimeZone()), "Liste_Scheduler");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null when no data was ever delivered or when the sort mode matched no
        // adapter.
        if (adapter != null) {
            adapter.refresh();
        }
    }
}
