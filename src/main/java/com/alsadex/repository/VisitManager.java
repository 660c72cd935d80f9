/*
 * Gives screens one shared object for the current event's visit settings, favorite entities,
 * contact options, per-event sync preferences and the remote visit login and sync. getInstance
 * builds the single instance, and the constructor loads the event's visit row once, so the flag
 * and text getters read that cached row until resetInstance drops the instance. The favorite
 * queries join each entity table to its MV table on ENT_ID, keep rows with FAVORITE = 1, and run
 * raw SQL through the DAO of the current or given event session. connectVisit stores the
 * credentials that syncVisitData later reads back to fetch and parse visit data for the current
 * event.
 */
package com.alsadex.repository;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.common.image.AsyncTaskBase;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExhibitorDao;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.dao.MvExhibitorDao;
import com.alsadex.dao.MvProductDao;
import com.alsadex.dao.MvScheduleItemDao;
import com.alsadex.dao.MvSpeakerDao;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.ProductDao;
import com.alsadex.dao.ScheduleItemDao;
import com.alsadex.dao.SpeakerDao;
import com.alsadex.dao.VisitDao;
import com.alsadex.errors.ServiceException;
import com.alsadex.entities.Visit2;
import com.alsadex.logging.core.Logger;
import com.alsadex.mappers.exception.MappingException;
import com.alsadex.mappers.json.JsonMapper;
import com.alsadex.mappers.json.MapperFactory;
import com.alsadex.mappers.json.MapperType;
import com.alsadex.meditalger.R;
import com.alsadex.models.Account;
import com.alsadex.models.Encounter;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.HomeButton;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.models.MvExhibitor;
import com.alsadex.models.MvProduct;
import com.alsadex.models.MvScheduleItem;
import com.alsadex.models.MvSpeaker;
import com.alsadex.models.Plan;
import com.alsadex.models.Product;
import com.alsadex.models.ScheduleItem;
import com.alsadex.models.Speaker;
import com.alsadex.models.Visit;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequestException;
import com.alsadex.requesters.v3.request.MyAgendaRequester;
import com.alsadex.update.AccountStore;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Inherits from ModuleProvider and registers under the "visit" module key; every query below goes
 * through the DAO session that Application hands out at call time.
 */
public class VisitManager extends ModuleProvider{

    /**
     * Visit row of the event that was current when this instance was built; it is never reloaded,
     * so edits to the visit table show up only after resetInstance and a new getInstance.
     */
    private Visit visit;

    /**
     * Volatile, so a thread that reads a non-null value outside the lock also sees the instance
     * its constructor fully set up.
     */
    private static volatile VisitManager instance = null;

    /**
     * Access to instance of VisitManager
     * @return VisitManager instance
     */
    public static VisitManager getInstance() {
        // Double-checked locking: the field is read once without the lock, then read again under
        // the class lock, so two threads racing here build only one instance.
        VisitManager result = instance;
        if (isNull(result)) {
            synchronized (VisitManager.class) {
                result = instance;
                if (isNull(result)) {
                    result = new VisitManager();
                    instance = result;
                }
            }
        }
        return result;
    }

    /**
     * Static form of the module key, usable without building an instance, which would query the
     * database; getModuleKey returns the same "visit".
     */
    public static String getKey() {
        return "visit";
    }

    @Override
    public String getModuleKey() {
        return getKey();
    }
    protected VisitManager() {
        super();
        // Runs once per instance. greenDAO's unique() gives null when the event has no visit row,
        // which every getter below treats as off or empty, and throws when more than one row
        // matches.
        this.visit = Application.getInstance().getCurrentSession().getVisitDao().queryBuilder()
                .where(VisitDao.Properties.Evt_id.eq(Application.getInstance().getCurrentEventId())).unique();
    }

    public boolean hasExhibitorButton() {
        // Each hasXButton method looks up one home button by module name; unique() throws when two
        // buttons share that name.
        HomeButton homeButton = Application.getInstance().getCurrentSession().getHomeButtonDao().queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq("exhibitor")).unique();

