/*
 * Reads floor-plan data for the current event from Application's current DaoSession: plans, points
 * of interest and their links, booths, exhibitor placements and exhibitor search results. It also
 * reads map colours and geolocation from preferences keyed by the current event id, and the chosen
 * start and destination booths from the shared bundle. getInstance creates one shared instance.
 * reset drops it, so the next getInstance call builds a new one. Each query runs against whichever
 * session and event are current at call time, so results are never stored in the provider.
 */
package com.alsadex.repository;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.AMapExhibitorDao;
import com.alsadex.dao.APoiPoiDao;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.PoiDao;
import com.alsadex.logging.core.Logger;
import com.alsadex.models.AMapExhibitor;
import com.alsadex.models.AMapPoi;
import com.alsadex.models.APoiPoi;
import com.alsadex.models.GEExhibitorBooth;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class MapProvider extends ModuleProvider {
    /**
     * Volatile so a reference assigned under the class lock becomes visible to threads that read
     * it without taking the lock.
     */
    private static volatile MapProvider instance = null;

    public static MapProvider getInstance() {

        if (needsInstance(instance)) {
            synchronized (MapProvider.class) {
                // needsInstance is checked again inside the lock so two threads that both passed
                // the first check do not each construct a provider.
                if (needsInstance(instance)) {
                    instance = new MapProvider();
                }
            }
        }

        return instance;
    }

    protected MapProvider() {
    }

    public static String getKey() {
        return "map";
    }

    @Override
    public String getModuleKey() {
        return getKey();
    }

    public Plan loadPlan(long id) {
        return Application.getInstance().getCurrentSession().getPlanDao().load(id);
    }

    /**
     * Sorted by Place, then Title within the same place. The uncached lazy list reads from an open
     * cursor and rebuilds the entity on each access, so the caller should close it when done.
     */
    public List<Plan> getPlans() {
        QueryBuilder<Plan> qb = Application.getInstance().getCurrentSession().getPlanDao().queryBuilder();
        qb.orderAsc(PlanDao.Properties.Place, PlanDao.Properties.Title);
        return qb.listLazyUncached();
    }

    public static void reset() {
        instance = null;
    }

    /**
     * Returns each POI placed on the given map once: DISTINCT collapses a POI linked to the same
     * map through several AMAP_POI rows. The DAO reads rows by column position, so the selected
     * columns must stay in the order the Poi entity expects.
     */
    public List<Poi> getMapPois(Long mapId) {
        String sql = "SELECT DISTINCT p._id, p.NAME, p.ICON, p.ICON_SELECTED "
                + "FROM POI p "
                + "INNER JOIN AMAP_POI amp "
                + "ON p._id = amp.POI_ID"
                + " AND amp.MAP_ID = ? ";

        List<Object> params = new ArrayList<Object>();
        // The map id is bound as its decimal string form.
        params.add(String.valueOf(mapId));

        PoiDao dao = Application.getInstance().getCurrentSession().getPoiDao();
        Query query = Query.internalCreate(dao, sql, params.toArray());

        return query.listLazy();
    }

    /**
     * Returns every POI-to-POI link across all maps, sorted by MapStart.
     */
    public List<APoiPoi> getMapPoiLinks() {
        QueryBuilder<APoiPoi> qb = Application.getInstance().getCurrentSession().getAPoiPoiDao().queryBuilder();
        qb.orderAsc(APoiPoiDao.Properties.MapStart);
        return qb.list();
    }

    public AMapPoi getMapPoi(long id) {
        return Application.getInstance().getCurrentSession().getAMapPoiDao().load(id);
    }

    /**
     * Returns null when no geolocation has been stored for the current event.
     */
    public String getGeolocation() {
        return Application.getInstance().getPrefs().getString(
                String.format("key_map_geoloc_%d", Application.getInstance().getCurrentEventId()), null);
    }

    /**
     * Parses a comma-separated list of hex colours without a leading '#'. For example,
     * "FF0000,00FF00" gives two ints from Color.parseColor("#FF0000") and
     * Color.parseColor("#00FF00"). Returns null when nothing is stored or the stored string is
     * empty.
     */
    public int[] getColors() {
        String serializedColors = Application.getInstance().getPrefs().getString(
                String.format("key_map_colors_%d", Application.getInstance().getCurrentEventId()), null);

        int[] colors = null;

        try {
            if (!TextUtils.isEmpty(serializedColors)) {
                String[] colorsArray = serializedColors.split(",");

                if (colorsArray != null && colorsArray.length > 0) {
                    colors = new int[colorsArray.length];
                    int i = 0;
                    for (String hexColor : colorsArray) {
                        colors[i] = Color.parseColor("#" + hexColor);
                        i++;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e, "Error while trying to parse Global Colors in map: %s", serializedColors);
            colors = null;
        }

        return colors;
    }

    /**
     * Keeps the exhibitor id of each exhibitor placed on this map whose visit list is not empty.
     * An exhibitor linked to the map more than once contributes its id once per link.
     */
    public long[] getVisitedExhibitorIds(Long mapId) {
        DaoSession session = Application.getInstance().getCurrentSession();

        List<AMapExhibitor> aMapExhibitors = session.getAMapExhibitorDao().queryBuilder().where(AMapExhibitorDao.Properties.MapId.eq(mapId)).list();
        List<Long> exhibitorIds = new ArrayList<Long>();

        for (AMapExhibitor am : aMapExhibitors) {
            if (!am.getExhibitor().getVisit().isEmpty()) {
                exhibitorIds.add(am.getExhId());
            }
        }

        // Unboxes the collected ids into a primitive array. The array has length zero when no
        // exhibitor qualifies.
        int i = 0;
        long[] ids = new long[exhibitorIds.size()];
        for (long l : exhibitorIds) {
            ids[i] = l;
            i++;
        }
        return ids;
    }

    /**
     * True if any exhibitor placement exists on any map, not just the current one.
     */
    public boolean hasExhibitors() {
        DaoSession session = Application.getInstance().getCurrentSession();
        return session.getAMapExhibitorDao().queryBuilder().count() > 0;
    }

    /**
     * Each cursor row is one exhibitor-booth pair, so an exhibitor with several booths appears
     * several times. The columns hold exhibitor id, booth id, plan id, exhibitor name, booth name,
     * plan title and booth PTS. Several columns share the names _id and NAME, so read them by
     * index.
     */
    public Cursor searchExhibitors(String querySrc) {
        DaoSession session = Application.getInstance().getCurrentSession();
        String sql;
        String queryCmp;

        if (querySrc == null) {
            querySrc = "";
        }

        // Both sides are upper-cased to make the match case-insensitive. For example, "abc"
        // becomes the pattern "%ABC%", and a null query becomes "%%", which matches any non-null
        // name or title.
        queryCmp = querySrc.toUpperCase();
        String likeArg = "%" + queryCmp + "%";

        sql = "SELECT e._id, b._id, m._id, e.NAME, b.NAME, m.TITLE, b.PTS"

                + " FROM EXHIBITOR e"
                + " INNER JOIN ABOOTH_EXHIB ae"
                + " ON e._id = ae.EXH_ID"

                + " INNER JOIN BOOTH b"
                + " ON b._id = ae.BOOTH_ID"

                + " INNER JOIN PLAN m"
                + " ON m._id = b.MAP_ID"

                + " WHERE UPPER(e.NAME) LIKE ?"
                + " OR UPPER(b.NAME) LIKE ?"
                + " OR UPPER(m.TITLE) LIKE ?"
                + " ORDER BY e.NAME ASC, b.NAME;";

        return session.getDatabase().rawQuery(sql, new String[] {likeArg, likeArg, likeArg});
    }

    /**
     * Same matching and columns as searchExhibitors, but rows are grouped by plan title first,
     * then exhibitor and booth name.
     */
    public Cursor searchExhibitorsByPlan(String querySrc) {
        DaoSession session = Application.getInstance().getCurrentSession();
        String sql;
        String queryCmp;

        if (querySrc == null) {
            querySrc = "";
        }

        queryCmp = querySrc.toUpperCase();
        String likeArg = "%" + queryCmp + "%";

        sql = "SELECT e._id, b._id, m._id, e.NAME, b.NAME, m.TITLE, b.PTS"

                + " FROM EXHIBITOR e"
                + " INNER JOIN ABOOTH_EXHIB ae"
                + " ON e._id = ae.EXH_ID"

                + " INNER JOIN BOOTH b"
                + " ON b._id = ae.BOOTH_ID"

                + " INNER JOIN PLAN m"
                + " ON m._id = b.MAP_ID"

                + " WHERE UPPER(e.NAME) LIKE ?"
                + " OR UPPER(b.NAME) LIKE ?"
                + " OR UPPER(m.TITLE) LIKE ?"
                + " ORDER BY m.TITLE ASC, e.NAME, b.NAME;";

        return session.getDatabase().rawQuery(sql, new String[] {likeArg, likeArg, likeArg});
    }

    /**
     * Returns null when no start booth has been put in the shared bundle.
     */
    public GEExhibitorBooth getStartBooth() {
        Bundle globalBundle = Application.getSharedBundle();

        return (GEExhibitorBooth) globalBundle.getSerializable("key_bundle_start");
    }

    /**
     * Returns null when no destination booth has been put in the shared bundle.
     */
    public GEExhibitorBooth getDestinationBooth() {
        Bundle globalBundle = Application.getSharedBundle();

        return (GEExhibitorBooth) globalBundle.getSerializable("key_bundle_destination");
    }

    /**
     * True when at least one booth row has this map id.
     */
    public boolean hasBooths(long mapId) {
        DaoSession session = Application.getInstance().getCurrentSession();
        return session.getBoothDao().queryBuilder().where(BoothDao.Properties.MapId.eq(mapId)).count() > 0;
    }

    /**
     * Returns only the links that start at the given POI, in no specified order.
     */
    public List<APoiPoi> getPoiLinks(long poiId) {
        DaoSession session = Application.getInstance().getCurrentSession();
        return session.getAPoiPoiDao().queryBuilder().where(APoiPoiDao.Properties.PoiStart.eq(poiId)).list();
    }
}
