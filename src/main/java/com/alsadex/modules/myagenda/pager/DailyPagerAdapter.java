/*
 * Provides one DailyFragment per agenda date of a single group, for a swipeable pager. The
 * constructor fetches the group's dates once and computes the starting page. createFragment
 * queries that day's events only when a page is built and passes them into the fragment's
 * arguments. Tab titles are the dates formatted in the application's event time zone.
 */
package com.alsadex.modules.myagenda.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.Application;
import com.alsadex.common.menu.TabFragmentPagerAdapter;
import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.models.MyAgendaGroup;
import com.alsadex.modules.myagenda.calendar.DailyFragment;
import com.alsadex.repository.MyAgendaProvider;
import com.alsadex.util2.DateUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailyPagerAdapter extends TabFragmentPagerAdapter {

    private MyAgendaGroup group;
    private List<Date> dates;
    private int currentPosition;

    public DailyPagerAdapter(FragmentManager fragmentManager, MyAgendaGroup group, JazzyViewPager viewPager) {
        super(fragmentManager, viewPager);
        this.group = group;
        // The date list is fetched once, so dates added later do not appear until a new adapter is
        // built.
        dates = MyAgendaProvider.getInstance().getAgendaDates(this.group);
        computeCurrentPosition();
    }

    private void computeCurrentPosition() {
        Date today = Calendar.getInstance(Application.getInstance().getEventTimeZone()).getTime();
        boolean positionWasFound = false;

        // The search stops at the first date whose daysBetween result is zero or positive. Before
        // that, each negative date moves currentPosition forward. For example, results of -3, -1
        // and 2 give position 2. All-negative results give the last index, and an empty list
        // leaves 0.
        for (int i = 0; i < dates.size(); i++) {
            if (positionWasFound == false) {
                int result = DateUtils2.daysBetween(dates.get(i), today, Application.getInstance().getEventTimeZone());
                if (result == 0) {
                    currentPosition = i;
                    positionWasFound = true;
                } else if (result > 0) {
                    currentPosition = i;
                    positionWasFound = true;
                } else if (result < 0) {
                    currentPosition = i;
                }
            }
        }
    }

    @Override
    public Fragment createFragment(int position) {
        // The events are fetched when the page is created, for the group and that page's date, and
        // are frozen into the fragment's arguments.
        ArrayList<MyAgendaEvent> listEvents = (ArrayList<MyAgendaEvent>) MyAgendaProvider.getInstance().getEventsForDay(group.getId(), dates.get(position));
        return DailyFragment.newInstance(group.getId(), dates.get(position), listEvents);
    }

    @Override
    public int getCount() {
        return (dates == null) ? 0 : dates.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return -1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return DateUtils2.formatDate(dates.get(position), Application.getInstance().getEventTimeZone());
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
