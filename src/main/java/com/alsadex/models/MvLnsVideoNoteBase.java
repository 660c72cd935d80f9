/*
 * Holds a video note's id, uri and the visitId of its MvLns visit, and performs delete, update,
 * refresh and relation loading through an attached DaoSession. __setDaoSession must run first;
 * each of those calls throws DaoException while the session or DAO is null. The visit is loaded on
 * first getVisit and cached, and visit__resolvedKey records which visitId the cache matches, so
 * changing visitId makes the next call reload. updateNotNull copies the non-null values of another
 * note into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsVideoNoteDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvLnsVideoNoteBase {

    protected Long id;
    protected String uri;
    /**
     * Foreign key of the visit, checked against visit__resolvedKey on each getVisit.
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
    protected transient MvLnsVideoNoteDao myDao;

    @JsonIgnore
    protected MvLns visit;
    /**
     * The visitId the cached visit belongs to; null forces a load on the next getVisit.
     */
    @JsonIgnore
    protected Long visit__resolvedKey;

    public MvLnsVideoNoteBase() {
    }

    public MvLnsVideoNoteBase(Long id) {
        this.id = id;
    }

    public MvLnsVideoNoteBase(Long id, String uri, Long visitId) {
        this.id = id;
        this.uri = uri;
        this.visitId = visitId;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the note, clearing both the session and myDao.
        myDao = daoSession != null ? daoSession.getMvLnsVideoNoteDao() : null;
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
        // Example: cache filled for visitId 4, then setVisitId(6) makes the key 4 differ from 6,
        // so the visit is reloaded. A null visitId leaves the key null, so each call goes to the
        // DAO.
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
        // A null visit also clears visitId and the key, so the note then points at no visit.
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
        // The cast requires this object to be an MvLnsVideoNote, the type the DAO works on.
        myDao.delete((MvLnsVideoNote) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MvLnsVideoNote) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MvLnsVideoNote) this);
    }

    /**
     * Update only values that are not null
     */
    public void updateNotNull(final MvLnsVideoNote newEntity) {
        if (this == newEntity) {
            return;
        }

        // A field can be set but never cleared by this merge, since null in newEntity means no
        // value.
        if (newEntity.id != null) {
            this.id = newEntity.id;
        }
        if (newEntity.uri != null) {
            this.uri = newEntity.uri;
        }
        if (newEntity.visitId != null) {
            this.visitId = newEntity.visitId;
        }
        // Throws DaoException when newEntity is detached and its visit is neither resolved nor
        // set; a returned visit also overwrites visitId and the key through setVisit.
        if (newEntity.getVisit() != null) {
            this.setVisit(newEntity.getVisit());
        }
    }

    public void onBeforeSave() {
    }
}
