/*
 * Lets My Agenda events travel between Android components as Parcels, built on the
 * MyAgendaEventBase fields. writeToParcel writes seven fields with writeValue, and CREATOR
 * rebuilds an event through the private Parcel constructor. The DAO session is not written, so a
 * rebuilt event is detached and its DAO calls throw until __setDaoSession runs again.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAgendaEvent extends MyAgendaEventBase implements Parcelable {

    public static final Parcelable.Creator<MyAgendaEvent> CREATOR = new Parcelable.Creator<MyAgendaEvent>() {
        @Override
        public MyAgendaEvent createFromParcel(Parcel source) {
            return new MyAgendaEvent(source);
        }

        @Override
        public MyAgendaEvent[] newArray(int size) {
            return new MyAgendaEvent[size];
        }
    };

    public MyAgendaEvent() {
    }

    public MyAgendaEvent(Long id) {
        super(id);
    }

    public MyAgendaEvent(Long id, Long nameId, String title, java.util.Date startDate, java.util.Date endDate, String target, String targettype) {
        super(id, nameId, title, startDate, endDate, target, targettype);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in the same order by the Parcel constructor.
        dest.writeValue(id);
        dest.writeValue(nameId);
        dest.writeValue(title);
        // Date has no Parcel type of its own, so writeValue stores the dates as Serializable; null
        // fields survive as null.
        dest.writeValue(startDate);
        dest.writeValue(endDate);
        dest.writeValue(target);
        dest.writeValue(targettype);
    }

    /**
     * Any field added to writeToParcel must be read here at the same position, or every later read
     * gets the wrong value.
     */
    private MyAgendaEvent(Parcel in) {
        final ClassLoader loader = getClass().getClassLoader();
        this.id = (Long) in.readValue(loader);
        this.nameId = (Long) in.readValue(loader);
        this.title = (String) in.readValue(loader);
        this.startDate = (java.util.Date) in.readValue(loader);
        this.endDate = (java.util.Date) in.readValue(loader);
        this.target = (String) in.readValue(loader);
        this.targettype = (String) in.readValue(loader);
    }

}
