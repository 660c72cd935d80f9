/*
 * Adds an extras Bundle to the home button fields of HomeButtonBase and makes the whole object
 * Parcelable. writeToParcel writes the fields in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order. Any added field
 * must take the same position in both methods.
 */
package com.alsadex.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Class POJO HomeButton.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeButton extends HomeButtonBase {

    /**
     * Android uses this to rebuild instances from a parcel; newArray only allocates a null-filled
     * array of the requested size.
     */
    public static final Parcelable.Creator<HomeButton> CREATOR = new Parcelable.Creator<HomeButton>() {
        @Override
        public HomeButton createFromParcel(Parcel source) {
            return new HomeButton(source);
        }

        @Override
        public HomeButton[] newArray(int size) {
            return new HomeButton[size];
        }
    };

    /**
     * Set only through setExtras, so it is null after any public constructor until it is set.
     */
    private Bundle mExtras;

    public HomeButton() {
        super();
    }

    public HomeButton(Long id) {
        super(id);
    }

    public HomeButton(Long id, Long evt_id, String title, String icon, String module, String moduleId, Integer colorFilter, Integer
            prio, String subtitle) {
        super(id, evt_id, title, icon, module, moduleId, colorFilter, prio, subtitle);
    }

    public void setExtras(Bundle extras) {
        mExtras = extras;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All fields, including mExtras, go into the parcel.
        dest.writeValue(this.id);
        // writeValue records each value's type along with it, so null boxed fields round-trip as
        // null.
        dest.writeValue(this.evt_id);
        dest.writeValue(this.title);
        dest.writeValue(this.icon);
        dest.writeValue(this.module);
        dest.writeValue(this.moduleId);
        dest.writeValue(this.colorFilter);
        dest.writeValue(this.colorFilterString);
        dest.writeValue(this.prio);
        dest.writeValue(this.subtitle);
        // A null mExtras is written as a null bundle and comes back as null from readBundle.
        dest.writeBundle(mExtras);
    }

    private HomeButton(Parcel in) {
        // readValue needs a class loader to restore the boxed Long, Integer and String values
        // written by writeValue.
        ClassLoader loader = getClass().getClassLoader();
        this.id = (Long) in.readValue(loader);
        this.evt_id = (Long) in.readValue(loader);
        this.title = (String) in.readValue(loader);
        this.icon = (String) in.readValue(loader);
        this.module = (String) in.readValue(loader);
        this.moduleId = (String) in.readValue(loader);
        this.colorFilter = (Integer) in.readValue(loader);
        this.colorFilterString = (String) in.readValue(loader);
        this.prio = (Integer) in.readValue(loader);
        this.subtitle = (String) in.readValue(loader);
        mExtras = in.readBundle(loader);
    }
}
