/*
 * Holds a photo note's id, uri and the visitId key of its MvLns visit, and offers active-entity
 * operations once a DaoSession is attached. __setDaoSession stores the session and the note DAO;
 * until then getVisit, delete, update and refresh throw DaoException. getVisit loads the visit
 * lazily and caches it, with visit__resolvedKey remembering which visitId the cache belongs to,
 * and setVisit writes the object, the key and the marker together so they stay in step.
 * updateNotNull merges another note into this one field by field.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsPhotoNoteDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvLnsPhotoNoteBase {

    protected Long id;
    protected String uri;
    /**
     * Foreign key of the visit; getVisit compares it with visit__resolvedKey to decide whether the
     * cached visit is stale.
     */
    protected Long visitId;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient MvLnsPhotoNoteDao myDao;

    @JsonIgnore
    protected MvLns visit;
    /**
     * The visitId the cached visit was loaded or set for; null means nothing is cached, so the
     * next getVisit goes to the DAO.
     */
    @JsonIgnore
    protected Long visit__resolvedKey;

    public MvLnsPhotoNoteBase() {
    }

    public MvLnsPhotoNoteBase(Long id) {
        this.id = id;
    }

    public MvLnsPhotoNoteBase(Long id, String uri, Long visitId) {
        this.id = id;
        this.uri = uri;
        this.visitId = visitId;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the note: myDao becomes null too, so later delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getMvLnsPhotoNoteDao() : null;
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

    /** To-one relationship, resolved on first access. */
    public MvLns getVisit() {
        // Example: visit loaded for visitId 7, then setVisitId(9); 7 does not equal 9, so it loads
        // again. With visitId null the key stays null and every call reloads.
        if (visit__resolvedKey == null || !visit__resolvedKey.equals(visitId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvLns visitNew = daoSession.getMvLnsDao().load(visitId);
            visit = visitNew;
            visit__resolvedKey = visitId;
        }
        return visit;
    }

    public void setVisit(MvLns visit) {
        this.visit = visit;
        // Setting null clears visitId and the key, so the next getVisit needs a session again.
        visitId = visit == null ? null : visit.getId();
        visit__resolvedKey = visitId;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this object to be an MvLnsPhotoNote, the type the DAO works on.
        myDao.delete((MvLnsPhotoNote) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MvLnsPhotoNote) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MvLnsPhotoNote) this);
    }

    /**
     * Update only values that are not null
     */
    public void updateNotNull(final MvLnsPhotoNote newEntity) {
        if (this == newEntity) {
            return;
        }

        if (newEntity.id != null) {
            this.id = newEntity.id;
        }
        if (newEntity.uri != null) {
            this.uri = newEntity.uri;
        }
        if (newEntity.visitId != null) {
            this.visitId = newEntity.visitId;
        }
        // getVisit on newEntity throws DaoException if newEntity is detached and its visit was
        // never resolved or set.
        if (newEntity.getVisit() != null) {
            this.setVisit(newEntity.getVisit());
        }
    }

    public void onBeforeSave() {
    }
}
