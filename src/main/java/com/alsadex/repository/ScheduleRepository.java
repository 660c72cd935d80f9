/*
 * Serves the schedule module's data from the current event's database: event-local days with item
 * counts, the categories and items for one such day, upcoming items, text search, linked plans and
 * per-item favourite flags. Most queries are raw SQL run through greenDAO's Query.internalCreate
 * with positional parameters. For those, values must be added to params in the same order as the ?
 * placeholders appear. Calendar-day matching turns millisecond START_DATE values into seconds and
 * shifts both sides by the event time zone's whole-hour raw offset before SQLite's Date() compares
 * them.
 */
package com.alsadex.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsadex.Application;
import com.alsadex.dao.CategorySchedulerDao;
import com.alsadex.dao.MvScheduleItemDao;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.ScheduleItemDao;
import com.alsadex.entities.ScheduleDate;
import com.alsadex.models.CategoryScheduler;
import com.alsadex.models.MvScheduleItem;
import com.alsadex.models.Plan;
import com.alsadex.models.ScheduleItem;
import com.alsadex.util2.CollectionUtils;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleRepository extends ModuleProvider {

    /**
     * Shared instance, read without a lock by getInstance; volatile makes a thread that sees it
     * non-null also see a fully constructed object.
     */
    private static volatile ScheduleRepository instance = null;

    public static ScheduleRepository getInstance() {
        if (needsNewInstance(instance)) {
            synchronized (ScheduleRepository.class) {
                // Checked a second time under the class lock so two threads that both passed the
                // first check do not each build an instance.
                if (needsNewInstance(instance)) {
                    instance = new ScheduleRepository();
                }
            }
        }

        return instance;
    }

    protected ScheduleRepository() {

    }

    public static String getTypeName() {
        return "scheduler";
    }

    @Override
    public String getModuleKey() {
        return getTypeName();
    }

    public List<ScheduleDate> getScheduleDates() {
        List<ScheduleDate> scheduleDates = new ArrayList<ScheduleDate>();

        SQLiteDatabase db = Application.getInstance().getCurrentSession().getDatabase();

        // Integer division keeps only whole hours of the raw offset, which per TimeZone excludes
        // daylight saving; e.g. 19800000 ms gives "5 hours" and -18000000 gives "-5 hours", used
        // as an SQLite date modifier.
        String utcOffset = Application.getInstance().getEventTimeZone().getRawOffset() / (3600000) + " hours";
        Cursor cursor = null;
        try {
            // START_DATE is divided by 1000 because it holds milliseconds and 'unixepoch' expects
            // seconds; grouping by the shifted date yields one row per event-local day with its
            // count of distinct items.
            cursor = db.rawQuery("SELECT s.START_DATE, COUNT(DISTINCT s._id) FROM SCHEDULE_ITEM s WHERE s.EVT_ID"
                    + " = ? GROUP BY Date(s.START_DATE/1000, 'unixepoch', '" + utcOffset + "') ORDER BY s.START_DATE ASC", new String[]{String.valueOf(Application.getInstance().getCurrentEventId())});
            if (null != cursor && cursor.getCount() > 0) {

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    // A NULL start becomes a null Date and a NULL count becomes 0, so every row
                    // still produces a ScheduleDate.
                    scheduleDates.add(new ScheduleDate((cursor.isNull(0) ? null : new Date(cursor.getLong(0))), (cursor.isNull(1) ? 0 : cursor.getInt(1))));
                    cursor.moveToNext();
                }
                cursor.deactivate();
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure is only printed, so the caller gets whatever days were collected before
            // it, possibly an empty list.
            e.printStackTrace();
        } finally {
            // Closes the cursor when the loop above did not reach its own close, e.g. after an
            // exception or when there were no rows.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return scheduleDates;

    }

    public LazyList<CategoryScheduler> getCategories(long categoryId, ScheduleDate date) {

        CategorySchedulerDao categorySchedulerDao = Application.getInstance().getCurrentSession().getCategorySchedulerDao();

        // Parameter order matches the placeholders: c.EVT_ID, asc.EVT_ID, the day in seconds, then
        // the optional parent id.
        List<Object> params = new ArrayList<Object>();
        params.add(Application.getInstance().getCurrentEventId());
        params.add(Application.getInstance().getCurrentEventId());
        params.add(date.getTimeMillis() / 1000);

        String utcOffset = Application.getInstance().getEventTimeZone().getRawOffset() / (3600000) + " hours";

        String query = "Select c._id, c.NAME, COUNT(DISTINCT s._id), c.`PRIO`,"
                + " c.EVT_ID, c.PARENT_ID FROM CATEGORY_SCHEDULER c";

        // Joining child categories as c2 lets an item tagged only with a subcategory count toward
        // its parent c, because the link row may match either c or c2.
        query += " LEFT JOIN CATEGORY_SCHEDULER c2 ON "
                + " c._id = c2.PARENT_ID";
        query += " INNER JOIN ASCHEDULE_CATE asc ON (c._id = asc.CATE_ID"
                + " OR c2._id = asc.CATE_ID)";
        query += " INNER JOIN SCHEDULE_ITEM s ON asc.SCH_ID"
                + " = s._id WHERE c.EVT_ID = ? AND asc.EVT_ID = ? AND "
                + "Date(?, 'unixepoch', '" + utcOffset + "') = Date(s.START_DATE/1000, 'unixepoch', '" + utcOffset + "') ";

        // A positive id lists the direct children of that category; zero or negative lists
        // top-level categories (no parent).
        if (categoryId > 0) {
            query += "AND c.PARENT_ID = ? ";
            params.add(categoryId);
        } else {
            query += "AND c.PARENT_ID IS NULL ";
        }
        query += "GROUP BY c._id ORDER BY c.`PRIO` ASC, c.NAME ASC;";

        // The returned LazyList keeps its cursor open until closed, as hasCategories does; callers
        // must close it too.
        Query<CategoryScheduler> queryBuilder = Query.internalCreate(categorySchedulerDao, query, params.toArray());

        return queryBuilder.listLazy();
    }

    public boolean hasCategories(long categoryId, ScheduleDate date) {
        LazyList<CategoryScheduler> list = getCategories(categoryId, date);

        try {
            // The whole category query runs just to test for one row, and the finally block
            // releases its cursor on both return paths.
            if (list.size() > 0) {
                return true;
            }
            return false;
        } finally {
            list.close();
        }
    }

    public LazyList<ScheduleItem> getItemsByDate(long categoryId, ScheduleDate date) {
        ScheduleItemDao scheduleItemDao = Application.getInstance().getCurrentSession().getScheduleItemDao();

        List<Object> params = new ArrayList<Object>();
        params.add(Application.getInstance().getCurrentEventId());
        // Only the event id and the day in seconds are bound first; the category id is appended
        // twice below, once per placeholder.
        params.add(date.getTimeMillis() / 1000);

        String utcOffset = Application.getInstance().getEventTimeZone().getRawOffset() / (3600000) + " hours";

        // DISTINCT(T._id) collapses the duplicate rows the category joins produce when an item has
        // several categories.
        String query = "SELECT DISTINCT(T._id), T.EVT_ID, T.NAME, T.DESC"
                + ", T.START_DATE, T.END_DATE"
                + ", T.FILES, T.LOCATION"
                + ", T.LINK_EXHIBITOR, T.LINK_PRODUCT"
                + ", T.LINK_LNS, T.BOTTOM_BUTTONS "
                + " FROM SCHEDULE_ITEM T"
                + " LEFT JOIN ASCHEDULE_CATE asct ON T._id = asct.SCH_ID"
                + " LEFT JOIN CATEGORY_SCHEDULER c ON asct.CATE_ID = c._id"
                + " LEFT JOIN CATEGORY_SCHEDULER c2 ON (c._id = c2.PARENT_ID"
                + " OR c.PARENT_ID IS NULL)"
                + " WHERE T.EVT_ID = ? AND "
                + "Date(?, 'unixepoch', '" + utcOffset + "') = Date(T.START_DATE/1000, 'unixepoch', '" + utcOffset + "') ";

        // With a category, an item matches when linked to that category or to one of its direct
        // children; without one, the LEFT JOINs also keep uncategorized items.
        if (categoryId > 0) {
            query += "AND (c._id = ? OR c.PARENT_ID = ?) ";
            params.add(categoryId);
            params.add(categoryId);
        }

        query += "ORDER BY T.START_DATE ASC";

        Query<ScheduleItem> queryBuilder = Query.internalCreate(scheduleItemDao, query, params.toArray());

        return queryBuilder.listLazy();
    }

    public LazyList<ScheduleItem> getItemsByDatesAndLocations(long eventId, List<Date> dates, List<String> locations) {
        // Reads from the given event's session, while the hour offset still comes from the
        // application's event time zone.
        ScheduleItemDao scheduleItemDao = Application.getInstance().getSession(eventId).getScheduleItemDao();

        List<Object> params = new ArrayList<Object>();


        String utcOffset = Application.getInstance().getEventTimeZone().getRawOffset() / (3600000) + " hours";

        StringBuilder datesBuilder = new StringBuilder();
        datesBuilder.append('(');
        boolean first = true;
        // Builds one OR-ed day comparison per date and binds that date in seconds, so dates [d1,
        // d2] give "( Date(?)... OR Date(?)... )" with params [d1/1000, d2/1000].
        for (Date date : dates) {
            if (!first) {
                datesBuilder.append(" OR ");
            }
            first = false;
            datesBuilder.append(" Date(?, 'unixepoch', '" + utcOffset + "') = Date(T.START_DATE/1000, 'unixepoch', '" + utcOffset + "') ");
            params.add(date.getTime() / 1000);
        }
        datesBuilder.append(')');

        // One bound placeholder per location
        List<String> parseLocations = new ArrayList<String>();
        // Location values are appended after all dates, matching where the IN list sits after the
        // date clause in the query text.
        for (String location : locations) {
            parseLocations.add("?");
            params.add(location);
        }

        String query = "SELECT DISTINCT(T._id), T.EVT_ID, T.NAME, T.DESC"
                + ", T.START_DATE, T.END_DATE"
                + ", T.FILES, T.LOCATION"
                + ", T.LINK_EXHIBITOR, T.LINK_PRODUCT"
                + ", T.LINK_LNS, T.BOTTOM_BUTTONS "
                + " FROM SCHEDULE_ITEM T"
                + " WHERE " + datesBuilder.toString() + "AND T." + ScheduleItemDao.Properties.Location.columnName + " IN (" + CollectionUtils.join(",", parseLocations) + ")";

        query += " ORDER BY T.START_DATE ASC ";

        Query<ScheduleItem> queryBuilder = Query.internalCreate(scheduleItemDao, query, params.toArray());

        return queryBuilder.listLazy();
    }

    public List<ScheduleItem> getUpcomingItems() {
        ScheduleItemDao scheduleItemDao = Application.getInstance().getCurrentSession().getScheduleItemDao();

        long currentTimeMillis = System.currentTimeMillis();
        // Upcoming means starting within the next hour and not yet ended, so items already in
        // progress are included; e.g. now = T keeps items with StartDate <= T+3600000 and EndDate
        // >= T.
        return scheduleItemDao.queryBuilder().where(ScheduleItemDao.Properties.StartDate.le(3600000L + currentTimeMillis),
                ScheduleItemDao.Properties.EndDate.ge(currentTimeMillis)).orderAsc(ScheduleItemDao.Properties.StartDate).listLazy();
    }

    public long countUpcomingItems() {
        ScheduleItemDao scheduleItemDao = Application.getInstance().getCurrentSession().getScheduleItemDao();

        long currentTimeMillis = System.currentTimeMillis();
        // Same window as getUpcomingItems, but counts matches instead of loading them.
        return scheduleItemDao.queryBuilder().where(ScheduleItemDao.Properties.StartDate.le(3600000L + currentTimeMillis),
                ScheduleItemDao.Properties.EndDate.ge(currentTimeMillis)).orderAsc(ScheduleItemDao.Properties.StartDate).count();
    }

    public LazyList<ScheduleItem> getItemsByDateAndLocation(long categoryId, ScheduleDate date) {
        ScheduleItemDao scheduleItemDao = Application.getInstance().getCurrentSession().getScheduleItemDao();

        List<Object> params = new ArrayList<Object>();
        // The day is the first parameter here because this query has no event id condition.
        params.add(date.getTimeMillis() / 1000);

        String utcOffset = Application.getInstance().getEventTimeZone().getRawOffset() / (3600000) + " hours";

        String query = "SELECT DISTINCT(T._id), T.EVT_ID, T.NAME, T.DESC"
                + ", T.START_DATE, T.END_DATE"
                + ", T.FILES, T.LOCATION"
                + ", T.LINK_EXHIBITOR, T.LINK_PRODUCT"
                + ", T.LINK_LNS, T.BOTTOM_BUTTONS "
                + " FROM SCHEDULE_ITEM T"
                + " LEFT JOIN ASCHEDULE_CATE asct ON T._id = asct.SCH_ID"
                + " LEFT JOIN CATEGORY_SCHEDULER c ON asct.CATE_ID = c._id"
                + " LEFT JOIN CATEGORY_SCHEDULER c2 ON (c._id = c2.PARENT_ID"
                + " OR c.PARENT_ID IS NULL)"
                + " WHERE " + "Date(?, 'unixepoch', '" + utcOffset + "') = Date(T.START_DATE/1000, 'unixepoch', '" + utcOffset + "') AND T.LOCATION NOT NULL ";

        if (categoryId > 0) {
            query += "AND (c._id = ? OR c.PARENT_ID = ?) ";
            params.add(categoryId);
            params.add(categoryId);
        }

        query += "ORDER BY T.LOCATION ASC";

        Query<ScheduleItem> queryBuilder = Query.internalCreate(scheduleItemDao, query, params.toArray());

        return queryBuilder.listLazy();
    }

    public ScheduleItem getItem(long id) {
        ScheduleItemDao scheduleItemDao = Application.getInstance().getCurrentSession().getScheduleItemDao();
        // load returns null when no row has this id; setFavorite relies on that to pick its
        // branch.
        return scheduleItemDao.load(id);
    }

    public List<ScheduleItem> searchItems(String searchQuery) {

        ScheduleItemDao scheduleItemDao = Application.getInstance().getCurrentSession().getScheduleItemDao();
        QueryBuilder<ScheduleItem> queryBuilder = scheduleItemDao.queryBuilder();

        // Matches items of this event whose name, description, files or location contain the text
        // as a substring, sorted by name.
        return queryBuilder.where(ScheduleItemDao.Properties.Evt_id.eq(getEventId()),
                queryBuilder.or(
                        ScheduleItemDao.Properties.Name.like("%" + searchQuery + "%"),
                        ScheduleItemDao.Properties.Desc.like("%" + searchQuery + "%"),
                        ScheduleItemDao.Properties.Files.like("%" + searchQuery + "%"),
                        ScheduleItemDao.Properties.Location.like("%" + searchQuery + "%"))
        ).orderAsc(ScheduleItemDao.Properties.Name).listLazy();


    }

    public boolean hasSearchResults(String searchQuery) {
        List<ScheduleItem> list = searchItems(searchQuery);

        // The LazyList is closed right after its size is read, so the check keeps no cursor open.
        boolean hasResults = list != null && list.size() > 0;
        if (list instanceof LazyList) {
            ((LazyList<?>) list).close();
        }
        return hasResults;
    }

    public static void clearInstance() {
        instance = null;
    }

    @SuppressWarnings("unchecked")
    public List<Plan> getPlans(long schedulerId) {
        PlanDao planDao = Application.getInstance().getCurrentSession().getPlanDao();

        List<Object> params = new ArrayList<Object>();
        params.add(schedulerId);

        // Returns each plan linked to the schedule item through AMAP_SCHEDULE_ITEM; DISTINCT drops
        // repeats from several link rows.
        String query = "SELECT DISTINCT p._id, p.IMG"
                + ", p.THUMB, p.TITLE"
                + " FROM PLAN p"
                + " INNER JOIN AMAP_SCHEDULE_ITEM ame ON p._id"
                + " = ame.MAP_ID AND ame.SCH_ID"
                + " = ?";

        Query<Plan> planQuery = Query.internalCreate(planDao, query, params.toArray());

        // list() loads every row at once, so nothing stays open for the caller to close.
        return planQuery.list();
    }


    public List<ScheduleItem> getItemsByIds(long[] ids) {
        ScheduleItemDao scheduleItemDao = Application.getInstance().getCurrentSession().getScheduleItemDao();
        QueryBuilder<ScheduleItem> queryBuilder = scheduleItemDao.queryBuilder();

        WhereCondition whereStatement = null;
        // greenDAO's or() takes at least two conditions, hence separate cases; e.g. ids {5, 7, 9}
        // become Id=5 OR Id=7 OR (Id=9), with ids from the third on passed as the varargs array.
        if (ids.length == 1) {
            whereStatement = ScheduleItemDao.Properties.Id.eq(ids[0]);
        } else if (ids.length == 2) {
            whereStatement = ScheduleItemDao.Properties.Id.eq(ids[0]);
            whereStatement = queryBuilder.or(whereStatement, ScheduleItemDao.Properties.Id.eq(ids[1]));
        } else if (ids.length >= 3) {
            whereStatement = ScheduleItemDao.Properties.Id.eq(ids[0]);
            WhereCondition secondStatement = ScheduleItemDao.Properties.Id.eq(ids[1]);
            WhereCondition[] whereStatements = new WhereCondition[ids.length - 2];
            for (int i = 2; i < ids.length; i++) {
                whereStatements[i - 2] = ScheduleItemDao.Properties.Id.eq(ids[i]);
            }
            whereStatement = queryBuilder.or(whereStatement, secondStatement, whereStatements);
        }


        // Results are limited to this module's event and come back in database order, not the
        // order of ids.
        return queryBuilder.where(ScheduleItemDao.Properties.Evt_id.eq(getEventId()), whereStatement).list();
    }

    public void setFavorite(long menuId, boolean favorited) {

        MvScheduleItemDao mvDao = Application.getInstance().getCurrentSession().getMvScheduleItemDao();
        ScheduleItem item = this.getItem(menuId);

        if (null != item) {
            MvScheduleItem mv = null;

            // The first element of the item's visit list is treated as its favourite record; an
            // empty list means none exists yet, so a new one is made for this event and item.
            if (item.getVisit().isEmpty()) {
                mv = new MvScheduleItem();
                mv.setEvt_id(Application.getInstance().getCurrentEventId());
                mv.setEntId(menuId);
            } else {
                mv = item.getVisit().get(0);
                // Does nothing when the stored flag already equals the requested one; a null flag
                // always counts as different.
                if (mv.getFavorite() != null && mv.getFavorite() == favorited)
                    return;
                // Clearing and re-adding below leaves the cached visit list holding exactly the
                // saved record.
                item.getVisit().clear();
            }
            mv.setFavorite(favorited);
            mvDao.insertOrReplace(mv);
            item.getVisit().add(mv);
        } else {
            // Item not loaded: update the stored record directly
            MvScheduleItem mv = mvDao.queryBuilder().where(MvScheduleItemDao.Properties.EntId.eq(menuId)).unique();
            if (mv == null) {
                mv = new MvScheduleItem();
            } else {
                if (mv.getFavorite() != null && mv.getFavorite() == favorited)
                    return;
            }

            // Event and entity ids are set even on an existing record, so the saved row always
            // belongs to the current event.
            mv.setEvt_id(Application.getInstance().getCurrentEventId());
            mv.setEntId(menuId);
            mv.setFavorite(favorited);
            mvDao.insertOrReplace(mv);
        }
    }

}
