/*
 * Shows the all-events tab: a list of ExternalEvent rows, with a placeholder text when the list is
 * empty. The first rows come from the module's ExternalEventsProvider through clearModel, and
 * onPendingReady builds the adapter from the list it is given. Later lists arrive as
 * ExternalEventList posts from the activity, and Flag posts switch the placeholder between loading
 * and empty messages. Tapping a row opens the event if its data is on the device; otherwise it
 * starts a download whose progress posts update the row. A key_event_id extra on the activity's
 * intent opens that event once it appears among the rows.
 */
package com.alsadex.modules.eventslauncher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.common.externalevents.ExternalEventList;
import com.alsadex.common.ids.IdFlagCount;
import com.alsadex.common.ids.TaggedIdFlag;
import com.alsadex.common.states.StateChange;
import com.alsadex.common.states.TransitionState;
import com.alsadex.update.EventDataInitializer;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.LnsAdapterHelper;
import com.alsadex.repository.ExternalEventsProvider;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.meditalger.R;
import com.alsadex.models.ExternalEvent;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.services.MultipleInitUpdateIntentService;

import java.util.List;

public class EventsListFragment extends GEBasicFragment implements
        AdapterView.OnItemClickListener {

    private EventsListAdapter adapter;

    private ListView listView;
    private ViewStub emptyStub;

    /**
     * Set only when the empty stub inflates. Until then updateEmptyText just keeps the message.
     */
    TextView emptyText;
    /**
     * Last message chosen by setLoading. If it was chosen before inflation, the inflate listener
     * applies it.
     */
    private String emptyMessage;


    private ViewStub.OnInflateListener inflateListener = new ViewStub.OnInflateListener() {

        @Override
        public void onInflate(ViewStub stub, View inflated) {
            emptyText = (TextView) inflated.findViewById(R.id.textview);

            // The message may have been chosen before the stub inflated, so it is applied now.
            updateEmptyText();
        }
    };


    private static String MODULE_ID_KEY = "key_moduleID";

    @Override
    public DefaultTheme createThemeHelper() {
        return createEventsSource();
    }

    @Override
    public ModuleProvider createDataModel() {
        return createRepository();
    }

    @Override
    protected Object clearModel() {
        return fetchEvents();
    }

    public static EventsListFragment newInstance(String moduleID) {
        EventsListFragment f = new EventsListFragment();
        Bundle args = new Bundle();
        args.putString(MODULE_ID_KEY, moduleID);
        f.setArguments(args);
        return f;
    }

    protected String getModuleId() {
        // Relies on the arguments set by newInstance.
        return getArguments().getString(MODULE_ID_KEY);
    }



    @Override
    protected boolean shouldRetainInstance() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.eventslist_fragment;
    }


    public LnsAdapterHelper createEventsSource() {
        return new LnsAdapterHelper(getModuleId());
    }

    public ExternalEventsProvider createRepository() {
        return new ExternalEventsProvider(getModuleId());
    }


    protected List<ExternalEvent> fetchEvents() {
        // The base clearing runs before the provider is read.
        super.clearModel();
        return ((ExternalEventsProvider)getDataModel()).listEvents();
    }


    @Override
    protected void onPendingReady(Object data) {
        super.onPendingReady(data);

        // Unchecked cast to ExternalEvent rows. This replaces any adapter that showEvents may have
        // made earlier.
        adapter = new EventsListAdapter(getActivity(), (List<ExternalEvent>) data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The ListView shows the stub while the adapter is empty, and showing it inflates it the
        // first time.
        listView.setEmptyView(emptyStub);
    }

    @Override
    protected void bindAdvertViews(View view) {
        super.bindAdvertViews(view);

        listView = (ListView) view.findViewById(R.id.eventslist_listview);

        emptyStub = (ViewStub) view.findViewById(R.id.emptyview);

        // Layout and listener are both read at inflation, so they are set before the stub can
        // inflate.
        emptyStub.setLayoutResource(R.layout.empty_view_eventslist);
        emptyStub.setOnInflateListener(inflateListener);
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
    public void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            adapter.setEvents(null);
        }
    }

    public void setLoading(boolean byteCache) {
        // true gives the loading text and false the empty-list text.
        if (byteCache) {
            emptyMessage = getString(R.string.global_loading);
        } else {
            emptyMessage = getString(R.string.evtl_empty);
        }

        updateEmptyText();
    }

    public void showEvents(List<ExternalEvent> events) {
        // A posted list can arrive before onPendingReady, so the adapter is made here when
        // missing.
        if (adapter == null) {
            adapter = new EventsListAdapter(getActivity(), events);
            listView.setAdapter(adapter);
        } else {
            adapter.setEvents(events);
        }


        // A positive key_event_id on the activity's intent names an event to open as soon as it is
        // among the rows.
        Long targetId = getActivity().getIntent().getLongExtra(
                "key_event_id", 0L);
        if (targetId > 0) {
            // consume the requested id so it is only opened once
            getActivity().getIntent().putExtra("key_event_id", 0);
            ExternalEvent found = null;
            for (ExternalEvent event : events) {
                // Rows from toExternalEvents carry the event id as their id, so matching uses
                // getId while the splash gets getEventId.
                long id = event.getId();
                if (id == targetId) {
                    found = event;
                    break;
                }
            }
            if (found != null) {
                launchSplash(found);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
            long id) {
        ExternalEvent event = adapter.getEvent(position);

        // With local data the event opens at once. Otherwise MultipleInitUpdateIntentService is
        // started for it with key_isinit set to true.
        if (EventDataInitializer.getInstance().hasEventData(event.getEventId())) {
            launchSplash(event);
        } else {
            adapter.cancelDownload(itemView);
            Intent it = new Intent(getActivity(), MultipleInitUpdateIntentService.class);
            it.putExtra("key_event_id",
                    event.getEventId());
            it.putExtra("key_isinit", true);
            getActivity().startService(it);
        }
    }

    private void launchSplash(ExternalEvent event) {
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        intent.putExtra("key_event_id", event.getEventId());
        startActivity(intent);
    }

    final void updateEmptyText() {
        if (emptyText != null) {
            emptyText.setText(emptyMessage);
        }
    }

    public void onEventMainThread(IdFlagCount idFlagCount) {
        if (adapter != null) {
            // Progress for the row with this id: the count while enabled, -1 once disabled.
            adapter.updateProgress(idFlagCount.getId(),
                    idFlagCount.isEnabled() ? idFlagCount.getCount() : -1);
        }
    }

    public void onEventMainThread(TaggedIdFlag idFlagCount) {
        if (adapter != null) {
            // Enabled maps to 101 and disabled to -2, each passed to the adapter as the row's
            // progress value.
            adapter.updateProgress(idFlagCount.getId(),
                    idFlagCount.isEnabled() ? 101 : -2);
        }
    }

    public void onEventMainThread(ExternalEventList events) {
        // A post without a list still ends the loading state.
        if (events.events != null) {
            showEvents(events.events);
        }

        setLoading(false);
    }

    public void onEventMainThread(Flag flag) {
        // Mirrors the activity's loading state onto the placeholder text.
        setLoading(flag.enabled);
    }

    public void onEventMainThread(StateChange msg) {
        if (adapter != null) {
            // The timestamp serves as the row id. STARTED maps to -3 and every other state to -2.
            adapter.updateProgress(msg.timestamp, msg.state == TransitionState.STARTED ? -3 : -2);
        }
    }
}
