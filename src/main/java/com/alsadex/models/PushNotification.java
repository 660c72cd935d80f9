/*
 * Makes the push notification entity Parcelable so it can pass between Android components.
 * writeToParcel writes the eight persistent fields with writeValue, the private Parcel constructor
 * reads them back, and CREATOR hands that constructor to the Parcelable machinery. The DAO session
 * and DAO are not written, so an unparcelled copy is detached: delete, update and refresh throw
 * until __setDaoSession is called.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PushNotification extends PushNotificationBase implements Parcelable {

    public static final Parcelable.Creator<PushNotification> CREATOR = new Parcelable.Creator<PushNotification>() {
        @Override
        public PushNotification createFromParcel(Parcel source) {
            return new PushNotification(source);
        }

        @Override
        public PushNotification[] newArray(int size) {
            return new PushNotification[size];
        }
    };

    public PushNotification() {
    }

    public PushNotification(Long id) {
        super(id);
    }

    public PushNotification(Long id, String title, String message, java.util.Date date, String module, String target, Integer pushCode, Integer status) {
        super(id, title, message, date, module, target, pushCode, status);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in the same order by the Parcel constructor.
        dest.writeValue(id);
        dest.writeValue(title);
        dest.writeValue(message);
        dest.writeValue(date);
        dest.writeValue(module);
        dest.writeValue(target);
        dest.writeValue(pushCode);
        dest.writeValue(status);
    }

    private PushNotification(Parcel in) {
        // The loader is passed to readValue to resolve the value classes. Each cast throws
        // ClassCastException if the read order drifts from the write order.
        final ClassLoader loader = getClass().getClassLoader();
        this.id = (Long) in.readValue(loader);
        this.title = (String) in.readValue(loader);
        this.message = (String) in.readValue(loader);
        this.date = (java.util.Date) in.readValue(loader);
        this.module = (String) in.readValue(loader);
        this.target = (String) in.readValue(loader);
        this.pushCode = (Integer) in.readValue(loader);
        this.status = (Integer) in.readValue(loader);
    }

}
