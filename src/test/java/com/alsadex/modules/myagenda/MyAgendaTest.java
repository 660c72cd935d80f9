/*
 * Exercises the agenda module end to end under Robolectric, with each test starting the backend
 * through Backend.server() and then launching the main activity. The first test submits a refused
 * and then an accepted registration number through the login form, and checks that the calendar
 * pager has three days. It then follows a meeting tap into a new activity built from the intent
 * that the tap started. The second test reads the same data straight from MyAgendaProvider after a
 * sync. Fragments are found by tag through current(), and each step waits for the previous
 * transaction before it reads views.
 */
package com.alsadex.modules.myagenda;

import static com.alsadex.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.StartScreen;
import com.alsadex.common.ui.views.calendar.DailyCalendarLayout;
import com.alsadex.meditalger.R;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.models.MyAgendaGroup;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myagenda.calendar.MyAgendaCalendarFragment;
import com.alsadex.modules.myagenda.login.MyAgendaLoginFragment;
import com.alsadex.modules.myagenda.pager.DailyPagerAdapter;
import com.alsadex.repository.MyAgendaProvider;
import com.alsadex.services.Backend;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * My agenda of event 518: the stand-in knows registration number R-100 (group A: a workshop on
 * 11 June, a lab visit on 12 June).
 */
@RunWith(RobolectricTestRunner.class)
public class MyAgendaTest {

    private GEMainActivity activity;

    @Before
    public void start() throws Exception {
        // The backend is started before the activity so that the requests made from the launched
        // screen have a server to reach.
        Backend.server();
        activity = (GEMainActivity) StartScreen.launch();
    }

    /**
     * Returns the fragment under the tag only once its view exists, so a waitFor condition that
     * calls getView() gets null instead of failing while a transaction is pending. Unlike the
     * helpers in the other tests, it does not require the fragment to be resumed.
     */
    private Fragment current(String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.getView() != null ? f : null;
    }

    /**
     * Fills the first child of the login form container and presses validate. The caller must
     * already have waited for the login fragment to be current, or login is null.
     */
    private void submit(String value) {
        Fragment login = current("myagenda");
        ((EditText) ((LinearLayout) login.getView().findViewById(R.id.form_container)).getChildAt(0)).setText(value);
        login.getView().findViewById(R.id.button_validate).performClick();
    }

    @Test
    public void refusedThenAcceptedLoginShowsMeetings() throws Exception {
        activity.dispatchModule("myagenda", null, null);
        // The form is built after the module loads, so the wait also requires exactly one field
        // before submit() can fill child 0.
        waitFor(() -> current("myagenda") instanceof MyAgendaLoginFragment
                && ((LinearLayout) current("myagenda").getView().findViewById(R.id.form_container)).getChildCount() == 1);

        submit("R-999");
        // A refused number shows a toast and leaves the login fragment in place under the same
        // tag.
        waitFor(() -> "No agenda matches these values".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(current("myagenda") instanceof MyAgendaLoginFragment);

        submit("R-100");
        waitFor(() -> current("myagenda") instanceof MyAgendaCalendarFragment
                && ((ViewPager) current("myagenda").getView().findViewById(R.id.viewPager_myagenda_module)).getAdapter() != null);
        ViewPager pager = (ViewPager) current("myagenda").getView().findViewById(R.id.viewPager_myagenda_module);
        final DailyPagerAdapter days = (DailyPagerAdapter) pager.getAdapter();
        // Three pages, one per event day, which matches the three dates checked in the second
        // test.
        assertEquals(3, days.getCount());

        // Page 1 is the middle day. Its fragment may not exist yet right after the page change, so
        // the wait covers both the fragment and its view.
        pager.setCurrentItem(1);
        waitFor(() -> days.getExistingFragment(1) != null && days.getExistingFragment(1).getView() != null);
        DailyCalendarLayout june11 = (DailyCalendarLayout) days.getExistingFragment(1).getView().findViewById(R.id.dailyCalendarLayout);
        // One child view per meeting on that day, and the child's text begins with the meeting
        // title.
        assertEquals(1, june11.getChildCount());
        assertTrue(((TextView) june11.getChildAt(0)).getText().toString().startsWith("Point-of-care testing"));

        // A meeting with no target opens its own details.
        june11.getChildAt(0).performClick();
        // The tap does not swap fragments in place but starts the main activity with a dispatch
        // action. The test builds that activity from the captured intent and reassigns activity,
        // because current() reads its fragment manager.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("key_dispatch_myagenda", next.getAction());
        activity = Robolectric.buildActivity(GEMainActivity.class, next).setup().get();
        waitFor(() -> current("myagenda_det") != null && "Point-of-care testing".equals(
                ((TextView) current("myagenda_det").getView().findViewById(R.id.textView_myagenda_event_title)).getText().toString()));
    }

    @Test
    public void meetingsAreListedOnTheirDay() throws Exception {
        MyAgendaProvider provider = MyAgendaProvider.getInstance();
        // Syncs with the same key and value that the login form sends, and is expected to return
        // true. The group list read next is filled by this call.
        assertTrue(provider.syncAgenda(new String[][] {{"regnum", "R-100"}}));
        MyAgendaGroup group = provider.getGroups().get(0);

        // The event's days, 10 to 12 June; the meetings fall on the 11th and the 12th.
        List<Date> dates = provider.getAgendaDates(group);
        assertEquals(3, dates.size());
        // Index 0 is the first day, which has no meetings, so an empty day yields an empty list
        // rather than null.
        assertEquals(0, provider.getEventsForDay(group.getId(), dates.get(0)).size());
        List<MyAgendaEvent> june11 = provider.getEventsForDay(group.getId(), dates.get(1));
        assertEquals(1, june11.size());
        assertEquals("Point-of-care testing", june11.get(0).getTitle());
        assertEquals("Lab visit", provider.getEventsForDay(group.getId(), dates.get(2)).get(0).getTitle());
    }
}