        if (homeButton != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasSchedulerButton() {
        HomeButton homeButton = Application.getInstance().getCurrentSession().getHomeButtonDao().queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq("scheduler")).unique();

        if (homeButton != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasSpeakerButton() {
        HomeButton homeButton = Application.getInstance().getCurrentSession().getHomeButtonDao().queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq("speaker")).unique();
        if (homeButton != null) {
            return true;
        } else {
            return false;

        }
    }

    public boolean hasProductButton() {
        HomeButton homeButton = Application.getInstance().getCurrentSession().getHomeButtonDao().queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq("product")).unique();

        if (homeButton != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasMapButton() {
        HomeButton homeButton = Application.getInstance().getCurrentSession().getHomeButtonDao().queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq("map")).unique();

        if (homeButton != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isModuleOnHome(LnsModule module) {

        // Counts buttons that point at both the LNS module key and this module's id, so a button
        // for another LNS module does not count.
        long res = Application.getInstance().getCurrentSession().getHomeButtonDao().queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq(LnsRepository.moduleKey()),
            		HomeButtonDao.Properties.ModuleId.eq(module.getId())).count();

        return (res > 0);
    }

    public int countFavoriteExhibitors() {
        return sizeAndClose(getFavoriteExhibitors());
    }

    public int countFavoriteScheduleItems() {
        return sizeAndClose(getFavoriteScheduleItems());
    }

    public int countFavoriteSpeakers() {
        return sizeAndClose(getFavoriteSpeakers());
    }

    public int countFavoriteProducts() {
        return sizeAndClose(getFavoriteProducts());
    }

    /**
     * Lazy lists from listLazyUncached keep a database cursor open; closing it in finally releases
     * the cursor even when size() throws. The count and hasXWithNotes helpers all go through here.
     */
    private static int sizeAndClose(LazyList<?> list) {
        try {
            return list.size();
        } finally {
            list.close();
        }
    }

    public boolean hasFavoriteButtons() {
        // The map button is left out, so a home screen whose only button is the map gives false.
        if (hasExhibitorButton() || hasProductButton() || hasSchedulerButton()
                || hasSpeakerButton()) {
            return true;
        } else {
            return false;
        }
    }

    public LazyList<Exhibitor> getFavoriteExhibitors() {
        ExhibitorDao dao = Application.getInstance().getCurrentSession().getExhibitorDao();

        // The select list must keep the column order the Exhibitor DAO reads entities by, since
        // greenDAO maps raw query results by column index. Checked favorites come first, then
        // alphabetical by name.
        String query = "SELECT " +
                "e._id, e.EVT_ID, e.HIGHLIGHTED, e.NAME, e.ICON, e.HALL, e.STAND, e.COMPANY, e.ADDRESS, e.COUNTRY, e.WEB, e.EMAIL, e.TEL, e.FAX, e.DESC, e.DOCS, e.CNAME, e.CFUNCTION, e.CEMAIL, e.CPHONE, e.EXTRA1, e.EXTRA2, e.EXTRA3" +
                " FROM EXHIBITOR e" +
                " INNER JOIN MV_EXHIBITOR mv ON e._id = mv.ENT_ID" +
                " WHERE mv.FAVORITE = 1 AND e.EVT_ID = ? AND mv.EVT_ID = ?" +
                " ORDER BY mv.CHECKED DESC, e.NAME ASC";


        // Both placeholders get the same event id, the first for the entity table and the second
        // for the MV table, so favorites from another event never join in.
        List<Object> params = new ArrayList<Object>();
        params.add(Application.getInstance().getCurrentEventId());
        params.add(Application.getInstance().getCurrentEventId());

        // The returned list holds an open cursor and the caller must close it, as sizeAndClose
        // does.
        return Query.internalCreate(dao, query, params.toArray()).listLazyUncached();
    }

    public LazyList<Product> getFavoriteProducts() {
        ProductDao dao = Application.getInstance().getCurrentSession().getProductDao();

        // Same join as for exhibitors, with the column order the Product DAO expects.
        String query = "SELECT " +
                "p._id, p.EVT_ID, p.NAME, p.HIGHLIGHTED, p.DESC, p.ICON, p.PRICE, p.WEBSITE, p.CNAME, p.CFUNCTION, p.CEMAIL, p.CPHONE, p.DOCS, p.PICS, p.EXTRA1, p.EXTRA2, p.EXTRA3" +
                " FROM PRODUCT p" +
                " INNER JOIN MV_PRODUCT mv ON p._id = mv.ENT_ID" +
                " WHERE mv.FAVORITE = 1 AND p.EVT_ID = ? AND mv.EVT_ID = ?" +
                " ORDER BY mv.CHECKED DESC, p.NAME ASC";

        List<Object> params = new ArrayList<Object>();
        params.add(Application.getInstance().getCurrentEventId());
        params.add(Application.getInstance().getCurrentEventId());

        return Query.internalCreate(dao, query, params.toArray()).listLazyUncached();
    }

    public LazyList<Speaker> getFavoriteSpeakers() {
        SpeakerDao dao = Application.getInstance().getCurrentSession().getSpeakerDao();

        // Column order matches the Speaker DAO's read order; checked favorites first, then by
        // name.
        String query = "SELECT " +
                "s._id , s.EVT_ID, s.NAME, s.HIGHLIGHTED, s.BIO, s.ICON, s.COMPANY, s.FUNCTION, s.ADDRESS, s.WEBSITE, s.PHONE, s.FAX, s.EMAIL, s.DOCS" +
                " FROM SPEAKER s" +
                 " INNER JOIN MV_SPEAKER mv ON s._id = mv.ENT_ID" +
                " WHERE mv.FAVORITE = 1 AND s.EVT_ID = ? AND mv.EVT_ID = ?" +
                " ORDER BY mv.CHECKED DESC, s.NAME ASC";

        List<Object> params = new ArrayList<Object>();
        params.add(Application.getInstance().getCurrentEventId());
        params.add(Application.getInstance().getCurrentEventId());

        return Query.internalCreate(dao, query, params.toArray()).listLazyUncached();
    }


    public LazyList<ScheduleItem> getFavoriteScheduleItems() {
        ScheduleItemDao dao = Application.getInstance().getCurrentSession().getScheduleItemDao();

        // DISTINCT collapses repeated rows when more than one favorite row points at the same
        // item. Within each checked group, items run by start date and then by name.
        String query = "SELECT DISTINCT s._id, s.EVT_ID, s.NAME, s.DESC, s.START_DATE, s.END_DATE, s.FILES, s.LOCATION" +
                " FROM SCHEDULE_ITEM s" +
                " INNER JOIN MV_SCHEDULE_ITEM mv ON s._id = mv.ENT_ID" +
                " WHERE mv.FAVORITE = 1 AND s.EVT_ID = ? AND mv.EVT_ID = ?" +
                " ORDER BY mv.CHECKED DESC, s.START_DATE ASC, s.NAME ASC";

        List<Object> params = new ArrayList<Object>();
        params.add(Application.getInstance().getCurrentEventId());
        params.add(Application.getInstance().getCurrentEventId());

        return Query.internalCreate(dao, query, params.toArray()).listLazyUncached();
    }

    public LazyList<Exhibitor> getFavoriteExhibitorsWithNotes() {
        ExhibitorDao dao = Application.getInstance().getCurrentSession().getExhibitorDao();

        String query = "SELECT " +
                "e._id, e.EVT_ID, e.HIGHLIGHTED, e.NAME, e.ICON, e.HALL, e.STAND, e.COMPANY, e.ADDRESS, e.COUNTRY, e.WEB, e.EMAIL, e.TEL, e.FAX, e.DESC, e.DOCS, e.CNAME, e.CFUNCTION, e.CEMAIL, e.CPHONE, e.EXTRA1, e.EXTRA2, e.EXTRA3" +
                " FROM EXHIBITOR e" +
                " INNER JOIN MV_EXHIBITOR mv ON e._id = mv.ENT_ID" +
    	        " WHERE mv.FAVORITE = 1 AND e.EVT_ID = ? AND mv.EVT_ID = ?" +
                " AND (mv.NOTE_A IS NOT NULL OR mv.NOTE_M IS NOT NULL OR mv.NOTE5 IS NOT NULL)" +
                " ORDER BY mv.CHECKED DESC, e.NAME ASC";

        List<Object> params = new ArrayList<Object>();
        params.add(Application.getInstance().getCurrentEventId());
        params.add(Application.getInstance().getCurrentEventId());

        return Query.internalCreate(dao, query, params.toArray()).listLazyUncached();
    }

    public LazyList<Product> getFavoriteProductsWithNotes() {
        ProductDao dao = Application.getInstance().getCurrentSession().getProductDao();

        // Same note filter as the exhibitor query, applied to products.
        String query = "SELECT " +
                "p._id, p.EVT_ID, p.NAME, p.HIGHLIGHTED, p.DESC, p.ICON, p.PRICE, p.WEBSITE, p.CNAME, p.CFUNCTION, p.CEMAIL, p.CPHONE, p.DOCS, p.PICS, p.EXTRA1, p.EXTRA2, p.EXTRA3" +
                " FROM PRODUCT p" +
                " INNER JOIN MV_PRODUCT mv ON p._id = mv.ENT_ID" +
                " WHERE mv.FAVORITE = 1 AND p.EVT_ID = ? AND mv.EVT_ID = ?" +
                " AND (mv.NOTE_A IS NOT NULL OR mv.NOTE_M IS NOT NULL OR mv.NOTE5 IS NOT NULL)" +
                " ORDER BY mv.CHECKED DESC, p.NAME ASC";

        List<Object> params = new ArrayList<Object>();
        params.add(Application.getInstance().getCurrentEventId());
        params.add(Application.getInstance().getCurrentEventId());

        return Query.internalCreate(dao, query, params.toArray()).listLazyUncached();
    }

    public LazyList<Speaker> getFavoriteSpeakersWithNotes() {
        SpeakerDao dao = Application.getInstance().getCurrentSession().getSpeakerDao();

        // Same note filter applied to speakers.
        String query = "SELECT " +
                "s._id , s.EVT_ID, s.NAME, s.HIGHLIGHTED, s.BIO, s.ICON, s.COMPANY, s.FUNCTION, s.ADDRESS, s.WEBSITE, s.PHONE, s.FAX, s.EMAIL, s.DOCS" +
                " FROM SPEAKER s" +
                " INNER JOIN MV_SPEAKER mv ON s._id = mv.ENT_ID" +
                " WHERE mv.FAVORITE = 1 AND s.EVT_ID = ? AND mv.EVT_ID = ?" +
                " AND (mv.NOTE_A IS NOT NULL OR mv.NOTE_M IS NOT NULL OR mv.NOTE5 IS NOT NULL)" +
                " ORDER BY mv.CHECKED DESC, s.NAME ASC";

        List<Object> params = new ArrayList<Object>();
        params.add(Application.getInstance().getCurrentEventId());
        params.add(Application.getInstance().getCurrentEventId());

        return Query.internalCreate(dao, query, params.toArray()).listLazyUncached();
    }

    public LazyList<ScheduleItem> getFavoriteScheduleItemsWithNotes() {
        ScheduleItemDao dao = Application.getInstance().getCurrentSession().getScheduleItemDao();

        String query = "SELECT DISTINCT s._id, s.EVT_ID, s.NAME, s.DESC, s.START_DATE, s.END_DATE, s.FILES, s.LOCATION" +
                " FROM SCHEDULE_ITEM s" +
                " INNER JOIN MV_SCHEDULE_ITEM mv ON s._id = mv.ENT_ID" +
                " WHERE mv.FAVORITE = 1 AND s.EVT_ID = ? AND mv.EVT_ID = ?" +
                " AND (mv.NOTE_A IS NOT NULL OR mv.NOTE_M IS NOT NULL OR mv.NOTE5 IS NOT NULL)" +
                " ORDER BY mv.CHECKED DESC, s.NAME ASC";

        List<Object> params = new ArrayList<Object>();
        params.add(Application.getInstance().getCurrentEventId());
        params.add(Application.getInstance().getCurrentEventId());


        return Query.internalCreate(dao, query, params.toArray()).listLazyUncached();
    }


    public boolean hasFavoriteExhibitorsWithNotes() {
        // Runs the full notes query just to test for a non-empty result, closing the cursor
        // afterwards.
        return sizeAndClose(getFavoriteExhibitorsWithNotes()) > 0;
    }

    public boolean hasFavoriteSpeakersWithNotes() {
        return sizeAndClose(getFavoriteSpeakersWithNotes()) > 0;
    }

    public boolean hasFavoriteScheduleItemsWithNotes() {
        return sizeAndClose(getFavoriteScheduleItemsWithNotes()) > 0;
    }

    public boolean hasFavoriteProductsWithNotes() {
        return sizeAndClose(getFavoriteProductsWithNotes()) > 0;
    }

    public boolean isReportEnabled(){

        // Boolean.TRUE.equals treats a null report flag as false rather than failing on unboxing.
        return (visit != null && Boolean.TRUE.equals(visit.getReport()));
    }

    /**
     * Indicates if mail contact button has been enabled for event
     * @return true if mail contact button has been enabled
     */
    public boolean isMailButtonEnabled() {
        // && binds tighter than ?:, so the flag is unboxed only when the visit and its flag are
        // both non-null; otherwise the result is false.
        return visit !=null && visit.getMailbtn() != null ? visit.getMailbtn() : false;
    }

    /**
     *
     * @return text to be used as contact button
     */
    public String getMailText() {
        return visit !=null ? visit.getMailtxt() : null;
    }

    /**
     *
     * @return text used to describe CNIL information
     */
    public String getCnilText() {
        return visit != null ? visit.getCniltxt() : null;
    }

    /**
     * Indicates if there are options available for contact
     * @return true if there are options available for contact
     */
    public boolean hasContactOptions() {
        // True when the mail button is on or either text is set, even to an empty string, since
        // only null is checked.
        return visit != null && ((visit.getMailbtn() != null && visit.getMailbtn()) || visit.getMailtxt() != null || visit.getCniltxt() != null);
    }

    /**
     * Delete fav
     * @param entity must be a fav instance
     */
    public void deleteMvEntity(Visit2 entity) {
        DaoSession session = Application.getInstance().getCurrentSession();

        // Dispatches on the concrete MV type to its own DAO; an entity of any other Visit2 type is
        // silently left alone.
        if (entity instanceof MvExhibitor) {
            session.getMvExhibitorDao().delete((MvExhibitor) entity);
        } else if (entity instanceof MvScheduleItem) {
            session.getMvScheduleItemDao().delete((MvScheduleItem) entity);
        } else if (entity instanceof MvSpeaker) {
            session.getMvSpeakerDao().delete((MvSpeaker) entity);
        } else if (entity instanceof MvProduct) {
            session.getMvProductDao().delete((MvProduct) entity);
        }
    }

    /**
     * Delete encounter.
     *
     */
    public void deleteEncounter(Encounter encounter) {
        DaoSession session = Application.getInstance().getCurrentSession();
        session.getEncounterDao().delete(encounter);
    }

    /**
     * Load encounter by id
     * @param id refers to encounter id
     */
    public Encounter loadEncounter(long id) {
        DaoSession session = Application.getInstance().getCurrentSession();
        // greenDAO load returns null when no encounter has this primary key.
        Encounter encounter = session.getEncounterDao().load(id);
        return encounter;
    }

    public String getFavoriteExhibitorIds(long eventId) {
        ExhibitorDao dao = Application.getInstance().getCurrentSession().getExhibitorDao();

        // Filters on the given event id rather than the current one, yet still reads through the
        // current session's DAO. There is no ORDER BY, so the id order is the database's.
        String query = "SELECT " +
                "e._id, e.EVT_ID, e.HIGHLIGHTED, e.NAME, e.ICON, e.HALL, e.STAND, e.COMPANY, e.ADDRESS, e.COUNTRY, e.WEB, e.EMAIL, e.TEL, e.FAX, e.DESC, e.DOCS, e.CNAME, e.CFUNCTION, e.CEMAIL, e.CPHONE, e.EXTRA1, e.EXTRA2, e.EXTRA3" +
                " FROM EXHIBITOR e" +
                " INNER JOIN MV_EXHIBITOR mv ON e._id = mv.ENT_ID" +
            " WHERE mv.FAVORITE = 1 AND e.EVT_ID = ? AND mv.EVT_ID = ? ";

        List<Object> params = new ArrayList<Object>();
        params.add(eventId);
        params.add(eventId);

        Query<Exhibitor> q = Query.internalCreate(dao, query, params.toArray());

        // Each id is followed by a pipe, so ids 4 and 9 give "4|9|" with a trailing separator, and
        // no favorites give an empty string.
        String favoritesIds = "";

        Iterator<Exhibitor> fIterator = q.listLazy().iterator();
        while (fIterator.hasNext()) {
            Exhibitor f = fIterator.next();

            favoritesIds += f.getId() + "|";
        }

        return favoritesIds;
    }

    public String getFavoriteProductIds(long eventId) {
        ProductDao dao = Application.getInstance().getCurrentSession().getProductDao();

        // Same pattern as the exhibitor ids: given event id, current session DAO, "id|" per row.
        String query = "SELECT " +
                "p._id, p.EVT_ID, p.NAME, p.HIGHLIGHTED, p.DESC, p.ICON, p.PRICE, p.WEBSITE, p.CNAME, p.CFUNCTION, p.CEMAIL, p.CPHONE, p.DOCS, p.PICS, p.EXTRA1, p.EXTRA2, p.EXTRA3" +
                " FROM PRODUCT p" +
                " INNER JOIN MV_PRODUCT mv ON p._id = mv.ENT_ID" +
                " WHERE mv.FAVORITE = 1 AND p.EVT_ID = ? AND mv.EVT_ID = ? ";

        List<Object> params = new ArrayList<Object>();
        params.add(eventId);
        params.add(eventId);

        Query<Product> q = Query.internalCreate(dao, query, params.toArray());

        String favoritesIds = "";

        Iterator<Product> fIterator = q.listLazy().iterator();
        while (fIterator.hasNext()) {
            Product f = fIterator.next();
            favoritesIds += f.getId() + "|";
        }
        return favoritesIds;
    }

    public String getFavoriteSpeakerIds(long eventId) {
        SpeakerDao dao = Application.getInstance().getCurrentSession().getSpeakerDao();

        // Same pattern for speakers; each id is appended with a trailing pipe.
        String query = "SELECT " +
                "s._id , s.EVT_ID, s.NAME, s.HIGHLIGHTED, s.BIO, s.ICON, s.COMPANY, s.FUNCTION, s.ADDRESS, s.WEBSITE, s.PHONE, s.FAX, s.EMAIL, s.DOCS" +
                " FROM SPEAKER s" +
                " INNER JOIN MV_SPEAKER mv ON s._id = mv.ENT_ID" +
                " WHERE mv.FAVORITE = 1 AND s.EVT_ID = ? AND mv.EVT_ID = ? ";

        List<Object> params = new ArrayList<Object>();
        params.add(eventId);
        params.add(eventId);

        Query<Speaker> q = Query.internalCreate(dao, query, params.toArray());
        Iterator<Speaker> it = q.listLazy().iterator();

        String favoritesIds = "";

        while (it.hasNext()) {
            Speaker f = it.next();
            favoritesIds += f.getId() + "|";
        }
        return favoritesIds;
    }

    public String getFavoriteScheduleItemIds(long eventId) {
        // Unlike the other id methods, this one opens the session of the given event instead of
        // the current one.
        ScheduleItemDao dao = Application.getInstance().getSession(eventId).getScheduleItemDao();

        String query = "SELECT DISTINCT s._id, s.EVT_ID, s.NAME, s.DESC, s.START_DATE, s.END_DATE, s.FILES, s.LOCATION" +
                " FROM SCHEDULE_ITEM s" +
                " INNER JOIN MV_SCHEDULE_ITEM mv ON s._id = mv.ENT_ID" +
                " WHERE mv.FAVORITE = 1 AND s.EVT_ID = ? AND mv.EVT_ID = ? ";

        List<Object> params = new ArrayList<Object>();
        params.add(eventId);
        params.add(eventId);

        Query<ScheduleItem> q = Query.internalCreate(dao, query, params.toArray());
        Iterator<ScheduleItem> it = q.listLazy().iterator();

        String favoritesIds = "";

        while (it.hasNext()) {
            ScheduleItem f = it.next();
            favoritesIds += f.getId() + "|";
        }
        return favoritesIds;
    }

    public String getLnsEntityIds(long eventId) {
        // Walks every LNS module of the given event's session and gathers entity ids from each
        // through its own LnsRepository.
        List<LnsModule> lnsModules = Application.getInstance().getSession(eventId).getLnsModuleDao().loadAll();
        // firstTime puts the pipe only between ids, so ids 4 and 9 give "4|9" with no trailing
        // separator, unlike the favorite id methods.
        boolean firstTime = true;
        StringBuilder builder = new StringBuilder();

        for (LnsModule module : lnsModules) {
            LnsRepository store = new LnsRepository(module.getId());

            List<LnsEntity> entities = store.findEntities(module.getId(), null, null, true, false);

            for (LnsEntity entity : entities) {
                if (!firstTime) {
                    builder.append('|');
                } else {
                    firstTime = false;
                }

                builder.append(entity.getId());
            }
        }

        return builder.toString();
    }

    /**
     * Delete all fav entities and all fav notes
     */
    public void clearFavorites() {
        DaoSession session = Application.getInstance().getCurrentSession();
        MvExhibitorDao mvExhibitorDao = session.getMvExhibitorDao();
        MvScheduleItemDao mvScheduleItemDao = session.getMvScheduleItemDao();
        MvSpeakerDao mvSpeakerDao = session.getMvSpeakerDao();
        MvProductDao mvProductDao = session.getMvProductDao();

        // These six LNS tables are emptied completely, with no event filter, while the four MV
        // tables below lose only the current event's rows.
        session.getMvLnsDao().deleteAll();
        session.getMvLnsAnnotationNoteDao().deleteAll();
        session.getMvLnsAudioNoteDao().deleteAll();
        session.getMvLnsPhotoNoteDao().deleteAll();
        session.getMvLnsVideoNoteDao().deleteAll();
        session.getMvLnsWrittenNoteDao().deleteAll();

        // buildDelete runs a bulk SQL delete; executeDeleteWithoutDetachingEntities leaves any MV
        // objects already loaded in the session's identity scope untouched.
        mvExhibitorDao
                .queryBuilder()
                .where(MvExhibitorDao.Properties.Evt_id.eq(Application.getInstance().getCurrentEventId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        mvScheduleItemDao
                .queryBuilder()
                .where(MvScheduleItemDao.Properties.Evt_id.eq(Application.getInstance().getCurrentEventId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        mvSpeakerDao
                .queryBuilder()
                .where(MvSpeakerDao.Properties.Evt_id.eq(Application.getInstance().getCurrentEventId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        mvProductDao
                .queryBuilder()
                .where(MvProductDao.Properties.Evt_id.eq(Application.getInstance().getCurrentEventId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void resetInstance() {
        synchronized (VisitManager.class) {
            // The next getInstance builds a new instance, which reloads the visit row, for example
            // after the current event changes.
            instance = null;
        }
    }

    public List<Plan> getPlansWithFavoriteExhibitors() {
        DaoSession daoSession = Application.getInstance().getCurrentSession();
        PlanDao dao = daoSession.getPlanDao();

        // DISTINCT lists a plan once even when several favorite exhibitors are placed on it. No
        // event id is bound, so favorites of any event in this session count.
        String query = "SELECT DISTINCT p._id, p.IMG, p.THUMB, p.TITLE" +
                " FROM PLAN p" +
                " INNER JOIN AMAP_EXHIBITOR ame ON p._id = ame.MAP_ID" +
                " INNER JOIN EXHIBITOR e ON ame.EXH_ID = e._id" +
                " INNER JOIN MV_EXHIBITOR mv ON e._id = mv.ENT_ID" +
                " WHERE mv.FAVORITE = 1 ";

        // Runs with an empty argument array because the query has no placeholders, and returns a
        // fully loaded list rather than a lazy one.
        return Query.internalCreate(dao, query, new Object[0]).list();
    }

    public String getVisitDriver() {
        DaoSession daoSession = Application.getInstance().getCurrentSession();
        // Reads the visit table fresh without an event filter, unlike the cached field; unique()
        // throws if the session holds more than one visit row.
        Visit visit = daoSession.getVisitDao().queryBuilder().unique();

        if (visit != null) {
            return visit.getDriver();
        } else {
            return null;
        }
    }

    public String getVisitConnectMsg() {
        DaoSession daoSession = Application.getInstance().getCurrentSession();
        // Same fresh, unfiltered lookup as getVisitDriver, returning the connect message or null.
        Visit visit = daoSession.getVisitDao().queryBuilder().unique();

        if (visit != null) {
            return visit.getConnectMsg();
        } else {
            return null;
        }
    }

    /**
     * Indicates if account is missing
     * @return true if account is missing
     */
    public boolean isVisitAccountMissing() {
        DaoSession daoSession = Application.getInstance().getCurrentSession();
        Visit visit = daoSession.getVisitDao().queryBuilder().unique();
        // An empty or null driver means the event needs no visit login, so the account then counts
        // as present.
        boolean visitDriverExists = visit != null && !TextUtils.isEmpty(visit.getDriver());
        // The account key is the one connectVisit saves under and syncVisitData reads.
        return visitDriverExists && AccountStore.getInstance().getAccount("account_code_visit") == null;
    }

    public boolean connectVisit(final AsyncTaskBase asyncTask, String driver, String username, String password) throws ServiceException {
        try {
            MyAgendaRequester requester = new MyAgendaRequester();

            // Load from data service
            InputStream dataStream = requester.requestVisitConnection(Application.getInstance().getCurrentEventId(), driver, username, password);

            // A null stream or a cancelled task returns false without parsing or saving anything.
            if (dataStream == null || asyncTask.isCancelled()) {
                return false;
            }

            try {
                MapperFactory mapperFactory = new MapperFactory();
                // The mapper parses the reply into the current event's data; the true flag is
                // passed through to parseStream.
                JsonMapper mapper = (JsonMapper) mapperFactory.createMapper("json", MapperType.VISIT_CONNECTED, 0L);
                mapper.parseStream(dataStream, Application.getInstance().getCurrentEventId(), true);

                // Credentials are saved only after parsing succeeds, so a failed mapping leaves no
                // stored account and isVisitAccountMissing still reports it missing.
                AccountStore.getInstance().saveAccount("account_code_visit", driver,
                        username, password, null);

                return true; // success
            } catch (MappingException e) {
                Logger.error(e, "MapperException");

                // The mapping failure becomes a ServiceException with the generic error text,
                // keeping the cause.
                throw new ServiceException(null, Application.getInstance().getString(R.string.err_unknown), e, 1);
            }

        } catch (ServiceException e) {
            // Passes any ServiceException raised in the block, including the mapping one above, to
            // the caller unchanged.
            throw e;
        } catch (NetworkException e) {
            // Network failures map to the network error text without logging and without keeping
            // the cause.
            throw new ServiceException(null, Application.getInstance().getString(R.string.myagenda_err_network));
        } catch (RequestException e) {
            Logger.error(e, "RequesterException");

            // Other request failures are logged and wrapped with the generic error text.
            throw new ServiceException(null, Application.getInstance().getString(R.string.err_unknown), e, 1);
        }
    }

    public boolean isDownloadPromptNeeded() {
        // The key holds the event id, so event 42 reads "key_should_ask_download_42"; an unset key
        // defaults to true, which asks for the download.
        return Application.getInstance().getPrefs().getBoolean(String.format("key_should_ask_download_%d", Application.getInstance().getCurrentEventId()), true);
    }

    public long getLastSyncTimestamp() {
        // The key is per event as above; 0 means no sync has been recorded for this event.
        return Application.getInstance().getPrefs().getLong(String.format("key_timestamp_%d", Application.getInstance().getCurrentEventId()), 0);
    }

    public void setShouldAskDownload(boolean isNeeded) {
        // commit writes the preference synchronously, and its boolean result is ignored.
        Application.getInstance().getPrefs().edit().putBoolean(String.format("key_should_ask_download_%d", Application.getInstance().getCurrentEventId()), isNeeded).commit();
    }

    public void setLastSyncTimestamp(long timestamp) {
        // Writes the timestamp under the same per-event key that getLastSyncTimestamp reads.
        Application.getInstance().getPrefs().edit().putLong(String.format("key_timestamp_%d", Application.getInstance().getCurrentEventId()), timestamp).commit();
    }

    public boolean syncVisitData(final AsyncTaskBase asyncTask) throws ServiceException {
        // The account saved by connectVisit; without it the method returns false before any
        // network call.
        Account account = AccountStore.getInstance().getAccount("account_code_visit");

        if (account == null) {
            return false;
        }

        try {
            MyAgendaRequester requester = new MyAgendaRequester();

            boolean success = false;

            // Load from data service
            InputStream dataStream = requester.requestVisitSync(Application.getInstance().getCurrentEventId(),
                    account.getDriver(), account.getLogin(), account.getPassword(), account.getBadge());

            // As in connectVisit, a null stream or a cancelled task ends with false.
            if (dataStream == null || asyncTask.isCancelled()) {
                return false;
            }

            // The progress message is shown only once the data has arrived, just before parsing
            // starts.
            asyncTask.updateProgress(new String[]{Application.getInstance().getString(R.string.global_load_sync)});

            try {
                MapperFactory mapperFactory = new MapperFactory();
                JsonMapper mapper = (JsonMapper) mapperFactory.createMapper("json", MapperType.VISIT_CONNECTED, 0L);
                mapper.parseStream(dataStream, Application.getInstance().getCurrentEventId(), true);

                // success turns true only after parseStream returns; a mapping failure throws
                // instead of returning false.
                success = true;
            } catch (MappingException e) {
                Logger.error(e, "MapperException");

                throw new ServiceException(null, Application.getInstance().getString(R.string.err_unknown), e, 1);
            }

            return success;
        } catch (ServiceException e) {
            throw e;
        } catch (RequestException e) {
            Logger.error(e, "RequesterException");

            // NetworkException and RequestException cannot be subtypes of each other here, so the
            // order of these two handlers differs from connectVisit without effect.
            throw new ServiceException(null, Application.getInstance().getString(R.string.err_unknown), e, 1);
        } catch (NetworkException e) {
            throw new ServiceException(null, Application.getInstance().getString(R.string.myagenda_err_network));
        }
    }
}
