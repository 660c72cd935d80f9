/*
 * Shows one day of agenda events for one group. newInstance stores the date as epoch milliseconds,
 * the group id and the event list as arguments. hideAdverts later rebuilds the date in the
 * application's event time zone, hands the events to the calendar layout, and sends taps to an
 * AgendaEventDispatcher. setCalendarVisible lets the parent pager toggle the layout's calendar
 * part.
 */
package com.alsadex.modules.myagenda.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.common.ui.views.calendar.DailyCalendarLayout;
import com.alsadex.common.ui.views.calendar.OnEventClickListener;
import com.alsadex.dispatch.AgendaEventDispatcher;
import com.alsadex.home.buttons.AgendaTheme;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.MyAgendaProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DailyFragment extends GEBasicFragment {

    private DailyCalendarLayout calendarLayout;

    @Override
    public DefaultTheme createThemeHelper() {
        return fadeInContent();
    }

    @Override
    public ModuleProvider createDataModel() {
        return getDataStoreInstance();
    }

    public static Fragment newInstance(Long groupId, Date date, ArrayList<MyAgendaEvent> listEvents) {
        Fragment f = new DailyFragment();
        Bundle args = new Bundle();
        // The date is stored as milliseconds and the group id is unboxed by putLong, so neither
        // date nor groupId may be null.
        args.putLong("key_date", date.getTime());
        args.putLong("key_groupid", groupId);
        args.putParcelableArrayList("key_list_events", listEvents);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void hideAdverts() {
        // The stored instant is read in the event time zone, the same zone the pager uses to
        // format tab titles, so a page and its title name the same day.
        Calendar date = Calendar.getInstance(Application.getInstance().getEventTimeZone());
        date.setTime(new Date(getArguments().getLong("key_date")));
        calendarLayout.setCurrentTabDate(date);

        // The events come from the arguments and are not queried again, so the page shows the list
        // as it was when the pager built it.
        ArrayList<MyAgendaEvent> listEvents = getArguments().getParcelableArrayList("key_list_events");
        calendarLayout.setEvents(listEvents);
        calendarLayout.setOnEventClickListener(new OnEventClickListener() {

            @Override
            public void onEventClick(MyAgendaEvent event) {
                // Each tap creates a new dispatcher from the hosting activity and this fragment's
                // event id, then hands it the tapped event.
                AgendaEventDispatcher dispatcher = new AgendaEventDispatcher(getActivity(), getEventId());
                if (!dispatcher.dispatch(event)) {
                }
            }
        });
    }

    @Override
    protected boolean isRootFragment() {
        return false;
    }

    @Override
    protected boolean shouldRefresh() {
        return false;
    }

    @Override
    protected boolean usesImageBackground() {
        return false;
    }

    @Override
    protected void bindAdvertViews(View rootView) {
        calendarLayout = (DailyCalendarLayout) rootView.findViewById(R.id.dailyCalendarLayout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_myagenda_daily_fragment;
    }

    public AgendaTheme fadeInContent() {
        return AgendaTheme.getAgendaInstance();
    }

    /**
     * Store Instance
     * 
     * @return The current MyAgendaStore
     */
    public MyAgendaProvider getDataStoreInstance() {
        return MyAgendaProvider.getInstance();
    }

    /**
     * calendarLayout stays null until bindAdvertViews has run, so a call made before then does
     * nothing.
     */
    public void setCalendarVisible(boolean isVisible) {
        if (calendarLayout != null) {
            calendarLayout.setCalendarVisible(isVisible);
        }
    }
}
