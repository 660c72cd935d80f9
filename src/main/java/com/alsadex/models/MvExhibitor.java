/*
 * Exhibitor-visit entity that implements Visit2 over MvExhibitorBase and can be written to an
 * Android Parcel and rebuilt from one. CREATOR hands each Parcel to the private constructor, which
 * must read the values in the same order that writeToParcel writes them.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.Visit2;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvExhibitor extends MvExhibitorBase implements Visit2 {
    public MvExhibitor() {
        super();
    }

    public MvExhibitor(Long id) {
        super(id);
    }

    public MvExhibitor(Long id, Long evt_id, Integer note5, String noteA, String noteM, Boolean favorite, Boolean visible, Long entId) {
        super(id, evt_id, note5, noteA, noteM, favorite, visible, entId);
    }

    @Override
    public String getTitle() {
        // Throws NullPointerException if getExhibitor() returns null.
        return getExhibitor().getName();
    }

    @Override
    public String[] getDescriptions() {
        // Callers receive null, not an empty array.
        return null;
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<MvExhibitor> CREATOR = new Parcelable.Creator<MvExhibitor>() {
        public MvExhibitor createFromParcel(Parcel source) {
            return new MvExhibitor(source);
        }

        public MvExhibitor[] newArray(int size) {
            return new MvExhibitor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in MvExhibitor(Parcel): id, evt_id, entId, note5,
        // noteA, noteM, favorite, checked. visible is neither written nor read.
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
     * Reached only through CREATOR. Each cast must match the type written at the same position, or
     * a ClassCastException follows.
     */
    private MvExhibitor(Parcel in) {
        // readValue needs a class loader to rebuild the boxed values, so this class's own loader
        // is used.
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        evt_id = (Long) in.readValue(cl);
        entId = (Long) in.readValue(cl);
        note5 = (Integer) in.readValue(cl);
        noteA = (String) in.readValue(cl);
        noteM = (String) in.readValue(cl);
        favorite = (Boolean) in.readValue(cl);
        checked = (Boolean) in.readValue(cl);
    }

}
