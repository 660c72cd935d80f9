/*
 * Holds one annotation row: a note, a text span set by offsetStart and length, a stabilo flag, and
 * two foreign keys, visitId to an MvLns and fieldId to an LnsField. Each key has a cached object
 * and a resolved key, so getVisit and getField load from the DaoSession only when the key has
 * changed. The setters keep each key and its cache in step. delete, update, refresh and any load
 * need an attached session and throw DaoException without one. updateNotNull merges another
 * instance field by field and never clears a value.
 */
package com.alsadex.models;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsAnnotationNoteDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvLnsAnnotationNoteBase implements Parcelable {
    protected Long id;
    protected String note;
    protected String text;
    protected Integer offsetStart;
    protected Integer length;
    protected Boolean stabilo;
    protected Long visitId;
    protected Long fieldId;

    /**
     * Cached visit and the visitId it was loaded for; a mismatch with visitId makes getVisit
     * reload.
     */
    @JsonIgnore
    protected MvLns visit;
    @JsonIgnore
    protected Long visit__resolvedKey;

    /**
     * Same pairing for the field relation, checked against fieldId.
     */
    @JsonIgnore
    protected LnsField field;
    @JsonIgnore
    protected Long field__resolvedKey;

    /**
     * Transient and ignored by Jackson, so neither the session nor the DAO is serialized or
     * parceled.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient MvLnsAnnotationNoteDao myDao;

    public MvLnsAnnotationNoteBase() {
    }

    public MvLnsAnnotationNoteBase(Long id) {
        this.id = id;
    }

    public MvLnsAnnotationNoteBase(Long id, String note, String text, Integer offsetStart, Integer length, Boolean stabilo, Long visitId, Long fieldId) {
        this.id = id;
        this.note = note;
        this.text = text;
        this.offsetStart = offsetStart;
        this.length = length;
        this.stabilo = stabilo;
        this.visitId = visitId;
        this.fieldId = fieldId;
    }

    /**
     * Attaches this entity to the given DAO session, or detaches it when null.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, and every DAO-backed call then throws.
        myDao = daoSession != null ? daoSession.getMvLnsAnnotationNoteDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getOffsetStart() {
        return offsetStart;
    }

    public void setOffsetStart(Integer startOffset) {
        // The parameter name differs from the field, but the value is stored in offsetStart.
        this.offsetStart = startOffset;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Boolean getStabilo() {
        return stabilo;
    }

    public void setStabilo(Boolean stabilo) {
        this.stabilo = stabilo;
    }

    public Long getVisitId() {
        return visitId;
    }

    public void setVisitId(Long visitId) {
        this.visitId = visitId;
    }

    public Long getFieldId() {
        return fieldId;
    }

    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public MvLns getVisit() {
        // Loads only when unresolved or when visitId has changed; with visitId null the resolved
        // key stays null, so every call reaches the DAO again.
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
        // The key follows the object and is marked resolved, so the next getVisit does not load.
        visitId = visit == null ? null : visit.getId();
        visit__resolvedKey = visitId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public LnsField getField() {
        // Same rule as getVisit, keyed by fieldId and loaded through the LnsField DAO.
        if (field__resolvedKey == null || !field__resolvedKey.equals(fieldId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            field = daoSession.getLnsFieldDao().load(fieldId);
            field__resolvedKey = fieldId;
        }
        return field;
    }

    public void setField(LnsField field) {
        this.field = field;
        fieldId = field == null ? null : field.getId();
        field__resolvedKey = fieldId;
    }

    /**
     * Deletes this entity. It must be attached to a DAO context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast assumes the instance is an MvLnsAnnotationNote; any other subclass gets a
        // ClassCastException.
        myDao.delete((MvLnsAnnotationNote) this);
    }

    /**
     * Updates this entity. It must be attached to a DAO context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MvLnsAnnotationNote) this);
    }

    /**
     * Reloads this entity. It must be attached to a DAO context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MvLnsAnnotationNote) this);
    }

    /**
     * Copies the non-null values and the resolved relations of the given entity into this one.
     */
    public void updateNotNull(MvLnsAnnotationNote t) {
        if (this == t) return;
        if (t.id != null) {
            id = t.id;
        }
        if (t.note != null) {
            note = t.note;
        }
        if (t.text != null) {
            text = t.text;
        }
        if (t.offsetStart != null) {
            offsetStart = t.offsetStart;
        }
        if (t.length != null) {
            length = t.length;
        }
        if (t.stabilo != null) {
            stabilo = t.stabilo;
        }
        if (t.visitId != null) {
            visitId = t.visitId;
        }
        if (t.fieldId != null) {
            fieldId = t.fieldId;
        }
        // Both relation getters run on t, so t must be attached unless both relations are already
        // resolved for its keys. Each relation found also overwrites the matching key here.
        MvLns localVisit = t.getVisit();
        if (localVisit != null) {
            setVisit(t.getVisit());
        }
        LnsField localField = t.getField();
        if (localField != null) {
            setField(t.getField());
        }
    }


    /**
     * Hook run before saving; empty by default.
     */
    public void onBeforeSave() {
    }
}
