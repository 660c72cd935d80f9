/*
 * Holds a written note's id, text and the visitId of its MvLns visit, with active-entity
 * operations that need an attached DaoSession. __setDaoSession stores the session and the
 * written-note DAO; getVisit, delete, update and refresh throw DaoException while those are null.
 * getVisit loads the visit on demand and caches it, using visit__resolvedKey to tell whether the
 * cache still matches visitId, and setVisit changes object, key and marker together. updateNotNull
 * merges the non-null values of another written note.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsWrittenNoteDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvLnsWrittenNoteBase {

    protected Long id;
    protected String writtenNote;
    /**
     * Foreign key of the visit; a change here makes getVisit reload because it no longer equals
     * visit__resolvedKey.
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
    protected transient MvLnsWrittenNoteDao myDao;

    @JsonIgnore
    protected MvLns visit;
    /**
     * The visitId the cached visit was loaded or set for; null means the next getVisit must load.
     */
    @JsonIgnore
    protected Long visit__resolvedKey;

    public MvLnsWrittenNoteBase() {
    }

    public MvLnsWrittenNoteBase(Long id) {
        this.id = id;
    }

    public MvLnsWrittenNoteBase(Long id, String writtenNote, Long visitId) {
        this.id = id;
        this.writtenNote = writtenNote;
        this.visitId = visitId;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the note, so myDao is null as well and the DAO calls throw.
        myDao = daoSession != null ? daoSession.getMvLnsWrittenNoteDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWrittenNote() {
        return writtenNote;
    }

    public void setWrittenNote(String writtenNote) {
        this.writtenNote = writtenNote;
    }

    public Long getVisitId() {
        return visitId;
    }

    public void setVisitId(Long visitId) {
        this.visitId = visitId;
    }

    /** To-one relationship, resolved on first access. */
    public MvLns getVisit() {
        // Example: visit cached for visitId 2, then setVisitId(8); the key 2 does not equal 8, so
        // the visit is loaded for 8. With visitId null the key stays null and every call reloads.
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
        // Setting null clears visitId and the key, so a later getVisit needs a session again.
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
        // The cast requires this object to be an MvLnsWrittenNote, the type the DAO works on.
        myDao.delete((MvLnsWrittenNote) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MvLnsWrittenNote) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MvLnsWrittenNote) this);
    }

    /**
     * Update only values that are not null
     */
    public void updateNotNull(final MvLnsWrittenNote newEntity) {
        if (this == newEntity) {
            return;
        }

        // Null in newEntity means no value, so this merge can set fields but never clear them; for
        // example a newEntity holding only text changes writtenNote and leaves the rest.
        if (newEntity.id != null) {
            this.id = newEntity.id;
        }
        if (newEntity.writtenNote != null) {
            this.writtenNote = newEntity.writtenNote;
        }
        if (newEntity.visitId != null) {
            this.visitId = newEntity.visitId;
        }
        // Throws DaoException when newEntity is detached and its visit was never resolved or set.
        if (newEntity.getVisit() != null) {
            this.setVisit(newEntity.getVisit());
        }
    }

    public void onBeforeSave() {
    }
}
