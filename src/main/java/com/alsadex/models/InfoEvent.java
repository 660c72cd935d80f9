/*
 * Adds parcel support, a demo marker and display helpers to the event fields of InfoEventBase.
 * writeToParcel and the protected Parcel constructor must keep the same field order. Nullable
 * numbers and the spreload Boolean are flattened to 0 or false on the way out, so nulls come back
 * as 0 or false. getPlacesScreen and getCompleteAddress build display text from the location
 * fields, and isMooBoxActivated tests bit 0 of flags.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * Class POJO InfoEvent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InfoEvent extends InfoEventBase {

    /* FLAGS */
    private static final int FLAG_MOOBOX = 1 << 0;

    /**
     * Not written to the parcel, so an instance rebuilt by CREATOR has isDemo false.
     */
    private boolean isDemo;

    public static final Parcelable.Creator<InfoEvent> CREATOR = new Parcelable.Creator<InfoEvent>() {
        @Override
        public InfoEvent createFromParcel(Parcel source) {
            return new InfoEvent(source);
        }

        @Override
        public InfoEvent[] newArray(int size) {
            return new InfoEvent[size];
        }
    };

    public InfoEvent() { 
        super();
    }

    public InfoEvent(Long id) {
        super(id);
    }

    public InfoEvent(Long id, String lang, String type, String icon, String splash, String spimg, Integer sptime,
                     String splink, Boolean spreload, String timezone, String name, Date start, Date end, String password, String distitle,
                     String discontent, String venue, String address, String country, String city, Float lat, Float lgt, Integer flags) {
        super(id, lang, type, icon, splash, spimg, sptime, splink, spreload, timezone, name, start, end, password, distitle, discontent,
                venue, address, country, city, lat, lgt, flags);
    }

    protected InfoEvent(Parcel in) {
        this.id = in.readLong();
        this.lang = in.readString();
        this.type = in.readString();
        this.icon = in.readString();
        this.splash = in.readString();
        this.spimg = in.readString();
        this.sptime = in.readInt();
		this.splink = in.readString();
		this.spreload = in.readByte() != 0;
        this.timezone = in.readString();
        this.name = in.readString();
        this.password = in.readString();
        this.distitle = in.readString();
        this.discontent = in.readString();
        this.venue = in.readString();
        this.address = in.readString();
        this.country = in.readString();
        this.city = in.readString();
        this.lat = in.readFloat();
        this.lgt = in.readFloat();
        this.flags = in.readInt();
        // start and end are read last because writeToParcel writes them last; readValue restores
        // each as a Date or as null.
        this.start = (Date) in.readValue(getClass().getClassLoader());
        this.end = (Date) in.readValue(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is unboxed here, so it must be non-null when writing.
        dest.writeLong(this.id);
        dest.writeString(this.lang);
        dest.writeString(this.type);
        dest.writeString(this.icon);
        dest.writeString(this.splash);
        dest.writeString(this.spimg);
		dest.writeInt(this.sptime == null ? 0 : this.sptime);
		dest.writeString(this.splink);
		dest.writeByte((byte) (Boolean.TRUE.equals(this.spreload) ? 1 : 0));
        dest.writeString(this.timezone);
        dest.writeString(this.name);
        dest.writeString(this.password);
        dest.writeString(this.distitle);
        dest.writeString(this.discontent);
        dest.writeString(this.venue);
        dest.writeString(this.address);
        dest.writeString(this.country);
        dest.writeString(this.city);
		dest.writeFloat(this.lat == null ? 0 : this.lat);
		dest.writeFloat(this.lgt == null ? 0 : this.lgt);
		dest.writeInt(this.flags == null ? 0 : this.flags);
        dest.writeValue(this.start);
        dest.writeValue(this.end);
    }

    public boolean isDemo() {
        return isDemo;
    }

    public void setDemo(boolean isDemo) {
        this.isDemo = isDemo;
    }

    /**
     * Builds "City (Country)" only when both are non-empty; otherwise it returns whichever one is
     * non-empty, or "". Example: city "Lyon" and country "France" give "Lyon (France)"; city ""
     * with country "France" gives "France".
     */
    public String getPlacesScreen() {
        String result = "";
        if (getCity() != null && getCity().length() > 0) {
            result += getCity();
        }
        if (getCity() != null && getCity().length() > 0 && getCountry() != null && getCountry().length() > 0) {
            result += " (";
        }
        if (getCountry() != null && getCountry().length() > 0) {
            result += getCountry();
        }
        if (getCity() != null && getCity().length() > 0 && getCountry() != null && getCountry().length() > 0) {
            result += ")";
        }
        return result;
    }

    /**
     * Appends venue, then address, each followed by one space when non-null, so the result keeps a
     * trailing space: "Hall A" and "Dock 3" give "Hall A Dock 3 ". An empty string still adds its
     * space.
     */
    public String getCompleteAddress() {
        String result = "";
        if (getVenue() != null) {
            result += getVenue() + " ";
        }
        if (getAddress() != null) {
            result += getAddress() + " ";
        }
        return result;
    }

    public boolean isMooBoxActivated() {
        // Example: flags 5 (binary 101) has bit 0 set and returns true; 4 returns false, and null
        // returns false.
        return this.flags != null && ((this.flags & FLAG_MOOBOX) !=0);
    }
}
