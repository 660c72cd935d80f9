package com.alsadex;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.bugsense.trace.BugSenseHandler;
import com.fasterxml.jackson.core.type.TypeReference;
import com.alsadex.common.events.application.ApplicationClosedEvent;
import com.alsadex.common.events.lifecycle.ActivityDestroyedEvent;
import com.alsadex.dao.DaoMaster;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.errors.ApiException;
import com.alsadex.errors.CrashHandler;
import com.alsadex.logging.core.Logger;
import com.alsadex.models.InfoEvent;
import com.alsadex.modules.basic.ActivityCounter;
import com.alsadex.modules.eventslauncher.StartDateComparator;
import com.alsadex.requesters.RestAdapterFactory;
import com.alsadex.requesters.v4.V4Requester;
import com.alsadex.requesters.v4.V4Service;
import com.alsadex.services.MultipleUpdateExhibitorsCategoriesCountService;
import com.alsadex.update.AppConfig;
import com.alsadex.update.BaseProvider;
import com.alsadex.update.BitmapFetcher;
import com.alsadex.update.EventDataInitializer;
import com.alsadex.update.EventRepository;
import com.alsadex.update.InfoEventHolder;
import com.alsadex.background.BackgroundStyle;
import com.alsadex.update.UpdateManager;
import com.alsadex.background.AppBackground;
import com.alsadex.data.design.theme.HomeTheme;
import com.alsadex.background.ListBackground;
import com.alsadex.home.buttons.AgendaTheme;
import com.alsadex.update.home.buttons.BaseButton;
import com.alsadex.home.buttons.ConfigHolder;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.EventConfig;
import com.alsadex.home.buttons.EventModule;
import com.alsadex.update.home.buttons.InfoButton;
import com.alsadex.home.buttons.MapTheme;
import com.alsadex.home.buttons.MediaTheme;
import com.alsadex.home.buttons.NetworkingButton;
import com.alsadex.home.buttons.ProductButton;
import com.alsadex.home.buttons.QrCodeButton;
import com.alsadex.home.buttons.SchedulerButton;
import com.alsadex.home.buttons.SpeakerButton;
import com.alsadex.update.home.buttons.ToolbarButton;
import com.alsadex.home.buttons.VisitTheme;
import com.alsadex.home.buttons.WebLinkButton;
import com.alsadex.repository.BadgeModuleProvider;
import com.alsadex.repository.ConfigModuleProvider;
import com.alsadex.repository.EncounterStore;
import com.alsadex.repository.EventInfoModel;
import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.repository.InfoEventRepository;
import com.alsadex.repository.LiveRepository;
import com.alsadex.repository.MapProvider;
import com.alsadex.repository.MediaProvider;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.MyAgendaProvider;
import com.alsadex.repository.ProductCache;
import com.alsadex.repository.ScheduleRepository;
import com.alsadex.repository.SearchRepository;
import com.alsadex.repository.SpeakerRepository;
import com.alsadex.repository.StatsRepository;
import com.alsadex.repository.VisitManager;
import com.alsadex.repository.WebLinkRepository;
import com.alsadex.repository.WwwLinkRepository;
import com.alsadex.util2.CrashReportingLogger;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.FileIcons;
import com.alsadex.util2.JsonUtils;
import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.TimeZone;

/**
 * Main application class.
 * Contains some static helpers like the version setter.
 */
public class Application extends android.app.Application {

    private static Application instance;

    /**
     * Should the moobox be toggled or not.
     * null if it has not been set.
     */
    private static Boolean mooBoxActivated = null;

    public static Application getInstance() {
        return instance;
    }

    DaoMaster daoMaster;

    /**
     * The helper that opened the database of the current DaoMaster.
     */
    private DaoMaster.OpenHelper openHelper;

    /**
     * We use a stack for the event id. Each event in the list.
     */
    private Deque<Long> eventIdStack;

    /**
     * Used internally by getCurrentInfoEvent to cache the InfoEvent
     * for the current event id.
     */
    private InfoEvent currentEvent;

