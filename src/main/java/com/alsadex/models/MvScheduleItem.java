/*
 * Concrete schedule entry entity that adds Visit2 display text and Android Parcelable support to
 * MvScheduleItemBase. The title and descriptions come from the linked ScheduleItem, with times
 * formatted in the application's event time zone. Parceling carries the eight column values in one
 * fixed order shared by writeToParcel and the Parcel constructor.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.entities.Visit2;
import com.alsadex.util2.DateUtils2;

import java.util.TimeZone;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvScheduleItem extends MvScheduleItemBase implements Visit2 {

    @Override
    public String[] getDescriptions() {

        // The zone comes from Application.getInstance(), so dates follow the event time zone
        // setting.
        final TimeZone timeZone = Application.getInstance().getEventTimeZone();

        // Two entries: the location, then the start to end range, or null when there is no start
        // date. This reads the scheduler field directly, so getScheduler or setScheduler must have
        // filled it first.
        return new String[]{
                scheduler.getLocation(),
                scheduler.getStartDate() != null ?
                        DateUtils2.formatDateTimeRange(scheduler.getStartDate(), scheduler.getEndDate(), timeZone)
                        : null
        };
    }

    @Override
    public String getTitle() {
        // Resolves the ScheduleItem through the session, so it throws DaoException on a detached
        // copy whose scheduler was never set.
        return getScheduler().getName();
    }

    /*
     * PARCELABLE IMPLMENTATION
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor. scheduler and the session are not
        // written, so the copy is detached.
        dest.writeValue(id);
        dest.writeValue(evt_id);
        dest.writeValue(entId);

        dest.writeValue(note5);
        dest.writeValue(noteA);
        dest.writeValue(noteM);
        dest.writeValue(favorite);
        dest.writeValue(checked);
    }

    /**
     * Static factory Android uses to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<MvScheduleItem> CREATOR = new Parcelable.Creator<MvScheduleItem>() {
        public MvScheduleItem createFromParcel(Parcel in) {
            return new MvScheduleItem(in);
        }

        public MvScheduleItem[] newArray(int size) {
            return new MvScheduleItem[size];
        }
    };

    private MvScheduleItem(Parcel in) {
        ClassLoader classLoader = getClass().getClassLoader();
        // Reads follow writeToParcel's order; any change there would put values in the wrong
        // fields or fail these casts.
        id = (Long) in.readValue(classLoader);
        evt_id = (Long) in.readValue(classLoader);
        entId = (Long) in.readValue(classLoader);

        note5 = (Integer) in.readValue(classLoader);
        noteA = (String) in.readValue(classLoader);
        noteM = (String) in.readValue(classLoader);
        favorite = (Boolean) in.readValue(classLoader);
        checked = (Boolean) in.readValue(classLoader);
    }

    /*
     * END OF PARCEABLE IMPLEMENTATION
     */

    public MvScheduleItem() {
        super();
    }

    public MvScheduleItem(final Long id) {
        super(id);
    }

    public MvScheduleItem(final Long id, final Long evt_id, final Integer note5, final String noteA,
                          final String noteM, final Boolean favorite, final Boolean checked, final Long entId) {
        super(id, evt_id, note5, noteA, noteM, favorite, checked, entId);
    }
}
