/*
 * Fills an event's local database from bundled raw resources or, failing that, from the network,
 * and wipes that data on demand. launchEvent drives the versioned flow: it copies a bzip2 embedded
 * database, else parses a bzip2 JSON resource, else fetches from the server, then stores the
 * resulting version. initEventData runs a parallel flow keyed on a separate V4 version and maps
 * data through EventDataMapper. Progress goes out on the default EventBus as IdFlagCount messages.
 * One process-wide instance is held in a volatile field, and launchEvent must run before any JSON
 * import because it creates the BitmapFetcher that importJsonData resets and installs as the
 * mapper callback.
 */
package com.alsadex.update;

import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;

import com.alsadex.logging.core.Logger;

import com.alsadex.Application;
import com.alsadex.background.ListBackground;
import com.alsadex.common.ids.IdFlagCount;
import com.alsadex.dao.DaoMaster;
import com.alsadex.dao.DaoSession;
import com.alsadex.errors.ApiException;
import com.alsadex.errors.ServiceException;
import com.alsadex.mappers.v4.EventDataMapper;
import com.alsadex.mappers.exception.MappingException;
import com.alsadex.mappers.json.BaseMapper;
import com.alsadex.mappers.json.MapperFactory;
import com.alsadex.mappers.json.MapperType;
import com.alsadex.meditalger.R;
import com.alsadex.repository.EncounterStore;
import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.repository.VisitManager;
import com.alsadex.requesters.EventData;
import com.alsadex.requesters.RestAdapterFactory;
import com.alsadex.requesters.exceptions.RequestException;
import com.alsadex.requesters.v3.request.EventInfoRequester;
import com.alsadex.requesters.v3.request.RequestType;
import com.alsadex.requesters.v3.request.RequesterFactory;
import com.alsadex.requesters.v4.V4Requester;
import com.alsadex.requesters.v4.V4Service;
import de.greenrobot.event.EventBus;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import retrofit.RetrofitError;

public class EventDataInitializer extends BaseProvider {

    private static String propertiesResourceName = "properties";
    /**
     * These formats become raw resource names through String.format with the event id, e.g.
     * "eventdb_%d" with 42 gives "eventdb_42".
     */
    private static String embeddedDbResourceFormat = "eventdb_%d";
    private static String jsonResourceFormat = "event_%d";
    private static String v4ResourceFormat = "eventv4_%d";
    public static final String logTag = EventDataInitializer.class.getName();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile EventDataInitializer instance = null;

    /**
     * Created anew by each launchEvent call and reset before every JSON parse, where it serves as
     * the mapper's callback.
     */
    private BitmapFetcher eventLoader;
    /**
     * Holds the last mapper built by importJsonData.
     */
    private BaseMapper mapper;

