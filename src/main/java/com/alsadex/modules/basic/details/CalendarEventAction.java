/*
 * Builds an action that opens a calendar event editor prefilled with a title, description,
 * location and time span. The constructor converts both dates once, so run only packs the stored
 * values into an Intent.
 */
package com.alsadex.modules.basic.details;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import com.alsadex.Application;
import com.alsadex.common.actions.Action;
import com.alsadex.util2.DeviceUtils;

import java.util.Calendar;
import java.util.Date;

public class CalendarEventAction implements Action {

    private Context context;
    private String title;
    private String description;
    private String location;
    private long beginTime;
    private long endTime;


    /**
     * Both dates go through the same conversion: the wall-clock fields are read in the event time
     * zone and set on a calendar in the device's default zone. For example, with the event zone at
     * UTC+2 and the device at UTC, an instant of 08:00 UTC reads as 10:00 and is stored as 10:00
     * UTC.
     */
    public CalendarEventAction(Context context, String title, String description,
                               String location, Date beginTime, Date endTime) {
        super();
        this.context = context;
        this.title = title;
        this.description = description;
        this.location = location;

        // Keeps the wall-clock time of the event's time zone in the device's time zone
        Calendar cal = Calendar.getInstance(Application.getInstance().getEventTimeZone());
        cal.setTime(beginTime);
        Calendar cal2 = Calendar.getInstance();
        cal2.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
        // The six-argument set keeps the millisecond field from getInstance's current time, so the
        // milliseconds are copied explicitly.
        cal2.set(Calendar.MILLISECOND, cal.get(Calendar.MILLISECOND));
        this.beginTime = cal2.getTimeInMillis();

        Calendar cal3 = Calendar.getInstance(Application.getInstance().getEventTimeZone());
        cal3.setTime(endTime);
        Calendar cal4 = Calendar.getInstance();
        cal4.set(cal3.get(Calendar.YEAR), cal3.get(Calendar.MONTH), cal3.get(Calendar.DAY_OF_MONTH),
                cal3.get(Calendar.HOUR_OF_DAY), cal3.get(Calendar.MINUTE), cal3.get(Calendar.SECOND));
        cal4.set(Calendar.MILLISECOND, cal3.get(Calendar.MILLISECOND));
        this.endTime = cal4.getTimeInMillis();
    }

    @Override
    public void run() {
        // When no calendar is available, the action does nothing.
        if (DeviceUtils.isCalendarAvailable(context)) {
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(Events.TITLE, title);
            intent.putExtra(Events.DESCRIPTION, description);
            intent.putExtra(Events.EVENT_LOCATION, location);
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
            context.startActivity(intent);
        }
    }

}
