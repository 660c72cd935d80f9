package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Base for a visit with one LnsEntity and five lazily loaded note lists: audio, written,
 * annotation, video and photo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvLnsBase {
    protected Long id;
    protected Boolean favorite;
    protected Boolean checked;
    protected Integer note5;
    protected String entId;

    @JsonIgnore
    protected LnsEntity lnsEntity;
    /**
     * Holds the entId that the cached lnsEntity was loaded for; the key type is String, matching
     * entId.
     */
    @JsonIgnore
    protected String lnsEntity__resolvedKey;

    /**
     * A null list means "not loaded yet". Each getter queries once and then returns the same list
     * instance until its reset method sets it back to null.
     */
    @JsonIgnore
    protected List<MvLnsAudioNote> audioNotes;
    @JsonIgnore
    protected List<MvLnsWrittenNote> writtenNotes;
    @JsonIgnore
    protected List<MvLnsAnnotationNote> annotations;
    @JsonIgnore
    protected List<MvLnsVideoNote> videos;
    @JsonIgnore
    protected List<MvLnsPhotoNote> photos;

    /**
     * Transient and ignored by JSON, so a deserialized visit is detached and every lazy getter
     * throws until a session is attached.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient MvLnsDao myDao;

    public MvLnsBase() {
    }

    public MvLnsBase(Long id) {
        this.id = id;
    }

    public MvLnsBase(Long id, Boolean favorite, Boolean checked, Integer note5, String entId) {
        this.id = id;
        this.favorite = favorite;
        this.checked = checked;
        this.note5 = note5;
        this.entId = entId;
    }

    /**
     * Attaches this entity to the given DAO session, or detaches it when null.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMvLnsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Integer getNote5() {
        return note5;
    }

    public void setNote5(Integer note5) {
        this.note5 = note5;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public LnsEntity getLnsEntity() {
        if (lnsEntity__resolvedKey == null || !lnsEntity__resolvedKey.equals(entId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Stores entId as the resolved key so later calls reuse the cached entity.
            lnsEntity = daoSession.getLnsEntityDao().load(entId);
            lnsEntity__resolvedKey = entId;
        }
        return lnsEntity;
    }

    public void setLnsEntity(LnsEntity lnsEntity) {
        this.lnsEntity = lnsEntity;
        // Sets entId from the entity so the key matches and getLnsEntity returns this object
        // without a query.
        entId = lnsEntity == null ? null : lnsEntity.getId();
        lnsEntity__resolvedKey = entId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public synchronized List<MvLnsAudioNote> getAudioNotes() {
        // Synchronized on this, so concurrent first calls run one query. The query uses the
        // current id, and changing id later does not refresh the list until resetAudioNotes.
        if (audioNotes == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            audioNotes = daoSession.getMvLnsAudioNoteDao()._queryMvLns_AudioNotes(id);
        }
        return audioNotes;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetAudioNotes() {
        // The next getAudioNotes queries again; callers holding the old list keep that stale
        // instance.
        audioNotes = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public synchronized List<MvLnsWrittenNote> getWrittenNotes() {
        if (writtenNotes == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loaded by this visit's id, so a visit without an id yet is queried with null.
            writtenNotes = daoSession.getMvLnsWrittenNoteDao()._queryMvLns_WrittenNotes(id);
        }
        return writtenNotes;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetWrittenNotes() {
        writtenNotes = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public synchronized List<MvLnsAnnotationNote> getAnnotations() {
        if (annotations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            annotations = daoSession.getMvLnsAnnotationNoteDao()._queryMvLns_Annotations(id);
        }
        return annotations;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetAnnotations() {
        annotations = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public synchronized List<MvLnsVideoNote> getVideos() {
        if (videos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            videos = daoSession.getMvLnsVideoNoteDao()._queryMvLns_Videos(id);
        }
        return videos;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetVideos() {
        videos = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public synchronized List<MvLnsPhotoNote> getPhotos() {
        if (photos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            photos = daoSession.getMvLnsPhotoNoteDao()._queryMvLns_Photos(id);
        }
        return photos;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetPhotos() {
        photos = null;
    }

    /**
     * Deletes this entity. It must be attached to a DAO context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((MvLns) this);
    }

    /**
     * Updates this entity. It must be attached to a DAO context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MvLns) this);
    }

    /**
     * Reloads this entity. It must be attached to a DAO context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MvLns) this);
    }

    /**
     * Copies the non-null values, the resolved relation and the resolved collections of the given
     * entity into this one.
     *
     * @param t Instance of the same entity element
     */
    public void updateNotNull(MvLns t) {
        // Self-copy is a no-op; returning early also avoids forcing t's relations and lists to
        // load.
        if (this == t) return;

        if (t.id != null) {
            id = t.id;
        }
        if (t.favorite != null) {
            favorite = t.favorite;
        }
        if (t.checked != null) {
            checked = t.checked;
        }
        if (t.note5 != null) {
            note5 = t.note5;
        }
        if (t.entId != null) {
            entId = t.entId;
        }
        // Every getter on t below needs t attached unless that relation or list is already loaded;
        // otherwise DaoException stops the copy partway, with earlier fields already copied.
        LnsEntity localLnsEntity = t.getLnsEntity();
        if (localLnsEntity != null) {
            setLnsEntity(t.getLnsEntity());
        }
        // Lists are shared by reference, not copied, so adding to or removing from one visit's
        // list shows in the other's.
        List<MvLnsAudioNote> localAudioNotes = t.getAudioNotes();
        if (localAudioNotes != null) {
            audioNotes = t.getAudioNotes();
        }
        List<MvLnsWrittenNote> localWrittenNotes = t.getWrittenNotes();
        if (localWrittenNotes != null) {
            writtenNotes = t.getWrittenNotes();
        }
        List<MvLnsAnnotationNote> localAnnotations = t.getAnnotations();
        if (localAnnotations != null) {
            annotations = t.getAnnotations();
        }
        List<MvLnsVideoNote> localVideos = t.getVideos();
        if (localVideos != null) {
            videos = t.getVideos();
        }
        List<MvLnsPhotoNote> localPhotos = t.getPhotos();
        if (localPhotos != null) {
            photos = t.getPhotos();
        }
    }


    /**
     * Hook run before saving; empty by default.
     */
    public void onBeforeSave() {
    }
}