    /**
     * Checks once without the lock for the fast path and again inside it, so two threads racing on
     * first use build only one instance.
     */
    public static EventDataInitializer getInstance() {
        if (isNull(instance)) {
            synchronized (EventDataInitializer.class) {
                if (isNull(instance)) {
                    instance = new EventDataInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * True once a positive version has been stored for the event, as launchEvent does after a
     * successful import.
     */
    public boolean hasEventData(long idEvent) {
        return Application.getInstance().getVersionForEvent(idEvent) > 0;
    }

    /**
     * getIdentifier returns 0 when no raw resource of that name exists in the app package, and
     * callers treat only positive ids as present.
     */
    public int getJsonResourceId(long idEvent) {
        return Application.getInstance().getResources().getIdentifier(String.format(jsonResourceFormat, idEvent), "raw", Application.getInstance().getAppPackage());
    }

    public int getV4ResourceId(long idEvent) {
        return Application.getInstance().getResources().getIdentifier(String.format(v4ResourceFormat, idEvent), "raw", Application.getInstance().getAppPackage());
    }

    public int getDbResourceId(long idEvent) {
        return Application.getInstance().getResources().getIdentifier(String.format(embeddedDbResourceFormat, idEvent), "raw", Application.getInstance().getAppPackage());
    }

    /**
     * Loads the properties resource and stores its "versionv4" value as the event's V4 version.
     * Any failure is swallowed and reported only as false, including an absent key (parseInt of
     * null throws) or an unreadable stream.
     */
    public boolean readVersionProperties(long idEvent) {
        boolean success = false;
        int propertiesResourceId = Application.getInstance().getResources().getIdentifier(String.format(propertiesResourceName, idEvent), "raw", Application.getInstance().getAppPackage());
        if (propertiesResourceId != 0) {
            try {
                InputStream is = Application.getInstance().getResources().openRawResource(propertiesResourceId);
                Properties properties = new Properties();
                try {
                    properties.load(is);
                } finally {
                    // Closing in finally frees the resource stream even when load fails.
                    closeQuietly(is);
                }
                Application.getInstance().setVersionV4(idEvent, Integer.parseInt(properties.getProperty("versionv4")));
                success = true;
            } catch (Exception e) {
            }
        }
        return success;
    }


    /**
     * Copies optional keys from the properties resource into shared preferences under event-scoped
     * names and returns the "version" value, or 0 when the resource is absent. A missing or
     * non-numeric "version", or a non-numeric twitterorder or newsorder, aborts before commit, so
     * no preference is written, and surfaces as ApiException.
     */
    public int importProperties(long idEvent) throws ApiException {
        int version = 0;

        int propertiesResourceId = Application.getInstance().getResources().getIdentifier(String.format(propertiesResourceName, idEvent), "raw", Application.getInstance().getAppPackage());
        if (propertiesResourceId != 0) {
            try {
                InputStream is = Application.getInstance().getResources().openRawResource(propertiesResourceId);
                Properties properties = new Properties();
                try {
                    properties.load(is);
                } finally {
                    closeQuietly(is);
                }

                SharedPreferences.Editor editor = Application.getInstance().getPrefs().edit();
                // Parsed before any optional key, so a bad version stops the import before
                // anything is staged.
                version = Integer.parseInt(properties.getProperty("version"));

                String supportLinkstr = properties.getProperty("weblink");
                if (supportLinkstr != null) {
                    editor.putString("weblink_" + idEvent, supportLinkstr);
                }

                String exposantLinkstr = properties.getProperty("wwwlink");
                if (exposantLinkstr != null) {
                    editor.putString("wwwlink_" + idEvent, exposantLinkstr);
                }

                String colorMapstr = properties.getProperty("mapcolors");
                if (colorMapstr != null) {
                    editor.putString(String.format("key_map_colors_%d", idEvent), colorMapstr);
                }
                String twitterName = properties.getProperty("twittername");
                if (twitterName != null) {
                    editor.putString(idEvent + "_twitter_name",
                            twitterName);
                }
                String twitterOrder = properties.getProperty("twitterorder");
                if (twitterOrder != null) {
                    int twitterOrderInt = Integer.parseInt(twitterOrder);
                    editor.putInt(idEvent + "_twitter_order",
                            twitterOrderInt);
                }

                String newsName = properties.getProperty("newsname");
                if(newsName!=null){
                    editor.putString(idEvent + "_news_name",
                            newsName);
                }

                String newsOrder = properties.getProperty("newsorder");
                if (newsOrder != null) {
                    int newsOrderInt = Integer.parseInt(newsOrder);
                    editor.putInt(idEvent + "_news_order",
                            newsOrderInt);
                }

                String menuLines = properties.getProperty("menuLines");
                if (menuLines != null) {
                    // Unlike the other numeric keys, a bad menuLines value is skipped without
                    // failing the import.
                    try {
                        int NbrLine = Integer.parseInt(menuLines);
                        editor.putInt("evt_"
                                + idEvent
                                + "_menu_lines", NbrLine);
                    } catch (Exception e) {
                    }
                }

                // commit writes synchronously, so the values are on disk before the method
                // returns.
                editor.commit();

            } catch (Exception e) {
                throw new ApiException("Error while retrieving version number in properties file while initDB: " + e.toString(), e);
            }
        }

        return version;
    }

    /**
     * V4 counterpart of launchEvent, which runs only while the stored V4 version is 0 and
     * otherwise returns false without touching anything. It tries the embedded database, then the
     * bzip2 V4 resource through mapAndStore, then a network fetch. Returns true if a local source
     * loaded, or if the network step ran without throwing even when that fetch delivered no
     * stream.
     */
    public boolean initEventData(long idEvent) throws ServiceException {
        boolean fromDB = false;
        boolean fromV4 = false;
        boolean loaded = false;
        if (Application.getInstance().getVersionV4ForEvent(idEvent) == 0) {
            // Progress message with count 0 before any work starts.
            EventBus.getDefault().post(new IdFlagCount(idEvent, false, 0));
            int id = this.getDbResourceId(idEvent);
            if (id > 0) {
                try {
                    if (this.copyDatabaseFile(id, idEvent)) {
                        EventBus.getDefault().post(new IdFlagCount(idEvent, false, 0));
                        // Sets the V4 version from the properties resource before testDatabase
                        // decides whether the copied file is usable.
                        this.readVersionProperties(idEvent);
                        fromDB = Application.getInstance().testDatabase(idEvent);
                    }
                } catch (ApiException e) {
                    Logger.error(e, "Error while init Database embed!");
                }
            }
            // Only a database that passes testDatabase counts as loaded, so a copy error or a
            // failed test falls through to the V4 resource.
            loaded = fromDB;

            if (!fromDB) {
                int resourceId = this.getV4ResourceId(idEvent);
                if (resourceId > 0) {
                    Logger.info("Le fichier JSON existe, on le parse");
                    EventData event = new EventData();
                    // Length of the compressed resource as stored, the base for the size hint
                    // below.
                    event.setSize(rawResourceLength(resourceId));
                    event.setStream(Application.getInstance().getResources().openRawResource(resourceId));
                    try {
                        event.setStream(new BZip2CompressorInputStream(event.getStream()));
                        // The mapper gets four times the compressed length as its size estimate,
                        // so a 250,000-byte resource is passed as 1,000,000.
                        event.setSize(event.getSize() * 4);

                        this.mapAndStore(event, idEvent);
                        loaded = true;

                    } catch (MappingException e) {
                        Logger.error(e, e.getMessage());
                        fromV4 = true;
                    } catch (IOException e) {
                        Logger.error(e, e.getMessage());
                        fromV4 = true;
                    }
                } else {
                    Logger.info("Le fichier JSON n'existe pas, on le récupère");
                    fromV4 = true;
                }
            }
        }

        if (fromV4) {
            try {
                // RetrofitError is unchecked and rethrown by fetchV4Event, so network failures
                // escape this method; only MappingException is converted here.
                fetchV4Event(idEvent);
            } catch (MappingException e) {
                Logger.error(e, "MapperException lors du parsage à l'init");
                throw new ServiceException(Application.getInstance().getString(R.string.err_init_data), e);
            }
            return true;
        }
        return loaded;
    }


    /**
     * Ensures the event's data is present and returns whether a usable version exists. With no
     * cached version (0) it copies the embedded database, else parses the bundled JSON, else
     * fetches from the server; with a cached version it imports nothing. Example: cached 0 and a
     * properties version of 12 saves 12 and returns true; cached 5 keeps 5 and returns true;
     * cached 0 with a fetch returning 0 returns false.
     */
    public boolean launchEvent(long idEvent) throws ServiceException {
        int versionFromRaw = 0;
        boolean loaded = false;
        boolean error = false;
        // récupère le nombre de version pour l'évènement
        int versionRequested = Application.getInstance().getVersionForEvent(idEvent);
        Logger.info("Lancement de l'application avec version de départ : " + versionRequested);
        // Must exist before importJsonData, which resets it and installs it as the mapper
        // callback.
        eventLoader = new BitmapFetcher(Application.getInstance(), idEvent);

        int versionToSave = versionRequested;

        if (versionRequested == 0) {
            // s'il n'y a pas encore de version dans le cache
            EventBus.getDefault().post(new IdFlagCount(idEvent, false, 0));
            int id = this.getDbResourceId(idEvent);

            if (id > 0) {
                try {
                    if (this.copyDatabaseFile(id, idEvent)) {
                        EventBus.getDefault().post(new IdFlagCount(idEvent, false, 0));
                        // The version comes from the properties resource, not from the database
                        // file itself.
                        versionFromRaw = this.importProperties(idEvent);
                        versionToSave = versionFromRaw;
                        loaded = Application.getInstance().testDatabase(idEvent);
                    }
                } catch (ApiException e) {
                    Logger.error(e, "Error while init Database embed!");
                }
            }

            if (!loaded) {
                int resourceId = this.getJsonResourceId(idEvent);
                if (resourceId > 0) {
                    Logger.info("Le fichier JSON existe, on le parse");
                    EventData event = new EventData();
                    event.setSize(rawResourceLength(resourceId));
                    event.setStream(Application.getInstance().getResources().openRawResource(resourceId));
                    try {
                        event.setStream(new BZip2CompressorInputStream(event.getStream()));
                        event.setSize(event.getSize() * 4);

                        // On importe les données
                        versionToSave = this.importJsonData(event, idEvent);

                    } catch (MappingException e) {
                        Logger.error(e, e.getMessage());
                        error = true;
                    } catch (IOException e) {
                        Logger.error(e, e.getMessage());
                        error = true;
                    }
                } else {
                    Logger.info("Le fichier JSON n'existe pas, on le récupère");
                    error = true;
                }
            }
        }

        if (error) {
            try {
                // Network fallback in the V3 format; its result replaces any version set above,
                // and 0 means nothing was imported.
                versionToSave = fetchV3Event(idEvent);
            } catch (MappingException e) {
                Logger.error(e, "MapperException lors du parsage à l'init");
                throw new ServiceException(Application.getInstance().getString(R.string.err_init_data), e);
            }
        }

        // Save version if it is newer
        if (versionToSave > versionRequested && !Thread.currentThread().isInterrupted()) {
            Application.getInstance().setVersion(idEvent, versionToSave);
        }

        return (versionToSave >= versionRequested && versionToSave > 0);
    }

    /**
     * Decompresses the bzip2 raw resource into the event's database path, overwriting any existing
     * file, and posts percentage progress along the way. Returns true once the copy completes,
     * while setup or copy failures are thrown as ApiException.
     */
    private boolean copyDatabaseFile(int id, long idEvent) throws ApiException {

        String path = Application.getInstance().getDatabasePath(idEvent);
        OutputStream outputStream = null;
        InputStream in = null;
        BZip2CompressorInputStream bis = null;

        try {
            in = Application.getInstance().getResources().openRawResource(id);
            bis = new BZip2CompressorInputStream(in);
        } catch (Exception e) {
            throw new ApiException("Error while initializing inputStream into bzipStream: " + e.toString(), e);
        }

        try {
            outputStream = new FileOutputStream(path, false);
        } catch (Exception e) {
            closeQuietly(bis);
            closeQuietly(in);
            throw new ApiException("Error while creating FileOutputStream: " + e.toString(), e);
        }

        double multiplicationFactor = 3.3;

        if (outputStream != null) {
            byte[] buffer = new byte[1024];
            long totalRead = 0;

            try {
                // the decompressed size is estimated from the compressed one
                int estimatedSize = (int) ((float) in.available() * multiplicationFactor);

                // A single IdFlagCount is mutated and reposted after each read, so subscribers
                // receive the same object every time.
                IdFlagCount data = new IdFlagCount(idEvent, true, 0);
                EventBus.getDefault().post(data);
                int length;
                while ((length = bis.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);

                    totalRead += length;
                    data.setCount((int) ((float) totalRead / estimatedSize * 100));
                    EventBus.getDefault().post(data);
                }

            } catch (Exception ex) {
                throw new ApiException("Error while copying DB File: " + ex.toString(), ex);
            } finally {
                // Each close sits in its own try, so a failure closing one stream does not skip
                // the others.
                try {
                    outputStream.flush();
                } catch (Exception f) {
                }
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
                try {
                    bis.close();
                } catch (Exception e) {
                }
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    /**
     * Maps the stream straight into the event's DAO session and returns nothing.
     */
    private void mapAndStore(EventData event, long idEvent) throws MappingException {
        EventDataMapper mapper = new EventDataMapper(event.getSize(), Application.getInstance().getSession(idEvent), idEvent, false);
        mapper.map(event.getStream());
    }

    /**
     * Builds a JSON event mapper sized by the event's estimate, wires eventLoader in as its
     * callback and returns the version that parse reports.
     */
    private int importJsonData(EventData event, long idEvent) throws MappingException {
        MapperFactory factory = new MapperFactory();
        mapper = factory.createMapper("json", MapperType.EVENT, event.getSize());
        eventLoader.reset();
        mapper.setCallback(eventLoader);
        return mapper.parse(event.getStream(), idEvent, false, event != null ? event.getSize() : -1);
    }

    /**
     * Fetches the event through the V3 requester and imports it only if a stream arrived and the
     * thread is not interrupted; otherwise it returns 0. Request failures become ServiceException
     * carrying the localized init-data error.
     */
    private int fetchV3Event(long idEvent) throws ServiceException, MappingException {
        try {
            RequesterFactory factory = new RequesterFactory();
            EventInfoRequester requester = (EventInfoRequester) factory.createRequester(RequestType.Event);

            EventData event = requester.fetchEventInfo(idEvent);

            // Import en V3 seulement si tout est OK
            if (event != null && event.getStream() != null && !Thread.currentThread().isInterrupted()) {
                return importJsonData(event, idEvent);
            }
            return 0;
        } catch (RequestException e) {
            Logger.error(e, "RequesterFactoryException lors du parsage à l'init");
            throw new ServiceException(Application.getInstance().getString(R.string.err_init_data), e);
        }
    }

    /**
     * Fetches the event through the Retrofit V4 service and maps it when a stream is present.
     * RetrofitError is logged and then rethrown unchanged.
     */
    private int fetchV4Event(long idEvent) throws MappingException {
        try {
            V4Service service = RestAdapterFactory.getInstance().create(V4Service.class);
            V4Requester requester = new V4Requester(service);

            EventData event = requester.fetchEvent(idEvent);

            // Import en V4 seulement si tout est OK
            if (event != null && event.getStream() != null) {
                this.mapAndStore(event, idEvent);
            }
            return 0;
        } catch (RetrofitError ex) {
            Logger.error(ex, "RequesterFactoryException lors du parsage à l'init");
            throw ex;
        }
    }

    /**
     * Wipes the event's tables and versions, then resets the cached singletons and the visit and
     * exhibitor flags so the next load starts from an empty state.
     */
    public void clearEventState(long idEvent) {
        recreateTables(idEvent);
        EncounterStore.getInstance().clearAll();
        InfoEventHolder.reset();
        ListBackground.resetInstance();
        AppConfig.resetInstance();

        VisitManager.getInstance().setShouldAskDownload(true);
        ExhibitorRepository.getInstance().saveDdeDocNfc(false);
        ExhibitorRepository.getInstance().saveDdeDocQrcode(false);
        ExhibitorRepository.getInstance().saveDdeDocSheet(false);
        ExhibitorRepository.getInstance().saveDdeDocText(null);
    }

    /**
     * Clears the stored versions first, then drops and recreates every DAO table on the event's
     * database, using the if-exists and if-not-exists guards.
     */
    public void recreateTables(long idEvent) {
        Application.getInstance().clearVersions(idEvent);
        DaoSession daoSession = Application.getInstance().getSession(idEvent);
        DaoMaster.dropAllTables(daoSession.getDatabase(), true);
        DaoMaster.createAllTables(daoSession.getDatabase(), true);
    }

    /**
     * Close that tolerates null and swallows errors, so a close failure cannot hide the real
     * outcome.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens a descriptor only to read the resource's stored length, and closes it in finally after
     * the length has been read.
     */
    private static long rawResourceLength(int resourceId) {
        AssetFileDescriptor fd = Application.getInstance().getResources().openRawResourceFd(resourceId);
        try {
            return fd.getLength();
        } finally {
            try {
                fd.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Drops the shared instance so the next getInstance builds a new one with no eventLoader or
     * mapper.
     */
    public static void resetInstance() {
        instance = null;
    }
}
