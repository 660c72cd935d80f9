package com.alsadex.common.ui.views.calendar;

import com.alsadex.models.MyAgendaEvent;

/**
 * Told when an event block of a DailyCalendarLayout is tapped.
 */
public interface OnEventClickListener {

    void onEventClick(MyAgendaEvent event);
}
