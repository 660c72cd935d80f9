/*
 * Shows an event's home screen by delegating layout, buttons and badges to a HomeDesign chosen
 * from the event module's design type. fadeInContent creates that design lazily and is called from
 * getLayoutId, view binding and the loader callbacks, so callers get the design through it rather
 * than the field. Once adverts are hidden for a valid event id, loaders fetch the home and top
 * buttons. Each resume checks for a pending update, handles a one-shot NFC payload and reloads the
 * unread-notification summary. Button and item clicks are forwarded to the main activity's module
 * dispatcher.
 */
package com.alsadex.modules.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alsadex.Application;
import com.alsadex.common.ids.TaggedIdFlag;
import com.alsadex.common.times.TimeHolder;
import com.alsadex.loaders.HomeButtonsLoader;
import com.alsadex.loaders.HomeTopButtonsLoader;
import com.alsadex.loaders.NotificationsUnreadData;
import com.alsadex.loaders.SummaryLoader;
import com.alsadex.update.AppConfig;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.EventModule;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.meditalger.R;
import com.alsadex.models.Advert;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.designs.HomeDesign;
import com.alsadex.modules.home.designs.HomeDesignCallbacks;
import com.alsadex.modules.home.designs.HomeDesignFactory;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.routing.NfcDataType;
import com.alsadex.routing.NfcDispatcher;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.Orientation;

import java.util.List;

import com.alsadex.logging.core.Logger;

public class HomeFragment extends GEBasicFragment implements AdapterView.OnItemClickListener, HomeDesignCallbacks {

    private HomeDesign homeDesign;

    /**
     * The event id is stored under "key_event_id"; hideAdverts finishes the activity when it is
     * missing or below 1.
     */
    public static HomeFragment newInstance(long eventId) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putLong("key_event_id", eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        // The design is created the first time the layout id is asked for, since the layout comes
        // from it.
        return fadeInContent().getLayoutId();
    }

    public HomeDesign fadeInContent() {
        // Double-checked creation guarded by this fragment's monitor. The design type is read from
        // the theme helper cast to EventModule, and the fragment registers itself as the design's
        // callbacks.
        if (homeDesign == null) {
            synchronized (this) {
                if (homeDesign == null) {
                    homeDesign = HomeDesignFactory.create(getActivity(),
                            ((EventModule) getThemeHelper()).getHomeDesignType());
                    homeDesign.setCallbacks(this);
                }
            }
        }
        return homeDesign;
    }

    @Override
    public DefaultTheme createThemeHelper() {
        // Returns the EventModule singleton; fadeInContent and applyBackground cast the theme
        // helper to EventModule.
        return getEventModule();
    }

    @Override
    public ModuleProvider createDataModel() {
        return getModuleSettings();
    }

    public EventModule getEventModule() {
        return EventModule.getInstance();
    }

    public AppConfig getModuleSettings() {
        return AppConfig.getInstance();
    }

    @Override
    protected void hideAdverts() {
        // A missing argument reads as the default 0, so it also finishes the activity; id 5 starts
        // both button loaders. forceLoad makes each loader fetch again even if it already holds
        // data.
        if (getArguments().getLong("key_event_id", 0) >= 1) {
            getLoaderManager().initLoader(R.id.loader_home_buttons, null, homeButtonsLoaderCallbacks).forceLoad();
            getLoaderManager().initLoader(R.id.loader_home_top_buttons, null, topButtonsLoaderCallbacks).forceLoad();
            super.hideAdverts();
        } else {
            getActivity().finish();
        }
    }

    @Override
    protected boolean shouldRefresh() {
        return true;
    }

    @Override
    protected boolean usesImageBackground() {
        return true;
    }

    @Override
    protected AdapterView getAdapterView() {
        // Returns null until fadeInContent has created the design, because this reads the field
        // directly.
        return homeDesign == null ? null : homeDesign.getAdapterView();
    }

    @Override
    protected void onDataChanged() {
        super.onDataChanged();
    }

    @Override
    protected Object clearModel() {
        return super.clearModel();
    }

    @Override
    protected void onPendingReady(Object pending) {
        super.onPendingReady(pending);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkNotifications();

        String nfcData = getActivity().getIntent().getStringExtra("key_nfc_data");
        NfcDataType nfcType = (NfcDataType) getActivity().getIntent().getSerializableExtra("key_nfc_type");

        // handle a pending NFC payload only once
        if (!TextUtils.isEmpty(nfcData) && nfcType != null) {
            getActivity().getIntent().putExtra("key_nfc_data", "");
            NfcDispatcher dispatcher = new NfcDispatcher(getActivity());
            dispatcher.dispatch(nfcData, nfcType);
        }
        // forceLoad reloads the unread summary on every resume, not only the first time the loader
        // is created.
        getLoaderManager().initLoader(R.id.loader_notifications_unread, null, unreadLoaderCallbacks).forceLoad();

    }

