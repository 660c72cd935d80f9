/*
 * ScheduleItem is an agenda entry that can travel between Android components as a Parcel and be
 * read from JSON, with its columns and database behaviour coming from ScheduleItemBase.
 * writeToParcel and the private Parcel constructor move twelve fields in one fixed order; the
 * relation lists and the DAO session are not included, so an unparcelled item is detached.
 * getDescriptions formats the start and end times in the application's event time zone for display
 * next to the location.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.entities.Describable;
import com.alsadex.entities.EventInfo;
import com.alsadex.util2.DateUtils2;

import java.util.Date;
import java.util.TimeZone;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScheduleItem extends ScheduleItemBase implements EventInfo, Describable {

    /** Used to create instances of classes from parcels. */
    public static final Parcelable.Creator<ScheduleItem> CREATOR = new Parcelable.Creator<ScheduleItem>() {
        public ScheduleItem createFromParcel(Parcel source) {
            // Delegates to the private constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new ScheduleItem(source);
        }

        public ScheduleItem[] newArray(int size) {
            return new ScheduleItem[size];
        }
    };

    /** Used for {@link android.os.Parcelable} */
	@Override
	public int describeContents() {
		return 0;
	}

    /** Used for {@link android.os.Parcelable} */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The read constructor depends on this exact order; Date values pass through writeValue as
		// Serializable objects.
		dest.writeValue(id);
		dest.writeValue(evt_id);
		dest.writeValue(name);
		dest.writeValue(desc);
		dest.writeValue(startDate);
		dest.writeValue(endDate);
		dest.writeValue(files);
		dest.writeValue(location);
		dest.writeValue(link_exhibitor);
		dest.writeValue(link_product);
		dest.writeValue(link_lns);
		dest.writeValue(bottom_buttons);
	}

    /** Used to construct instances of ScheduleItem objects when creating from parcels. */
	private ScheduleItem(Parcel source) {
		// Each cast must match the value written at the same position, or reading the parcel fails
		// with a ClassCastException.
		ClassLoader classloader = getClass().getClassLoader();
		this.id = (Long) source.readValue(classloader);
		this.evt_id = (Long) source.readValue(classloader);
		this.name = (String) source.readValue(classloader);
		this.desc = (String) source.readValue(classloader);
		this.startDate = (Date) source.readValue(classloader);
		this.endDate = (Date) source.readValue(classloader);
		this.files = (String) source.readValue(classloader);
		this.location = (String) source.readValue(classloader);
		this.link_exhibitor = (String) source.readValue(classloader);
		this.link_product = (String) source.readValue(classloader);
		this.link_lns = (String) source.readValue(classloader);
		this.bottom_buttons = (String) source.readValue(classloader);
	}

    private CharSequence mStartHour;

    public ScheduleItem() {
    }

    public ScheduleItem(Long id) {
        super(id);
    }

    public ScheduleItem(Long id, Long evt_id, String name,
                        String desc, Date startDate, Date endDate, String files,
                        String location, String link_exhibitor, String link_product, String link_lns, String bottom_buttons) {
        super(id, evt_id, name, desc, startDate, endDate, files, location, link_exhibitor, link_product, link_lns, bottom_buttons);
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String[] getDescriptions() {
        // The time zone is looked up on every call, so a change to the event time zone shows in
        // the next result.
        TimeZone mTimeZone = Application.getInstance().getEventTimeZone();
        // Yields two entries: the location, then the formatted start-to-end range, or null in the
        // second slot when there is no start date; the end date is passed on as it is, even when
        // null.
        return new String[] {
                getLocation(),
                getStartDate() != null ? DateUtils2.formatDateTimeRange(
                        this.getStartDate(), this.getEndDate(), mTimeZone) : null
        };
    }

    @Override
    public String getAudioType() {
        // Fixed string returned for every schedule item, whatever its field values.
        return "agenda";
    }
}
