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
        super(id, note, text, startOffset, length, stabilo, visitId, fieldId);
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later value.
     */
    protected MvLnsAnnotationNote(Parcel in) {
        id = in.readLong();
        note = in.readString();
        text = in.readString();
        offsetStart = in.readInt();
        length = in.readInt();
        // Byte 0 means false; any other value means true.
        stabilo = in.readByte() != 0;
        visitId = in.readLong();
        fieldId = in.readLong();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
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
        // Write order must match the Parcel constructor field for field.
        dest.writeLong(id);
        dest.writeString(note);
        dest.writeString(text);
        dest.writeInt(offsetStart);
        dest.writeInt(length);
        dest.writeByte((byte) (stabilo ? 1 : 0));
        dest.writeLong(visitId);
        dest.writeLong(fieldId);
    }

    @Override
    public String toString() {
        return "MvLnsAnnotationNote{" +
                "note='" + note + '\'' +
                ", text='" + text + '\'' +
                ", stabilo=" + stabilo +
                '}';
    }

    /**
     * Returns null when no field is linked. getField throws DaoException if this note is detached
     * and the field is not cached.
     */
    public String getSectionAbbreviation() {
        LnsField lnsField = getField();

        if (lnsField != null) {
            return lnsField.getSectionAbbreviation();
        } else {
            return null;
        }
    }
}
