/*
 * Extends the entity base with Android Parcel support and implements getTitle and getDescriptions
 * from name and the two descriptions. It also adds helpers that attach media notes to the entity's
 * visit. writeToParcel and the Parcel constructor must keep the same field order, since the
 * constructor reads by position. addPhoto and addVideo first ensure a visit exists through
 * createVisitIfNeeded and then insert the note, both through the DAOs of the application's current
 * session.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.entities.Describable;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsEntity extends LnsEntityBase implements Parcelable, Describable {

    public static final Parcelable.Creator<LnsEntity> CREATOR   = new Parcelable.Creator<LnsEntity>() {
        public LnsEntity createFromParcel(Parcel in) {
            return new LnsEntity(in);
        }

        public LnsEntity[] newArray(int size) {
            return new LnsEntity[size];
        }
    };

    public LnsEntity() {
        super();
    }

    public LnsEntity(String id) {
        super(id);
    }

    public LnsEntity(String id, String name, String description, String description2, String icon, Date startDate, Date endDate, Boolean highlighted, String headerImage, Integer likeCount, Integer CheckInCount, String idModule, Long visitId) {
        super(id, name, description, description2, icon, startDate, endDate, highlighted, headerImage, likeCount, CheckInCount, idModule, visitId);
    }

    /**
     * Must read in exactly the order writeToParcel writes.
     */
    protected LnsEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        description2 = in.readString();
        icon = in.readString();
        // -1 stands for a null date, matching writeToParcel; any other value is epoch
        // milliseconds.
        long tmpStartDate = in.readLong();
        startDate = tmpStartDate != -1 ? new Date(tmpStartDate) : null;
        long tmpEndDate = in.readLong();
        endDate = tmpEndDate != -1 ? new Date(tmpEndDate) : null;
        // The flag comes back as a plain true or false; a null highlighted was written as 0, so it
        // reads back as false.
        highlighted = in.readByte() != 0;
        headerImage = in.readString();
        // readValue restores the null that writeValue stored, so absent counts and visitId stay
        // null.
        likeCount = (Integer) in.readValue(Integer.class.getClassLoader());
        CheckInCount = (Integer) in.readValue(Integer.class.getClassLoader());
        idModule = in.readString();
        visitId = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(description2);
        dest.writeString(icon);
        dest.writeLong(startDate != null ? startDate.getTime() : -1);
        dest.writeLong(endDate != null ? endDate.getTime() : -1);
        dest.writeByte((byte) (highlighted != null && highlighted ? 1 : 0));
        dest.writeString(headerImage);
        dest.writeValue(likeCount);
        dest.writeValue(CheckInCount);
        dest.writeString(idModule);
        dest.writeValue(visitId);
    }

    public MvLns createVisitIfNeeded() {
        MvLns tVisit = getVisit();
        // Only when no visit exists: the new visit is inserted before setVisit links it, and then
        // update() runs on this entity with the link in place.
        if (tVisit == null) {
            tVisit = new MvLns();
            tVisit.setLnsEntity(this);
            Application.getInstance().getCurrentSession().getMvLnsDao().insert(tVisit);
            setVisit(tVisit);
            update();
        }
        return tVisit;
    }

    public void addPhoto(String uri) {
        // getVisit is read again after createVisitIfNeeded, and resetPhotos runs only after the
        // note's insert.
        createVisitIfNeeded();
        MvLns tVisit = getVisit();
        MvLnsPhotoNote user = new MvLnsPhotoNote();
        user.setUri(uri);
        user.setVisit(tVisit);
        Application.getInstance().getCurrentSession().getMvLnsPhotoNoteDao().insert(user);
        tVisit.resetPhotos();
    }

    public void addVideo(String uri) {
        createVisitIfNeeded();
        MvLns tVisit = getVisit();
        MvLnsVideoNote user = new MvLnsVideoNote();
        user.setUri(uri);
        user.setVisit(tVisit);
        Application.getInstance().getCurrentSession().getMvLnsVideoNoteDao().insert(user);
        tVisit.resetVideos();
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String[] getDescriptions() {
        // Always two elements, either of which may be null.
        return new String[]{description, description2};
    }

}
