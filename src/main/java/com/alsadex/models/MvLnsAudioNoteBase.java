package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsAudioNoteDao;

import de.greenrobot.dao.DaoException;

/**
 * Base for an audio note stored as a uri and linked to one visit (MvLns) through visitId.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvLnsAudioNoteBase {
    protected Long id;
    protected String uri;
    protected Long visitId;

    @JsonIgnore
    protected MvLns visit;
    /**
     * visitId value that the cached visit was loaded for; when it no longer matches, getVisit
     * queries again.
     */
    @JsonIgnore
    protected Long visit__resolvedKey;
    /**
     * Not serialized, so instances rebuilt from JSON must be reattached with __setDaoSession
     * before DAO calls.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient MvLnsAudioNoteDao myDao;

    public MvLnsAudioNoteBase() {
    }

    public MvLnsAudioNoteBase(Long id) {
        this.id = id;
    }

    public MvLnsAudioNoteBase(Long id, String uri, Long visitId) {
        this.id = id;
        this.uri = uri;
        this.visitId = visitId;
    }

    /**
     * Attaches this entity to the given DAO session, or detaches it when null.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMvLnsAudioNoteDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Long getVisitId() {
        return visitId;
    }

    public void setVisitId(Long visitId) {
        this.visitId = visitId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public MvLns getVisit() {
        // Reloads when visitId has changed since the last load, e.g. key 3 with visitId 4. A null
        // visitId queries on every call.
        if (visit__resolvedKey == null || !visit__resolvedKey.equals(visitId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            visit = daoSession.getMvLnsDao().load(visitId);
            visit__resolvedKey = visitId;
        }
        return visit;
    }

    public void setVisit(MvLns visit) {
        this.visit = visit;
        // Keeps visitId and the cache key equal to the given visit's id, so no query follows.
        visitId = visit == null ? null : visit.getId();
        visit__resolvedKey = visitId;
    }

    /**
     * Deletes this entity. It must be attached to a DAO context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this to be an MvLnsAudioNote.
        myDao.delete((MvLnsAudioNote) this);
    }

    /**
     * Updates this entity. It must be attached to a DAO context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MvLnsAudioNote) this);
    }

    /**
     * Reloads this entity. It must be attached to a DAO context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MvLnsAudioNote) this);
    }

    /**
     * Copies the non-null values and the resolved relation of the given entity into this one.
     *
     * @param t Instance of the same entity element
     */
    public void updateNotNull(MvLnsAudioNote t) {
        // Skipping self-copy avoids needless relation loads.
        if (this == t) return;

        if (t.id != null) {
            id = t.id;
        }
        if (t.uri != null) {
            uri = t.uri;
        }
        if (t.visitId != null) {
            visitId = t.visitId;
        }
        // Throws DaoException if t is detached and its visit isn't cached. When a visit is found,
        // visitId becomes that visit's id.
        MvLns localVisit = t.getVisit();
        if (localVisit != null) {
            setVisit(t.getVisit());
        }
    }


    /**
     * Hook run before saving; empty by default.
     */
    public void onBeforeSave() {
    }
}
