/*
 * Manages the personal agenda module: it syncs agenda events from a remote requester through a
 * JSON mapper into the local database, and reads groups, forms, help and driver texts back from
 * the current session. The selected group id is stored in preferences per event, and clearAgenda
 * resets it to -1 while deleting all events and groups. Day lists come from the event's date range
 * widened by the group's earliest and latest agenda days, and getEventsForDay filters a group's
 * events to one calendar day. The shared instance comes from getInstance.
 */
package com.alsadex.repository;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaEventDao;
import com.alsadex.dao.MyAgendaGroupDao;
import com.alsadex.errors.ServiceException;
import com.alsadex.logging.core.Logger;
import com.alsadex.mappers.exception.MappingException;
import com.alsadex.mappers.json.JsonMapper;
import com.alsadex.mappers.json.MapperFactory;
import com.alsadex.mappers.json.MapperType;
import com.alsadex.meditalger.R;
import com.alsadex.models.MyAgenda;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.models.MyAgendaForm;
import com.alsadex.models.MyAgendaGroup;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequestException;
import com.alsadex.requesters.v3.request.MyAgendaRequester;
import com.alsadex.util2.DateUtils2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class MyAgendaProvider extends ModuleProvider {
    private static volatile MyAgendaProvider instance = null;

    public static MyAgendaProvider getInstance() {

        // The lock is taken only when needsInstance asks for a new instance, and the check is
        // repeated inside it so one provider is built even under contention.
        if (needsInstance(instance)) {
            synchronized (MyAgendaProvider.class) {
                if (needsInstance(instance)) {
                    instance = new MyAgendaProvider();
                }
            }
        }

        return instance;
    }

    public static String getKey() {
        return "myagenda";
    }

    @Override
    public String getModuleKey() {
        return getKey();
    }

    public boolean hasAgendaGroups() {
        return Application.getInstance().getCurrentSession().getMyAgendaGroupDao().queryBuilder().count() > 0;
    }

    /**
     * Reads the single MyAgenda row; unique throws if more than one row exists.
     */
    public String getDriverText() {
        MyAgenda agenda = Application.getInstance().getCurrentSession().getMyAgendaDao().queryBuilder().unique();
        return agenda.getDriver();
    }

    /**
     * Network failures become a ServiceException with a localized message. Other request failures
     * are logged and return false. A mapping failure is only logged. After a response, the result
     * is whether any agenda groups are stored, regardless of whether mapping succeeded.
     */
    public boolean syncAgenda(String[][] forms) throws ServiceException {
        MyAgendaRequester requester = new MyAgendaRequester();
        InputStream response;

        try {
            response = requester.requestEvents(Application.getInstance().getCurrentEventId(), getDriverText(), forms);
        } catch (ServiceException se) {
            throw se;
        } catch (NetworkException ne) {
            throw new ServiceException(null, Application.getInstance().getString(R.string.myagenda_err_network));
        } catch (RequestException re) {
            Logger.error(re, "RequesterException");
            return false;
        }

        if (response != null) {
            try {
                JsonMapper mapper = (JsonMapper) new MapperFactory().createMapper("json", MapperType.MYAGENDA_EVENTS, 0L);
                // Parses the response into the current event's agenda tables.
                mapper.parseStream(response, Application.getInstance().getCurrentEventId(), true);
            } catch (MappingException me) {
                Logger.error(me, "MapperException");
            }
        }

        return hasAgendaGroups();
    }

    public String getHelpText() {
        MyAgenda agenda = Application.getInstance().getCurrentSession().getMyAgendaDao().queryBuilder().unique();
        return agenda.getHelp();
    }

    public List<MyAgendaForm> getForms() {
        return Application.getInstance().getCurrentSession().getMyAgendaFormDao().queryBuilder().list();
    }

    /**
     * Events are deleted before groups. The selection is then reset to -1, the same value
     * getSelectedGroupId returns when nothing is stored.
     */
    public void clearAgenda() {
        DaoSession session = Application.getInstance().getCurrentSession();
        MyAgendaEventDao mae = session.getMyAgendaEventDao();
        MyAgendaGroupDao mag = session.getMyAgendaGroupDao();

        mae.deleteAll();
        mag.deleteAll();

        setSelectedGroupId(-1l);
    }

    public List<MyAgendaGroup> getGroups() {
        return Application.getInstance().getCurrentSession().getMyAgendaGroupDao().queryBuilder().list();
    }

    /**
     * The preference key embeds the current event id, so each event keeps its own selection.
     * Returns -1 when no selection is stored.
     */
    public long getSelectedGroupId() {
        return Application.getInstance().getPrefs().getLong(
                String.format("myagenda_evt_%1$d_groupselected", Application.getInstance().getCurrentEventId()), -1l);
    }

    public void setSelectedGroupId(Long id) {
        SharedPreferences.Editor editor = Application.getInstance().getPrefs().edit();
        editor.putLong(String.format("myagenda_evt_%1$d_groupselected", Application.getInstance().getCurrentEventId()), id);
        // commit writes synchronously, so a getSelectedGroupId call right after sees the new
        // value.
        editor.commit();
    }

    // Event dates, widened to include the group's first and last agenda days.
    public List<Date> getAgendaDates(MyAgendaGroup group) {
        Cursor cursor = null;
        Date firstDate = null;
        Date lastDate = null;
        SQLiteDatabase db = Application.getInstance().getCurrentSession().getDatabase();

        try {
            final String sqlFirst = "SELECT e.START_DATE"
                    + " FROM MY_AGENDA_EVENT e"
                    + " WHERE e.NAME_ID"
                    + " = ?"
                    + " GROUP BY Date(e.START_DATE/1000, 'unixepoch')"
                    + " ORDER BY e.START_DATE"
                    + " ASC";

            cursor = db.rawQuery(sqlFirst, new String[] {group.getId() + ""});

            if(cursor != null && cursor.moveToFirst()) {
                firstDate = new Date(cursor.getLong(0));
            }
        } catch (NullPointerException e0) {
            Logger.error(e0, "Error while getting dates: " + e0.toString());
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
            } catch (Exception e2) {
                //do nothing
            }
        }

        // Reset so the second query's finally block cannot close the first cursor again.
        cursor = null;

        try {
            final String sqlLast = "SELECT e.END_DATE"
                    + " FROM MY_AGENDA_EVENT e"
                    + " WHERE e.NAME_ID"
                    + " = ?"
                    + " GROUP BY Date(e.START_DATE/1000, 'unixepoch')"
                    + " ORDER BY e.START_DATE"
                    + " DESC";

            // Same day grouping as above, but sorted descending. This takes an END_DATE from the
            // group's latest start day.
            cursor = db.rawQuery(sqlLast, new String[] {group.getId() + ""});

            if(cursor != null && cursor.moveToFirst()) {
                lastDate = new Date(cursor.getLong(0));
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
            } catch (Exception e2) {
                //do nothing
            }
        }

        EventInfoModel evtModel = EventInfoModel.getInstance();

        Date evtStartDate = evtModel.getStartDate();
        Date evtEndDate = evtModel.getEndDate();

        // The range only widens, never shrinks. For example, an event from 10 to 12 with agenda
        // days from 9 to 11 gives a range from 9 to 12.
        if (firstDate != null
                && firstDate.getTime() <= evtStartDate.getTime()) {
            evtStartDate = firstDate;
        }

        if (lastDate != null
                && lastDate.getTime() >= evtEndDate.getTime()) {
            evtEndDate = lastDate;
        }

        List<Date> dates;

        try {
            dates = DateUtils2.generateDatesBetween(evtStartDate, evtEndDate, true);
        } catch (IllegalArgumentException e) {
            Logger.error(e, "Error while getting dates in MyAgendaModuleProvider#getAllDates: " + e.getMessage());
            dates = new ArrayList<Date>();
        }

        return dates;
    }

    /**
     * Keeps an event when its start or its end falls on the same calendar day as the given date in
     * the default time zone. An event running from day 1 to day 3 is therefore not kept for day 2.
     * The list is loaded in full and filtered in memory.
     */
    public List<MyAgendaEvent> getEventsForDay(long agendaGroupId, Date date) {
        List<MyAgendaEvent> events = Application.getInstance().getCurrentSession().getMyAgendaEventDao().queryBuilder()
                .where(MyAgendaEventDao.Properties.NameId.eq(agendaGroupId))
                .list();

        Iterator<MyAgendaEvent> iter = events.iterator();

        Calendar currDay = Calendar.getInstance(TimeZone.getDefault());
        currDay.setTime(date);

        Calendar cal = Calendar.getInstance(TimeZone.getDefault());

        while (iter.hasNext()) {
            MyAgendaEvent event = iter.next();

            cal.setTime(event.getStartDate());

            boolean sameDay = DateUtils2.isSameDay(cal, currDay);

            if (!sameDay) {
                cal.setTime(event.getEndDate());

                sameDay = DateUtils2.isSameDay(currDay, cal);

                if (!sameDay) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking the list.
                    iter.remove();
                }
            }
        }

        return events;
    }
}
