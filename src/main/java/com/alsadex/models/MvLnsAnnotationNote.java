/*
 * Makes an annotation note Parcelable so it can pass between Android components, and adds a short
 * toString and a lookup of the linked field's section abbreviation. writeToParcel and the Parcel
 * constructor must handle the same eight fields in the same order, because a Parcel is read back
 * strictly in sequence. Only plain values travel; the cached relations and the DAO session do not.
 * A restored note must therefore be attached again before its relations can be loaded.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsAnnotationNote extends MvLnsAnnotationNoteBase implements Parcelable {

    public MvLnsAnnotationNote() {
    }

    public MvLnsAnnotationNote(Long id) {
        super(id);
    }

    public MvLnsAnnotationNote(Long id, String note, String text, Integer startOffset, Integer length, Boolean stabilo, Long visitId, Long fieldId) {
        // The startOffset argument ends up in the offsetStart field.
        super(id, note, text, startOffset, length, stabilo, visitId, fieldId);
    }

    protected MvLnsAnnotationNote(Parcel in) {
        // Boxed values go through readValue, so an unsaved note's null id comes back null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        note = in.readString();
        text = in.readString();
        offsetStart = (Integer) in.readValue(Integer.class.getClassLoader());
        length = (Integer) in.readValue(Integer.class.getClassLoader());
        stabilo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        visitId = (Long) in.readValue(Long.class.getClassLoader());
        fieldId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<MvLnsAnnotationNote> CREATOR = new Creator<MvLnsAnnotationNote>() {
        @Override
        public MvLnsAnnotationNote createFromParcel(Parcel in) {
            return new MvLnsAnnotationNote(in);
        }

        @Override
        public MvLnsAnnotationNote[] newArray(int size) {
            return new MvLnsAnnotationNote[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(note);
        dest.writeString(text);
        dest.writeValue(offsetStart);
        dest.writeValue(length);
        dest.writeValue(stabilo);
        dest.writeValue(visitId);
        dest.writeValue(fieldId);
    }

    @Override
    public String toString() {
        // Shows only note, text and stabilo; ids, offsets and relations are left out.
        return "MvLnsAnnotationNote{" +
                "note='" + note + '\'' +
                ", text='" + text + '\'' +
                ", stabilo=" + stabilo +
                '}';
    }

    public String getSectionAbbreviation() {
        // getField throws DaoException when the note is detached and its field is not resolved for
        // the current fieldId; a null field gives null.
        LnsField lnsField = getField();

        if (lnsField != null) {
            return lnsField.getSectionAbbreviation();
        } else {
            return null;
        }
    }
}