    public void checkNotifications() {
        // When an update is ready for this event, it is applied on a new background thread, off
        // the main thread; nothing here waits for it to finish.
        if (Application.getInstance().isUpdateReady(getEventId())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Application.getInstance().applyUpdate(getEventId());

                }
            }).start();
        }
    }

    @Override
    protected void updateActionBar() {
        // The action bar update and home refresh run only when consumeSuppressBackStack returns
        // false.
        if (!((GEMainActivity) getActivity()).consumeSuppressBackStack()) {
            super.updateActionBar();
            refreshHome();
        }

    }

    private void refreshHome() {
    }

    @Override
    protected void bindAdvertViews(View fragmentView) {
        super.bindAdvertViews(fragmentView);
        // Lets the design attach to the fragment's views after the advert views are bound.
        fadeInContent().bindViews(fragmentView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fadeInContent().onConfigurationChanged(newConfig);
        refreshHome();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items must be HomeButton instances; the button's module, module id and
        // extras go to the activity's dispatcher.
        HomeButton homeBtn = (HomeButton) parent.getAdapter().getItem(position);
        ((GEMainActivity) getActivity()).dispatchModule(homeBtn.getModule(), homeBtn.getModuleId(),
                homeBtn.getExtras());
    }

    @Override
    public void applyBackground() {
        // Refreshes the design first, then lets the event module apply the background to this
        // fragment's view.
        fadeInContent().refresh();
        ((EventModule) getThemeHelper()).applyBackground(getView(), getActivity(), this);
    }

    @Override
    public void onDataRefresh() {
        // Rebuilds the screen by replacing this fragment with a fresh one that carries the same
        // arguments under the "home" tag, so the new instance builds its own design.
        HomeFragment refreshedFragment = new HomeFragment();
        refreshedFragment.setArguments(getArguments());
        ((GEMainActivity) getActivity()).popAndReplace(refreshedFragment, "home");
    }

    @Override
    public void onAdvertClicked(Advert ad) {
        // Reports the advert click with a portrait flag taken from the current orientation, plus
        // the ad's name, target type and target.
        XitiTracker.getInstance(getActivity()).trackAd("1", true, DeviceUtils.getOrientation() == Orientation.Portrait, ad.getName(),
                ad.getTargettype(), ad.getTarget());
    }

    @Override
    public void onHomeButtonClicked(HomeButton button) {
        ((GEMainActivity) getActivity()).dispatchModule(button.getModule(), button.getModuleId(), button.getExtras());

    }

    @Override
    public void onTopButtonClicked(HomeTopButton button) {
        ((GEMainActivity) getActivity()).dispatchModule(button.getModule(), button.getModuleId(), null);
    }

    /**
     * Reloads the unread summary only when the holder's time field equals this fragment's event
     * id; holders for other ids are ignored.
     */
    public void onEventMainThread(TimeHolder holder) {
        if (holder.time == getEventId()) {
            getLoaderManager().initLoader(R.id.loader_notifications_unread, null, unreadLoaderCallbacks).forceLoad();
        }
    }

    /**
     * Rechecks for a pending update only when the flag's id matches this event.
     */
    public void onEventMainThread(TaggedIdFlag flag) {
        if (flag.getId() == getEventId()) {
            checkNotifications();
        }
    }

    /**
     * Feeds the unread-notification summary from SummaryLoader into the design; a reset changes
     * nothing.
     */
    private LoaderCallbacks<NotificationsUnreadData> unreadLoaderCallbacks = new LoaderCallbacks<NotificationsUnreadData>() {

        @Override
        public Loader<NotificationsUnreadData> onCreateLoader(int id, Bundle args) {

            return new SummaryLoader(getActivity(), getEventId());
        }

        @Override
        public void onLoadFinished(Loader<NotificationsUnreadData> loader, NotificationsUnreadData data) {
            Logger.log("NotificationsUnreadLoader loadFinished");
            fadeInContent().setUnreadNotifications(data);
        }

        @Override
        public void onLoaderReset(Loader<NotificationsUnreadData> loader) {

        }
    };
    /**
     * Passes the loaded top buttons to the design, and clears them with null when the loader is
     * reset.
     */
    private LoaderCallbacks<List<HomeTopButton>> topButtonsLoaderCallbacks = new LoaderCallbacks<List<HomeTopButton>>() {
        @Override
        public Loader<List<HomeTopButton>> onCreateLoader(int id, Bundle args) {
            return new HomeTopButtonsLoader(getActivity(), getEventId());
        }
        @Override
        public void onLoadFinished(Loader<List<HomeTopButton>> loader, List<HomeTopButton> data) {
            Logger.log("HomeTopButtonsLoader loadFinished");
            fadeInContent().setTopButtons(data);
        }
        @Override
        public void onLoaderReset(Loader<List<HomeTopButton>> loader) {
            fadeInContent().setTopButtons(null);
        }
    };
    
    /**
     * Passes the loaded home buttons to the design along with this fragment, which handles item
     * clicks, and clears them with null on reset.
     */
    private LoaderCallbacks<List<HomeButton>> homeButtonsLoaderCallbacks = new LoaderCallbacks<List<HomeButton>>() {
        @Override
        public Loader<List<HomeButton>> onCreateLoader(int id, Bundle args) {
            return new HomeButtonsLoader(getActivity(), getEventId());
        }
        @Override
        public void onLoadFinished(Loader<List<HomeButton>> loader, List<HomeButton> data) {
            fadeInContent().setButtons(data,HomeFragment.this);
        }
        @Override
        public void onLoaderReset(Loader<List<HomeButton>> loader) {
            fadeInContent().setButtons(null,HomeFragment.this);
        }
    };

}
