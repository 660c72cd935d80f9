/*
 * Concrete product entity that adds the Visit2 display methods and Android Parcelable support to
 * MvProductBase. getTitle reads the name through the lazily loaded product relation, so it needs
 * an attached session or a product set with setProduct. Parceling copies only the eight column
 * values, in a fixed order shared by writeToParcel and the Parcel constructor.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.Visit2;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvProduct extends MvProductBase implements Visit2 {

    @Override
    public String[] getDescriptions() {
        // Products give no description lines; callers get null, not an empty array.
        return null;
    }

    @Override
    public String getTitle() {
        // A copy made from a Parcel has no session and no resolved key, so this throws
        // DaoException unless setProduct was called first.
        return getProduct().getName();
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
        // The write order must match the read order in the Parcel constructor. The product and
        // the session are not written, so an unparcelled copy is detached.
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
     * Android rebuilds Parcelable objects and arrays through this static CREATOR field.
     */
    public static final Parcelable.Creator<MvProduct> CREATOR = new Parcelable.Creator<MvProduct>() {
        public MvProduct createFromParcel(Parcel in) {
            return new MvProduct(in);
        }

        public MvProduct[] newArray(int size) {
            return new MvProduct[size];
        }
    };

    private MvProduct(Parcel in) {
        ClassLoader classLoader = getClass().getClassLoader();
        // Each readValue takes the next value in write order; the casts depend on that order, and
        // nulls written by writeValue come back as null.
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

    public MvProduct() {
        super();
    }

    public MvProduct(final Long id) {
        super(id);
    }

    public MvProduct(final Long id, final Long evt_id, final Integer note5, final String noteA,
                     final String noteM, final Boolean favorite, final Boolean checked, final Long entId) {
        super(id, evt_id, note5, noteA, noteM, favorite, checked, entId);
    }
}