    /**
     * The timezone for the current event.
     * Will be lazily initialized.
     */
    private TimeZone timeZone;

    /**
     * The path to the database file for the current event
     */
    private String dbPath;

    private V4Requester v4Requester;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        // The static flags are reset on every create so no earlier value leaks into this process
        // start.
        mooBoxActivated = null;
        updating = false;
        eventIdStack = new ArrayDeque<Long>();
        // Seeding one id means getCurrentEventId starts non-zero, and popEventId keeps at least
        // one entry from then on.
        eventIdStack.push(518L);
        EventBus.getDefault().register(this);
        final CrashReportingLogger crashReportingLogger = new CrashReportingLogger();
        Logger.addHandler(crashReportingLogger);
        try {
            // A failure here is only logged, so startup continues without the custom handler.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        } catch (final Exception e) {
            Logger.error(e, "Unable to set DefaultUncaughtExceptionHandler");
        }

        BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
    }

    private void openDatabase(final long eventId) {
        // A positive id gives a per-event file, for example 42 gives "alsadex42.db". Zero or
        // a negative id shares "alsadex.db".
        final String dbName = eventId > 0 ? "alsadex" + eventId + ".db" : "alsadex.db";

        openHelper = new DaoMaster.OpenHelper(this, dbName, null) {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // schemas older than 43 are rebuilt from scratch
                if (oldVersion < 43) {
                    DaoMaster.dropAllTables(db, true);
                    UpdateManager.setEventIdFromDbPath(db);
                    onCreate(db);
                } else {
                    UpdateManager.upgradeTables(db, oldVersion, newVersion);
                }
            }
        };
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // This turns off SQLiteDatabase's internal locking, so callers must coordinate concurrent
        // access themselves.
        db.setLockingEnabled(false);
        // dbPath is overwritten on every open, so it always follows the most recently opened
        // event.
        dbPath = db.getPath();
        daoMaster = new DaoMaster(db);
    }

    public String getDatabasePath(final long eventId) {
        // The database is opened only while dbPath is unset. After any database has been opened,
        // the argument is ignored and the last opened path is returned.
        if (dbPath == null) {
            openDatabase(eventId);
        }
        return dbPath;
    }

    public String getAppPackage() {
        return this.getApplicationInfo().packageName;
    }

    public SharedPreferences getPrefs() {
        return this.getSharedPreferences(getAppPackage(), 0);
    }

    public static boolean isDebugBuild() {
        return false;
    }

    /**
     * Get current eventId. Can be 0 if not event is active
     *
     * @return the current event id or 0 if no event is set
     */
    public long getCurrentEventId() {
        // ArrayDeque.push adds at the front, so peekFirst reads the most recently pushed id.
        return eventIdStack.isEmpty() ? 0 : eventIdStack.peekFirst();
    }

    /**
     * @return the current event as a {@link InfoEvent}
     */
    public InfoEvent getCurrentInfoEvent() {
        // The cache is reloaded whenever the top of the stack changes. timeZone is cleared so that
        // it is derived again from the new event.
        if (currentEvent == null || currentEvent.getId() != getCurrentEventId()) {
            currentEvent = getCurrentSession().getInfoEventDao().queryBuilder().unique();
            timeZone = null;
        }
        return currentEvent;
    }

    /**
     * The time zone for the current event
     *
     * @return The timezone for the current event
     */
    public TimeZone getEventTimeZone() {

        // Called for its side effect: it refreshes currentEvent and clears timeZone if the current
        // event changed.
        getCurrentInfoEvent();
        if(timeZone == null && currentEvent != null && !TextUtils.isEmpty(currentEvent.getTimezone())) {
            // the timezone of the InfoEvent
            timeZone = TimeZone.getTimeZone(currentEvent.getTimezone());
        } else if(timeZone == null) {
            // Just return the device timezone.. what else can we do?
            timeZone = TimeZone.getDefault();
        }
        return timeZone;
    }

    /**
     * Set the current eventId. Calling this a few times will push the event id to a stack.
     *
     * @param eventId
     */
    public void pushEventId(long eventId) {
        /**
         * Only sets if it is not already set
         */
        if (eventId != getCurrentEventId()) {
            timeZone = null; // reset
            currentEvent = null;
            eventIdStack.push(eventId);
            // the new event needs fresh caches
            resetCaches();
        }
    }

    /**
     * Pop the current eventId of the event stack
     *
     * @return the eventId on top of the stack after popping, or 0 if the stack was emptied
     */
    public long popEventId() {
        // The stack is never empty here, because the branch below always puts the last id back, so
        // pop cannot throw.
        final long oldId = eventIdStack.pop();
        // newId is read before the re-push. Popping the last id therefore returns 0 while the
        // stack still holds that id. For example, with stack [7] this returns 0, yet
        // getCurrentEventId then still gives 7.
        final long newId = getCurrentEventId();
        // We need at least one on the stack,so we make sure we re-setit
        if (eventIdStack.isEmpty()) {
            eventIdStack.push(oldId);
        }
        // Popping resets the event and timezone caches and, like pushEventId, calls resetCaches.
        timeZone = null; // reset
        currentEvent = null;
        resetCaches();
        return newId;
    }

    /**
     * Get the DaoSession for the current eventId
     *
     * @return the DaoSession for the current eventId
     */
    public DaoSession getCurrentSession() {
        return getSession(getCurrentEventId());

    }

    /**
     * Opens the "-update" database of an event
     *
     * @param eventId The id of the event
     * @return a new session on the update database
     */
    public DaoSession newUpdateSession(final long eventId) {
        final String dbName;
        if (eventId > 0) {
            dbName = "alsadex" + eventId + ".db-update";
        } else {
            dbName = "alsadex.db-update";
        }

        // This helper is local and is not stored in daoMaster, so opening the update database
        // leaves the current event's master untouched.
        final DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, dbName, null);
        final SQLiteDatabase db = helper.getWritableDatabase();
        final DaoMaster updateMaster = new DaoMaster(db);
        return updateMaster.newSession();
    }

    /**
     * Replaces the database of an event with its "-update" database,
     * if an update is ready for it.
     *
     * @param eventId the event id
     */
    public void applyUpdate(final long eventId) {
        if (isUpdateReady(eventId)) {
            // UpdateStartedEvent is posted before any copying. PlaceholderMarker is posted at the
            // very end, after the counts service has been started.
            EventBus.getDefault().post(new UpdateStartedEvent());
            UpdateManager.copyEventDatabase(eventId);

            final String originalPath = getSession(eventId).getDatabase().getPath();
            final String updatePath = originalPath + "-update";
            // The "-update" file is moved over the live file inside a transaction on the old
            // session. Setting daoMaster to null makes the next getSession or getDaoMaster reopen
            // the replaced file instead of using the stale handle.
            getSession(eventId).runInTx(new Runnable() {
                @Override
                public void run() {
                    FileIcons.moveFile(updatePath, originalPath);
                    resetCaches();
                    daoMaster = null;
                }
            });

            // The ready flag is cleared only after the move, so a move that throws leaves it set.
            setUpdateReady(eventId, false);

            MultipleUpdateExhibitorsCategoriesCountService.startUpdate(Application.this, eventId);

            EventBus.getDefault().post(new PlaceholderMarker());
        }
    }

    /**
     * Copies the database of an event to its "-update" path.
     *
     * @param eventId the event id
     */
    public void cleanupUpdate(final long eventId) {
        final String originalPath = getSession(eventId).getDatabase().getPath();
        final String updatePath = originalPath + "-update";
        // The live database is copied to "-update" so that the next update starts from the current
        // data.
        FileIcons.copyFile(originalPath, updatePath, false);
    }

    /**
     * Get a new DaoSession for the given eventId, opening its database if needed
     *
     * @param eventId ID of the event
     * @return a new DaoSession
     */
    public DaoSession getSession(final long eventId) {
        // A cached master is reused only while its file path ends with the expected name. For
        // eventId 5 the suffix is "alsadex5.db". For eventId 0 or below the suffix is just
        // ".db", which any event database matches, so whatever database is open is kept.
        if (daoMaster == null || !daoMaster.getDatabase().getPath().endsWith(eventId > 0 ? "alsadex" + eventId + ".db" : ".db")) {
            openDatabase(eventId);
        }
        return daoMaster.newSession();
    }

    /**
     * Get the DaoMaster for the given eventId
     *
     * @param eventId ID of the event
     * @return Current DaoMaster
     */
    public DaoMaster getDaoMaster(final long eventId) {
        if (daoMaster == null || !daoMaster.getDatabase().getPath().endsWith(eventId > 0 ? "alsadex" + eventId + ".db" : ".db")) {
            openDatabase(eventId);
        }
        return daoMaster;
    }

    public boolean testDatabase(final long eventId) throws ApiException {
        final DaoMaster d = getDaoMaster(eventId);
        final DaoSession session = d.newSession();
        try {
            final InfoEventDao infoEventDao = session.getInfoEventDao();
            // Loading row 1 forces a real read. Any failure is rethrown as ApiException, so this
            // returns true or throws and never returns false.
            infoEventDao.load(1L);
        } catch (final Exception e) {
            throw new ApiException("Error while testing database after copy: " + e.toString(), e);
        }

        return true;
    }

    private boolean updating;

    public boolean isUpdating() {
        return updating;
    }

    public void setUpdating(final boolean updating) {
        this.updating = updating;
    }

    public boolean isMooBoxActivated() {

        // null means unknown. If the lookup throws or finds no event, the value stays null and is
        // retried on the next call. resetCaches also clears it.
        if (mooBoxActivated == null) {
            InfoEvent event = null;
            try {
                event = InfoEventRepository.getInstance().getInfoEvent(getCurrentEventId());
            } catch (final Exception e) {
                //we don't care
            }
            if (null != event) {
                mooBoxActivated = event.isMooBoxActivated();
            }
        }
        // While the value is unknown, this reports false.
        return mooBoxActivated == null ? false : mooBoxActivated;
    }

    public int getVersion() {
        // Versions are stored per event under "version_<id>", "versionv4_<id>" and
        // "version_adv_<id>". Each reads as 0 when unset.
        return getPrefs().getInt("version_" + getCurrentEventId(), 0);
    }

    public int getVersionV4() {
        return getPrefs().getInt("versionv4_" + getCurrentEventId(), 0);
    }

    public int getVersionForEvent(final long eventId) {
        return getPrefs().getInt("version_" + eventId, 0);
    }

    public int getVersionV4ForEvent(final long eventId) {
        return getPrefs().getInt("versionv4_" + eventId, 0);
    }

    public void setVersion(final long eventId, final int val) {
        getPrefs().edit().putInt("version_" + eventId, val).commit();
    }

    public void setVersionV4(final long eventId, final int val) {
        getPrefs().edit().putInt("versionv4_" + eventId, val).commit();
    }

    public void setAdvVersion(final long eventId, final int val) {
        getPrefs().edit().putInt("version_adv_" + eventId, val).commit();
    }

    public int getAdvVersion(final long eventId) {
        return getPrefs().getInt("version_adv_" + eventId, 0);
    }

    public void clearVersions(long eventId) {
        final SharedPreferences.Editor editor = getPrefs().edit();
        // Removes all three version keys of the event in a single commit.
        editor.remove("version_" + eventId)
                .remove("versionv4_" + eventId)
                .remove("version_adv_" + eventId)
                .commit();
    }

    public void setRegistrationId(final String id) {
        getSharedPreferences(getPackageName(), 0).edit().putString("registration_id", id).commit();
    }

    public boolean needsRegistration() {
        final SharedPreferences settings = getPackagePrefs();
        final String id = settings.getString("registration_id", null);
        // notif_status defaults to true, so a missing setting counts as notifications on.
        return TextUtils.isEmpty(id) && settings.getBoolean("notif_status", true);
    }

    public boolean isRegisteredWithNotificationsOff() {
        final SharedPreferences settings = getPackagePrefs();
        final String id = settings.getString("registration_id", null);
        return !TextUtils.isEmpty(id) && !settings.getBoolean("notif_status", true);
    }

    public SharedPreferences getPackagePrefs() {
        return getSharedPreferences(getPackageName(), 0);
    }

    public boolean isGooglePlayAsked() {
        return getPackagePrefs().getBoolean("key_preferences_googleplay_asked", false);
    }

    public void setGooglePlayAsked(final boolean googlePlayAsked) {
        getPackagePrefs().edit().putBoolean("key_preferences_googleplay_asked", googlePlayAsked).commit();
    }

    public boolean isUpdateReady(final long eventId) {
        // The key is per event, for example 42 gives "key_preferences_update_ready_42". It
        // defaults to false when unset.
        return getPackagePrefs().getBoolean(String.format("key_preferences_update_ready_%d", eventId), false);
    }

    public void setUpdateReady(final long eventId, final boolean ready) {
        getPackagePrefs().edit().putBoolean(String.format("key_preferences_update_ready_%d", eventId), ready).commit();
    }

    public SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public float getRatioLandscape() {
        // Only the portrait ratio is stored, and landscape is its reciprocal. For example,
        // setRatioLandscape(2.0f) stores 0.5f, and getRatioLandscape returns 2.0f. A zero ratio
        // gives Infinity rather than an exception.
        return 1.0f / getRatioPortrait();
    }

    public float getRatioPortrait() {
        final SharedPreferences sharedPreferences = getPrefs();
        return sharedPreferences.getFloat("key_preferences_ratio_portrait", 1.0f);
    }

    public void setRatioLandscape(final float ratioLandscape) {
        setRatioPortrait(1.0f / ratioLandscape);
    }

    public void setRatioPortrait(final float ratio) {
        getPrefs().edit().putFloat("key_preferences_ratio_portrait", ratio).commit();
    }

    public float getRatio() {
        // Tablets use the landscape ratio and other devices use the portrait ratio.
        if (DeviceUtils.isTablet()) {
            return getRatioLandscape();
        } else {
            return getRatioPortrait();
        }
    }

    public void setScale(final float scale){
        getPrefs().edit().putFloat("key_preferences_scale", scale).commit();
    }

    public float getScale() {
        final SharedPreferences sharedPreferences = getPrefs();
        return sharedPreferences.getFloat("key_preferences_scale", 1.0f);
    }

    private static Bundle sharedBundle;

    public static Bundle getSharedBundle() {
        // Created lazily. After resetCaches, the next call returns a new empty bundle.
        if (sharedBundle == null) {
            sharedBundle = new Bundle();
        }
        return sharedBundle;
    }

    /**
     * The system properties "backend.v3.url" and "backend.api.url" point the app at another
     * backend (the start and the tests set them to the local stand-in).
     */
    public static String getV3BaseUrl() {
        return System.getProperty("backend.v3.url", "https://v3.eventsapp.example");
    }

    public static String getApiBaseUrl() {
        return System.getProperty("backend.api.url", "https://api.eventsapp.example/v1.1");
    }

    /**
     * Clears the event-scoped singletons and static state so they are rebuilt for the current
     * event. It runs on every event switch and after an update.
     */
    public static void resetCaches() {
        BaseButton.resetInstance();
        ConfigHolder.resetInstance();
        EventModule.resetInstance();
        InfoButton.resetInstance();
        MapTheme.resetMapInstance();
        MediaTheme.resetMediaInstance();
        DefaultTheme.resetInstance();
        VisitTheme.resetVisitInstance();
        ProductButton.clearInstance();
        QrCodeButton.clearInstance();
        SchedulerButton.clearInstance();
        QrCodeButton.clearInstance();
        SpeakerButton.clearInstance();
        WebLinkButton.clearInstance();
        HomeTheme.resetInstance();
        AppBackground.resetInstance();
        ListBackground.resetInstance();
        EventConfig.resetInstance();
        ToolbarButton.resetInstance();
        AgendaTheme.resetAgendaInstance();
        NetworkingButton.clearInstance();

        BadgeModuleProvider.reset();
        ExhibitorRepository.resetInstance();
        InfoEventRepository.resetInstance();
        EventInfoModel.resetInstance();
        MapProvider.reset();
        MediaProvider.reset();
        ModuleProvider.resetInstance();
        VisitManager.resetInstance();
        ProductCache.clearInstance();
        ScheduleRepository.clearInstance();
        SearchRepository.clearInstance();
        SpeakerRepository.clearInstance();
        StatsRepository.clearInstance();
        WebLinkRepository.clearInstance();
        WwwLinkRepository.clearInstance();
        LiveRepository.resetInstance();
        ConfigModuleProvider.resetInstance();
        MyAgendaProvider.resetInstance();
        EncounterStore.resetInstance();

        BackgroundStyle.resetInstance();
        BaseProvider.resetInstance();
        EventRepository.resetInstance();
        AppConfig.resetInstance();
        BitmapFetcher.resetInstance();
        EventDataInitializer.resetInstance();
        InfoEventHolder.reset();

        UpdateManager.resetInstance();
        ActivityCounter.reset();

        // These two statics are event-scoped too, so they are cleared together with the
        // singletons.
        mooBoxActivated = null;
        sharedBundle = null;
    }

    private List<InfoEvent> cachedEvents;

    public List<InfoEvent> getCachedEvents() {
        if (cachedEvents == null) {
            final SharedPreferences sharedPreferences = getPrefs();
            final String infoEventsAsJson = sharedPreferences.getString("key_preferences_cached_infoevents_json", null);
            // A missing or empty preference leaves the result null, not an empty list.
            if (!TextUtils.isEmpty(infoEventsAsJson)) {
                try {
                    cachedEvents = JsonUtils.getMapper().readValue(infoEventsAsJson, new TypeReference<List<InfoEvent>>() {
                    });
                    if (cachedEvents != null) {
                        // The list is sorted once, when parsed, and kept in memory until
                        // setCachedEvents replaces it.
                        Collections.sort(cachedEvents, new StartDateComparator());
                    }
                } catch (IOException e) {
                    Logger.warn(e, "Error while parsing %s INTO List<InfoEvent>", infoEventsAsJson);
                    // A parse failure leaves the cache unset, so the next call parses again.
                    cachedEvents = null;
                }
            }
        }
        return cachedEvents;
    }

    /**
     * Stores the events list for getCachedEvents, which parses it again, and announces the change.
     */
    public void setCachedEvents(final List<InfoEvent> events) {
        try {
            getPrefs().edit().putString("key_preferences_cached_infoevents_json", JsonUtils.getMapper().writeValueAsString(events)).commit();
        } catch (IOException e) {
            Logger.warn(e, "Error while writing the cached events");
        }
        cachedEvents = null;
        EventBus.getDefault().post(new EventChangedEvent());
    }

    /**
     * The main activity's end closes the application, which stops a running sync.
     */
    public void onEvent(final ActivityDestroyedEvent event) {
        EventBus.getDefault().post(new ApplicationClosedEvent());
    }

    public V4Requester getV4Requester() {
        // Built once, on first use, and then reused.
        if (v4Requester == null)
            v4Requester = new V4Requester(RestAdapterFactory.getInstance().create(V4Service.class));
        return v4Requester;
    }

    public long getLastCrashTime() {
        SharedPreferences sharedPreferences = getPrefs();
        // Reads 0 when no crash has been recorded. Otherwise it holds epoch milliseconds from
        // recordCrash.
        return sharedPreferences.getLong("key_preferences_last_crash", 0L);
    }

    public void recordCrash() {
        SharedPreferences sharedPreferences = getPrefs();
        sharedPreferences.edit().putLong("key_preferences_last_crash", System.currentTimeMillis()).commit();
    }

}
