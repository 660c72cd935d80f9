/*
 * Drives the programme module of event 518 on the main screen. Loading happens off the test
 * thread, so every step polls with waitFor until a list reaches the expected count. list() finds
 * the shared list view of any fragment. showList() pushes a SchedulerListFragment and returns its
 * sticky-header adapter. addSession() inserts extra sessions straight into the database, so
 * grouping and the "now" page can be checked against known times.
 */
package com.alsadex.modules.scheduler;

import static com.alsadex.StartScreen.waitFor;
import static com.alsadex.modules.exhibitor.exhibitors.ExhibitorsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.StartScreen;
import com.alsadex.entities.ScheduleDate;
import com.alsadex.meditalger.R;
import com.alsadex.models.ScheduleItem;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.scheduler.categories.CategoriesSchedulerListFragment;
import com.alsadex.modules.scheduler.schedulers.SchedulerListFragment;
import com.alsadex.repository.ScheduleRepository;
import com.alsadex.services.Backend;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The programme of event 518 (10 June: a talk at 10:00 in Room 1 and a workshop at 14:00 in Room 2;
 * 11 June: a workshop), its pages, category drill-down and grouping rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgrammeTest {

    /**
     * Typed as GEMainActivity because dispatchModule and pushFragment belong to it; the launch
     * result is cast, so a different start screen fails the test at once.
     */
    private GEMainActivity activity;

    @Before
    public void start() throws Exception {
        Backend.server();
        activity = (GEMainActivity) StartScreen.launch();
    }

    /**
     * Returns null, rather than throwing, while the fragment or its view does not exist yet, so
     * waitFor conditions can call it on every poll.
     */
    static ListView list(Fragment f) {
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.listView_list);
    }

    @Test
    public void pagesAndCategoryDrillDownOpenDetails() throws Exception {
        activity.dispatchModule("scheduler", null, null);
        // The scheduler fragment, tagged "scheduler", hosts the module in its child container; the
        // wait ends only when the pager has an adapter, before which there are no pages to read.
        waitFor(() -> {
            Fragment parent = activity.getSupportFragmentManager().findFragmentByTag("scheduler");
            Fragment module = parent == null ? null : parent.getChildFragmentManager().findFragmentById(R.id.container);
            return module != null && module.getView() != null
                    && ((ViewPager) module.getView().findViewById(R.id.viewPager_scheduler_module)).getAdapter() != null;
        });
        Fragment module = activity.getSupportFragmentManager().findFragmentByTag("scheduler").getChildFragmentManager().findFragmentById(R.id.container);
        ViewPager pager = (ViewPager) module.getView().findViewById(R.id.viewPager_scheduler_module);
        final SchedulerPagerAdapter adapter = (SchedulerPagerAdapter) pager.getAdapter();
        // The pages are "Now" plus one per date, 10 and 11 June.
        assertEquals(3, adapter.getCount());
        assertEquals("Now", adapter.getPageTitle(0));

        // 10 June has two categories: Talks, then Workshops.
        pager.setCurrentItem(1);
        // A date page first shows its categories, two rows on 10 June.
        waitFor(() -> adapter.getExistingFragment(1) instanceof CategoriesSchedulerListFragment && list(adapter.getExistingFragment(1)).getCount() == 2);
        // Position 1 is the second category, Workshops, which on 10 June holds only the 14:00
        // workshop, so the page becomes a one-row session list.
        list(adapter.getExistingFragment(1)).performItemClick(null, 1, 1);
        waitFor(() -> adapter.getExistingFragment(1) instanceof SchedulerListFragment && list(adapter.getExistingFragment(1)).getCount() == 1);

        // Back steps out of the category instead of leaving the programme.
        activity.onBackPressed();
        waitFor(() -> adapter.getExistingFragment(1) instanceof CategoriesSchedulerListFragment && list(adapter.getExistingFragment(1)).getCount() == 2);
        // The scheduler fragment is still added: Back popped only the category step.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("scheduler").isAdded());

        // Drills into Workshops again, so the sort below applies to a session list.
        list(adapter.getExistingFragment(1)).performItemClick(null, 1, 1);
        waitFor(() -> adapter.getExistingFragment(1) instanceof SchedulerListFragment && list(adapter.getExistingFragment(1)).getCount() == 1);

        // The action bar's "Sort by", then "By place": the page's sessions are grouped under their room.
        View sort = activity.getWindow().getDecorView().findViewById(R.id.menu_sort);
        // The sort action is found by its view id, and its content description is checked against
        // the menu's visible label.
        assertEquals("Sort by", sort.getContentDescription().toString());
        sort.performClick();
        // Picks "By place" from the options panel, as if chosen in the sort submenu.
        activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_sort_place, 0);
        // After the re-sort, the single row's header, built through the wrapped adapter, reads the
        // workshop's room.
        waitFor(() -> list(adapter.getExistingFragment(1)) != null && list(adapter.getExistingFragment(1)).getCount() == 1
                && "Room 2".equals(((TextView) ((StickyListHeadersListView) list(adapter.getExistingFragment(1))).getWrappedAdapter()
                        .getHeaderView(0, null, list(adapter.getExistingFragment(1)))).getText().toString()));
        // Opening the row pushes the session details, tagged "sch_det".
        list(adapter.getExistingFragment(1)).performItemClick(null, 0, 0);
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("sch_det");
            return f != null && f.getView() != null
                    && "Ultrasound hands-on".equals(((TextView) f.getView().findViewById(R.id.textview_details_title)).getText().toString());
        });
        // The link comes from the session's and the speaker's side of the download: the speaker is listed once.
        assertEquals(1, rows(activity.getSupportFragmentManager().findFragmentByTag("sch_det"), "Prof. Youcef Brahimi"));
    }

    /**
     * Pushes the fragment under "sch_test" and waits until its list shows count rows. It returns
     * the adapter inside the sticky-header wrapper, which holds both the items and the header ids.
     */
    private StickyListHeadersAdapter showList(final SchedulerListFragment fragment, final int count) throws Exception {
        activity.pushFragment(fragment, "sch_test");
        waitFor(() -> fragment.getView() != null && list(fragment).getCount() == count);
        return ((StickyListHeadersListView) list(fragment)).getWrappedAdapter();
    }

    /**
     * Builds a session of event 518 with empty text fields and writes it straight into the
     * session's DAO. It ends minutes after its start: 30 minutes adds 1,800,000 ms.
     */
    private static ScheduleItem addSession(long id, String name, Date start, long minutes, String location) {
        // minutes * 60000L is computed in long, so long durations do not overflow an int.
        ScheduleItem item = new ScheduleItem(id, 518L, name, "", start, new Date(start.getTime() + minutes * 60000L), "", location, "", "", "", "");
        Application.getInstance().getCurrentSession().getScheduleItemDao().insert(item);
        return item;
    }

    @Test
    public void sessionsGroupByHourAndByPlace() throws Exception {
        // Date 0 is 10 June.
        ScheduleDate june10 = ScheduleRepository.getInstance().getScheduleDates().get(0);
        // 10:30 Paris time, between the 10:00 talk and the 14:00 workshop.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Europe/Paris"));
        // clear() zeroes seconds and milliseconds, which set() would otherwise take from the
        // current time.
        c.clear();
        c.set(2025, Calendar.JUNE, 10, 10, 30);
        addSession(10L, "Poster walk", c.getTime(), 30, "Room 2");

        // The last argument 0 groups by hour, unlike 1 below, which groups by place. Sorted by
        // start, the rows are 10:00, 10:30 and 14:00.
        StickyListHeadersAdapter byHour = showList(SchedulerListFragment.newInstance(0L, june10, 0), 3);
        assertEquals("Poster walk", ((ScheduleItem) byHour.getItem(1)).getName());
        // 10:00 and 10:30 share the 10-o'clock header; 14:00 gets its own.
        assertEquals(byHour.getHeaderId(0), byHour.getHeaderId(1));
        assertNotEquals(byHour.getHeaderId(1), byHour.getHeaderId(2));

        StickyListHeadersAdapter byPlace = showList(SchedulerListFragment.newInstance(0L, june10, 1), 3);
        // By place, the Room 1 talk comes first; the Room 2 poster walk and workshop then share
        // one header.
        assertEquals("Room 1", ((ScheduleItem) byPlace.getItem(0)).getLocation());
        assertNotEquals(byPlace.getHeaderId(0), byPlace.getHeaderId(1));
        assertEquals(byPlace.getHeaderId(1), byPlace.getHeaderId(2));
    }

    @Test
    public void nowPageOpensFirstWhileSessionsAreOn() throws Exception {
        List<ScheduleDate> dates = ScheduleRepository.getInstance().getScheduleDates();
        // Nothing is on: the pager opens on the asked day's page (page 0 is "now").
        assertEquals(2, new SchedulerPagerAdapter(activity.getSupportFragmentManager(), dates, dates.get(1).getDate(), 0L).getStartPosition());

        // Times are set from the real clock, since whether a session is on is judged against the
        // current time.
        long now = System.currentTimeMillis();
        // Started 10 minutes ago and lasting 60, so it is running.
        addSession(20L, "Live demo", new Date(now - 10 * 60000L), 60, "Room 3");
        // Starts in 3 hours, so it is not on yet.
        addSession(21L, "Later talk", new Date(now + 3 * 3600000L), 60, "Room 3");
        // One running session is enough for the pager to open on page 0 instead of the asked day.
        assertEquals(0, new SchedulerPagerAdapter(activity.getSupportFragmentManager(), dates, dates.get(1).getDate(), 0L).getStartPosition());

        // The fourth argument true, with no date, lists what is on now: only the running demo, not
        // the later talk or the fixed June sessions.
        StickyListHeadersAdapter whatsOn = showList(SchedulerListFragment.newInstance(0L, null, 0, true), 1);
        assertEquals("Live demo", ((ScheduleItem) whatsOn.getItem(0)).getName());
    }
}
