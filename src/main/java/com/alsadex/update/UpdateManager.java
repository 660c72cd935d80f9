/*
 * Looks for event data updates from two services and applies them. checkForUpdates asks a v3
 * requester for an update description and a v4 service whether the event changed. It maps each
 * answer to an UpdateMessage and keeps the usable ones in updateMessages: slot 0 for v3, slot 1
 * for v4. applyEventUpdate downloads and parses the v3 data. applyMessageUpdate maps v4 event data
 * into a new update session. Both index that array, so they need a prior check that returned
 * non-null. Static helpers clear stored versions by database file name, copy an event database
 * into its update session, and add columns on schema upgrade.
 */
package com.alsadex.update;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.common.image.ProgressMessage;
import com.alsadex.dao.AccountDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsSettingsDao;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.errors.ServiceException;
import com.alsadex.errors.UnknownEventException;
import com.alsadex.logging.core.Logger;
import com.alsadex.mappers.exception.MappingException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.json.JsonMapper;
import com.alsadex.mappers.json.MapperFactory;
import com.alsadex.mappers.json.MapperType;
import com.alsadex.mappers.v4.EventDataMapper;
import com.alsadex.mappers.v4.UpdateMessageMapper;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLns;
import com.alsadex.requesters.EventData;
import com.alsadex.requesters.RestAdapterFactory;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequestException;
import com.alsadex.requesters.v3.request.CustomUrlRequester;
import com.alsadex.requesters.v3.request.UpdateRequester;
import com.alsadex.requesters.v4.V4Requester;
import com.alsadex.requesters.v4.V4Service;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class UpdateManager extends BaseProvider {

    /**
     * Holds exactly two slots when set; either slot may be null. It is reassigned by each check
     * that runs and set to null when that check finds nothing.
     */
    private UpdateMessage[] updateMessages;
    /**
     * Set to true for the duration of a check or apply. The handled error paths inside those
     * methods set it back to false before returning or throwing.
     */
    private boolean updating;
    /**
     * Fixed at construction. checkForUpdates always uses this id, while the apply methods use the
     * id passed to them.
     */
    private long eventId;

    private static volatile UpdateManager instance;

    /**
     * The eventId argument reaches only the constructor. When no new instance is built, the stored
     * instance is returned with the id it was created with.
     */
    public static UpdateManager getInstance(long eventId) {
        if (needsInstance(instance)) {
            synchronized (UpdateManager.class) {
                if (needsInstance(instance)) {
                    instance = new UpdateManager(eventId);
                }
            }
        }
        return instance;
    }

    public UpdateManager(long eventId) {
        this.eventId = eventId;
        this.updating = false;
    }

    /**
     * Returns null in three cases: the application already reports an update ready for this event,
     * the v3 request fails with RequestException, or neither source offers a usable update. A
     * network failure on either source throws ServiceException carrying the network warning
     * string.
     */
    public UpdateMessage[] checkForUpdates() throws ServiceException {
        UpdateMessage[] messages = null;
        if (!Application.getInstance().isUpdateReady(eventId)) {
            updating = true;
            InputStream v3Data = null;
            EventData v4Data = null;

            UpdateRequester updateRequester = new UpdateRequester();
            try {
                v3Data = updateRequester.requestUpdate(eventId);
            } catch (RequestException e) {
                updating = false;
                Logger.error(e, "RequesterException");
                return messages;
            } catch (NetworkException e) {
                updating = false;
                throw new ServiceException(Application.getInstance().getString(R.string.warn_network), e);
            }

            // An unknown event and any non-network Retrofit error leave v4Data null, so the check
            // goes on with the v3 answer alone.
            try {
                V4Service service = RestAdapterFactory.getRestAdapter().create(V4Service.class);
                V4Requester v4Requester = new V4Requester(service);
                v4Data = v4Requester.fetchIsUpdated(eventId, Application.getInstance().getVersionV4ForEvent(eventId));
            } catch (UnknownEventException e) {
                // Unknown event: no v4 update information.
            } catch (RetrofitError e) {
                if (e.isNetworkError()) {
                    updating = false;
                    throw new ServiceException(Application.getInstance().getString(R.string.warn_network), e);
                }
            }

            // Begins as a default object rather than null, so missing or unparseable v3 data still
            // reaches the field checks below.
            UpdateMessage v3UpdateMessage = new UpdateMessage();
            if (v3Data != null) {
                try {
                    JsonMapper mapper = (JsonMapper) new MapperFactory().createMapper(
                            "json",
                            MapperType.UPDATE,
                            0L);
                    v3UpdateMessage = mapper.parseUpdate(v3Data, eventId);
                } catch (MappingException e) {
                    Logger.error(e, "MapperException");
                }
            }
            UpdateMessage v4UpdateMessage = null;
            // The mapper is skipped when the service returned no content. A mapping or server
            // error only logs and leaves the v4 message null.
            if (v4Data != null && v4Data.getContent() != null) {
                UpdateMessageMapper v4Mapper = new UpdateMessageMapper(v4Data.getContentLength(), eventId);
                try {
                    v4UpdateMessage = (UpdateMessage) v4Mapper.map(v4Data.getContent());
                } catch (MappingException e) {
                    Logger.error(e, e.getMessage());
                } catch (V4ServerException e) {
                    Logger.error(e, "error while isupdated");
                }
            }

            updateMessages = new UpdateMessage[2];

            boolean updateAvailable = false;
            // The v3 message counts only when file, message and size are all non-empty and error
            // is empty. The file value is what applyEventUpdate later sends through
            // CustomUrlRequester.
            if (v3UpdateMessage != null && !TextUtils.isEmpty(v3UpdateMessage.getFile()) && !TextUtils.isEmpty(v3UpdateMessage.getMessage())
                    && !TextUtils.isEmpty(v3UpdateMessage.getSize()) && TextUtils.isEmpty(v3UpdateMessage.getError())) {
                updateMessages[0] = v3UpdateMessage;
                updateAvailable = true;
            }
            // Example: a complete v3 message plus a v4 message that is up to date gives [v3,
            // null]; a v4 message that is not up to date fills slot 1 as well.
            if (v4UpdateMessage != null && !v4UpdateMessage.isUpToDate()) {
                updateMessages[1] = v4UpdateMessage;
                updateAvailable = true;
            }

            // The field is cleared together with the result, so the stored state always matches
            // what the caller receives.
            if (!updateAvailable) {
                updateMessages = null;
            }
            updating = false;
            messages = updateMessages;
        }
        return messages;
    }

    /**
     * Applies the v4 update only when slot 1 is set; otherwise it returns true without doing
     * anything. It fetches the event at the version the application records, maps the content into
     * a new update session, then reads the version again. Example: recorded 5 and then 6 gives
     * true; recorded 0 and still 0 gives false.
     */
    public boolean applyMessageUpdate(long eventId) throws MappingException, NetworkException {
        boolean success = true;
        if (updateMessages[1] != null) {
            updating = true;
            // Read before the fetch so the check below can tell whether mapping lowered the
            // version or left it at zero.
            final int newVersion = Application.getInstance().getVersionV4ForEvent(eventId);
            try {
                V4Service service = RestAdapterFactory.getRestAdapter().create(V4Service.class);
                V4Requester v4Requester = new V4Requester(service);
                EventData eventData = v4Requester.fetchEventAtVersion(eventId, newVersion);

                if (eventData != null && eventData.getContent() != null) {
                    EventDataMapper eventDataMapper = new EventDataMapper(
                            eventData.getContentLength(),
                            Application.getInstance().newUpdateSession(eventId),
                            eventId,
                            true);
                    eventDataMapper.map(eventData.getContent());
                }
            } catch (UnknownEventException e) {
                // Unknown event: nothing to update.
            } catch (RetrofitError e) {
                if (e.isNetworkError()) {
                    updating = false;
                    throw new NetworkException(e);
                }
            }
            updating = false;

            final int updatedVersion = Application.getInstance().getVersionV4ForEvent(eventId);
            success = updatedVersion >= newVersion && updatedVersion > 0;

        }
        return success;
    }

    /**
     * Applies the v3 update only when slot 0 is set. It downloads the file named in the v3 message
     * and parses it with the event JSON mapper, whose callback is a BitmapFetcher for this event.
     * A RequestException returns false, a NetworkException is rethrown, and a mapping failure
     * becomes ServiceException with the init-data error string.
     */
    public boolean applyEventUpdate(long eventId) throws ServiceException, NetworkException {
        boolean success = true;
        if (updateMessages[0] != null) {
            updating = true;
            final int v3Version = Application.getInstance().getVersionForEvent(eventId);
            BitmapFetcher bitmapFetcher = new BitmapFetcher(Application.getInstance(), eventId);

            EventData eventData = null;
            CustomUrlRequester requester = new CustomUrlRequester();
            try {
                eventData = requester.send(eventId, updateMessages[0].getFile());
            } catch (RequestException e) {
                Logger.error(e, "RequesterException");
                updating = false;
                return false;
            } catch (NetworkException e) {
                updating = false;
                throw e;
            }

            int version;
            try {
                MapperFactory mapperFactory = new MapperFactory();
                final JsonMapper mapper = (JsonMapper) mapperFactory.createMapper(
                        "json",
                        MapperType.EVENT,
                        eventData.getContentLength());
                mapper.setCallback(bitmapFetcher);

                new ProgressMessage(
                        Application.getInstance().getString(R.string.upd_msg_ins),
                        eventData.getContentLength());

                version = mapper.parse(
                        eventData.getContent(), eventId, true, eventData.getContentLength());
            } catch (MappingException e) {
                Logger.error(e, "MapperException");
                updating = false;
                throw new ServiceException(Application.getInstance().getString(R.string.err_init_data), e);
            }
            // The version is stored only when it increased. Example: stored 3 and parsed 4 saves 4
            // and returns true; parsed 3 saves nothing and still returns true; parsed 2 returns
            // false.
            if (version > v3Version) {
                Application.getInstance().setVersion(eventId, version);
            }
            updating = false;
            success = version >= v3Version && version > 0;
        }
        return success;
    }

    public void clearUpnetError() {
        SharedPreferences.Editor prefsEditor = Application.getInstance().getPrefs().edit();
        prefsEditor.putBoolean("upnet_error", false);
        prefsEditor.commit();
    }

    /**
     * Defaults to true, so a preference file that never stored the flag reports an error until
     * clearUpnetError writes false.
     */
    public boolean hasUpnetError() {
        return Application.getInstance().getPrefs().getBoolean("upnet_error", true);
    }

    public boolean isUpdating() {
        return updating;
    }

    /**
     * The next getInstance call then builds an instance with the id it is given, and the old
     * instance's updateMessages go with it.
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Despite the name, this clears the stored versions for the event id parsed from the database
     * file name. Example: ".../alsadex42.db" gives 42, and clearVersions(42) runs. Only
     * positive ids are cleared.
     */
    public static void setEventIdFromDbPath(SQLiteDatabase db) {
        String dbPath = db.getPath();
        if (!TextUtils.isEmpty(dbPath)) {

            // eventId is embedded in name.
            int dataStartIndex = dbPath.lastIndexOf("alsadex");
            // lastIndexOf means only the last occurrence counts, so the same word appearing
            // earlier in a directory name is passed over.
            if (dataStartIndex < 0) {
                Logger.warn("Cannot find eventId for db %s", dbPath);
                return;
            }

            // Move to end of basic db name.
            dbPath = dbPath.substring(dataStartIndex + "alsadex".length());

            // Remove possible remaining extension.
            dataStartIndex = dbPath.lastIndexOf(".db");
            // Example: "alsadex42.db-journal" also yields 42, because the substring from the last
            // ".db" onward is cut away. A name with no ".db" after the marker stops here.
            if (dataStartIndex < 0) {
                Logger.warn("Cannot find eventId for db %s", dbPath);
                return;
            }

            dbPath = dbPath.substring(0, dataStartIndex);
            try {
                // Remainders such as "abc" or "4a" land in the catch. Zero or negative ids parse
                // but are skipped.
                final long eventId = Long.parseLong(dbPath);
                if (eventId > 0) {
                    Application.getInstance().clearVersions(eventId);
                }
            } catch (NumberFormatException e) {
                Logger.error(e, "NumberFormatException");
                Logger.warn("Cannot find eventId for db %s", dbPath);
            }
        }
    }

    /**
     * Makes the update session's listed tables mirror the base session for the same event. Every
     * table is emptied first, and then each one is bulk-filled with all rows loaded from the base,
     * keeping their keys. Each delete and each insert is a separate per-table call, not one
     * transaction spanning the tables.
     */
    public static void copyEventDatabase(long eventId) {
        DaoSession baseEventSession = Application.getInstance().getSession(eventId);
        DaoSession updateEventSession = Application.getInstance().newUpdateSession(eventId);

        // first delete the old data
        updateEventSession.getMvExhibitorDao().deleteAll();
        updateEventSession.getMvSpeakerDao().deleteAll();
        updateEventSession.getMvProductDao().deleteAll();
        updateEventSession.getMvScheduleItemDao().deleteAll();
        updateEventSession.getMvLnsDao().deleteAll();
        updateEventSession.getMvLnsAnnotationNoteDao().deleteAll();
        updateEventSession.getMvLnsAudioNoteDao().deleteAll();
        updateEventSession.getMvLnsPhotoNoteDao().deleteAll();
        updateEventSession.getMvLnsVideoNoteDao().deleteAll();
        updateEventSession.getMvLnsWrittenNoteDao().deleteAll();
        updateEventSession.getStatDao().deleteAll();
        updateEventSession.getAccountDao().deleteAll();
        updateEventSession.getPushNotificationDao().deleteAll();

        // then insert all
        updateEventSession.getMvExhibitorDao().insertOrReplaceInTx(baseEventSession.getMvExhibitorDao().loadAll());
        updateEventSession.getMvSpeakerDao().insertOrReplaceInTx(baseEventSession.getMvSpeakerDao().loadAll());
        updateEventSession.getMvProductDao().insertOrReplaceInTx(baseEventSession.getMvProductDao().loadAll());
        updateEventSession.getMvScheduleItemDao().insertOrReplaceInTx(baseEventSession.getMvScheduleItemDao().loadAll());
        updateEventSession.getMvLnsDao().insertOrReplaceInTx(baseEventSession.getMvLnsDao().loadAll());
        updateEventSession.getMvLnsAnnotationNoteDao().insertOrReplaceInTx(baseEventSession.getMvLnsAnnotationNoteDao().loadAll());
        updateEventSession.getMvLnsAudioNoteDao().insertOrReplaceInTx(baseEventSession.getMvLnsAudioNoteDao().loadAll());
        updateEventSession.getMvLnsPhotoNoteDao().insertOrReplaceInTx(baseEventSession.getMvLnsPhotoNoteDao().loadAll());
        updateEventSession.getMvLnsVideoNoteDao().insertOrReplaceInTx(baseEventSession.getMvLnsVideoNoteDao().loadAll());
        updateEventSession.getMvLnsWrittenNoteDao().insertOrReplaceInTx(baseEventSession.getMvLnsWrittenNoteDao().loadAll());
        updateEventSession.getStatDao().insertOrReplaceInTx(baseEventSession.getStatDao().loadAll());
        updateEventSession.getAccountDao().insertOrReplaceInTx(baseEventSession.getAccountDao().loadAll());
        updateEventSession.getPushNotificationDao().insertOrReplaceInTx(baseEventSession.getPushNotificationDao().loadAll());

        // We have to update the LnsEntity to point to the existing MvLns entities.
        List<MvLns> allSession = updateEventSession.getMvLnsDao().loadAll();
        List<LnsEntity> updateList = new ArrayList<LnsEntity>();
        for (MvLns lns : allSession) {
            LnsEntity lnsEntity = lns.getLnsEntity();
            if (lnsEntity != null && !lns.getId().equals(lnsEntity.getVisitId())) {
                lnsEntity.setVisitId(lns.getId());
                updateList.add(lnsEntity);
            }
        }
        if (!updateList.isEmpty()) {
            updateEventSession.getLnsEntityDao().updateInTx(updateList);
        }
        // Drops the update session's cached entities, so later loads read from the database rather
        // than reuse the objects built during the copy.
        updateEventSession.clear();
    }

    /**
     * Adds the columns only when upgrading from a schema version below 44. Example: from 43 both
     * columns are added; from 44 or later nothing changes. Existing rows get NULL in the new
     * columns.
     */
    public static void upgradeTables(SQLiteDatabase db, int currentVersion, int dbVersion) {
        if (currentVersion < 44) {
            db.execSQL("ALTER TABLE ACCOUNT ADD COLUMN " + AccountDao.Properties.Badge.columnName + " TEXT;");
            db.execSQL("ALTER TABLE LNS_SETTINGS ADD COLUMN " + LnsSettingsDao.Properties.DisplayCategoriesCounter.columnName + " INTEGER;");
        }
    }
}
