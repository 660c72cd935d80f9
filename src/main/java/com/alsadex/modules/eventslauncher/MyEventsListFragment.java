/*
 * Shows the my-events tab: the application's cached events whose data is on the device, turned
 * into ExternalEvent rows by listMyEvents. The rows are rebuilt from the cache on each
 * EventChangedEvent and whenever a StateChange ends. Tapping a row opens the event's splash screen
 * directly. From Honeycomb on, rows can be multi-selected and deleted, which sends their ids to
 * ClearCacheService. When the list is empty, the placeholder's search button posts
 * ExternalEventsStub so the activity opens its search box.
 */
package com.alsadex.modules.eventslauncher;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.EventChangedEvent;
import com.alsadex.common.externalevents.ExternalEventsStub;
import com.alsadex.common.states.StateChange;
import com.alsadex.common.states.TransitionState;
import com.alsadex.update.EventDataInitializer;
import com.alsadex.update.EventRepository;
import com.alsadex.background.AppBackground;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.meditalger.R;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.InfoEvent;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.services.ClearCacheService;
import com.alsadex.util2.DeviceUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyEventsListFragment extends GEBasicFragment implements
        AdapterView.OnItemClickListener {

    private EventsListAdapter adapter;

    /**
     * onCreateView reads this right after super.onCreateView, so bindAdvertViews must have set it
     * by then.
     */
    ListView listView;

    @Override
    public DefaultTheme createThemeHelper() {
        return createController();
    }

    @Override
    public ModuleProvider createDataModel() {
        return createSource();
    }

    public static MyEventsListFragment newInstance() {
        MyEventsListFragment f = new MyEventsListFragment();
        return f;
    }

    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.setEvents(null);
        }
    }

    @Override
    protected boolean shouldRetainInstance() {
        return false;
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
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.eventslist_fragment;
    }


    public AppBackground createController() {
        return AppBackground.getInstance();
    }

    public EventRepository createSource() {
        return EventRepository.getInstance();
    }

    @Override
    protected void bindAdvertViews(View view) {
        super.bindAdvertViews(view);

        listView = (ListView) view.findViewById(R.id.eventslist_listview);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The placeholder layout and listener must be set before the stub inflates, which happens
        // when the list first shows it as the empty view.
        ViewStub stub = (ViewStub) view.findViewById(R.id.emptyview);

        stub.setLayoutResource(R.layout.empty_view_myeventslist);

        stub.setOnInflateListener(inflateListener);

        listView.setEmptyView(stub);
        listView.setOnItemClickListener(this);
        // choiceListener is null below Honeycomb, where the list keeps single taps only.
        if (choiceListener != null) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            listView.setMultiChoiceModeListener(choiceListener);
        }

        return view;
    }

    @Override
    protected Object clearModel() {
        super.clearModel();
        // super.clearModel runs first. The rows returned are the cached events that have local
        // data.
        return listMyEvents();
    }

    @Override
    protected void onPendingReady(Object data) {
        super.onPendingReady(data);

        adapter = new EventsListAdapter(getActivity(), (List<ExternalEvent>) data);
        listView.setAdapter(adapter);
    }

    /**
     * The cached events whose data is on the device.
     */
    final List<ExternalEvent> listMyEvents() {
        final List<InfoEvent> mine = new ArrayList<>();
        final List<InfoEvent> cached = Application.getInstance().getCachedEvents();
        // With nothing cached yet the result is an empty list, not null.
        if (cached != null) {
            for (InfoEvent event : cached) {
                // The cache order is kept. Example: cached A, B and C with data only for A and C
                // give rows A and C.
                if (EventDataInitializer.getInstance().hasEventData(event.getId())) {
                    mine.add(event);
                }
            }
        }
        return EventsListActivity.toExternalEvents(mine);
    }

    private ViewStub.OnInflateListener inflateListener = new ViewStub.OnInflateListener() {

        @Override
        public void onInflate(ViewStub stub, View inflated) {
            // The button exists only in the placeholder layout, so its listener is attached at
            // inflation.
            inflated.findViewById(R.id.button_search).setOnClickListener(
                    searchClickListener);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    View.OnClickListener searchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The activity listens for this post and expands its search box.
            EventBus.getDefault().post(new ExternalEventsStub());
        }
    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        // Every row here has local data, so it opens without the download check used in the
        // all-events tab.
        intent.putExtra("key_event_id", adapter.getEvent(position).getEventId());
        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void deleteSelected() {
        // ListView fills this from the adapter's stable ids, and the ids go to the service under
        // key_events_ids.
        long[] checkedItemIds = listView.getCheckedItemIds();
        Intent intent = new Intent(getActivity(), ClearCacheService.class);
        intent.putExtra("key_events_ids", checkedItemIds);
        getActivity().startService(intent);
    }

    /**
     * Field initializers run at construction, so this is ready before onCreateView reads it.
     */
    private AbsListView.MultiChoiceModeListener choiceListener = !DeviceUtils
            .isHoneycombOrAbove() ? null

            : new AbsListView.MultiChoiceModeListener() {

                @Override
                public void onItemCheckedStateChanged(ActionMode mode,
                        int position, long id, boolean checked) {
                    // The count is both the plural quantity and the format argument; e.g. 3
                    // checked rows pick the form for 3 and insert 3.
                    mode.setTitle(getResources().getQuantityString(R.plurals.plural_selected_elements, listView.getCheckedItemCount(), listView.getCheckedItemCount()));
                }

                @TargetApi(11)
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    mode.setTitle(getResources().getQuantityString(R.plurals.plural_selected_elements, listView.getCheckedItemCount(), listView.getCheckedItemCount()));

                    // Returning true starts the action mode with this single delete item.
                    menu.add(0, R.id.menu_delete, 0, R.string.global_delete).setIcon(R.drawable.ic_action_trash_holo_dark);

                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode,
                        MenuItem item) {
                    switch (item.getItemId()) {

                    case R.id.menu_delete:
                        deleteSelected();
                        // The checked ids were already read, so finishing the mode can end the
                        // selection.
                        mode.finish();
                        break;
                    }
                    // Other items are also reported as handled.
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }

            };

    public void onEventMainThread(StateChange msg) {
        if (adapter != null) {
            // The timestamp is the row id here too: STARTED shows -3, and other states show -2.
            adapter.updateProgress(msg.timestamp, msg.state == TransitionState.STARTED ? -3 : -2);
            // A cleared event has no data left, so it leaves the list.
            if (msg.state == TransitionState.ENDED) {
                adapter.setEvents(listMyEvents());
            }
        }
    }

    public void onEventMainThread(EventChangedEvent evt) {
        if(adapter != null) {
            // The cached events changed, so the rows are rebuilt from the cache.
            adapter.setEvents(listMyEvents());
        }
    }
}
