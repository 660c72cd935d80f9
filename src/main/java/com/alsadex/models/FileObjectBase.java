package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.FileObjectDao;

import de.greenrobot.dao.DaoException;

/**
 * Unlike DesignBase this does not extend AbstractPojo, so onBeforeSave overrides nothing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class FileObjectBase {

    protected Long id;
    protected String type;
    protected String thumb;
    protected String url;
    protected Long fieldId;

    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient FileObjectDao myDao;

    /**
     * Cached related field. lnsField__resolvedKey records the fieldId it was loaded for.
     */
    @JsonIgnore
    protected LnsField lnsField;
    @JsonIgnore
    protected Long lnsField__resolvedKey;

    public FileObjectBase() {
    }

    public FileObjectBase(Long id) {
        this.id = id;
    }

    public FileObjectBase(Long id, String type, String thumb, String url, Long fieldId) {
        this.id = id;
        this.type = type;
        this.thumb = thumb;
        this.url = url;
        this.fieldId = fieldId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFileObjectDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
    public LnsField getLnsField() {
        // The DAO is hit only when nothing is cached or fieldId has changed since the load. A
        // cached value is returned even without a session.
        if (lnsField__resolvedKey == null || !lnsField__resolvedKey.equals(fieldId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsField = daoSession.getLnsFieldDao().load(fieldId);
            // The key is recorded even when load returns null, so a missing row is not looked up
            // again until fieldId changes.
            lnsField__resolvedKey = fieldId;
        }
        return lnsField;
    }

    public void setLnsField(LnsField lnsField) {
        this.lnsField = lnsField;
        // Keeps fieldId and the cache in step. Passing null clears both, so the next getLnsField
        // goes back to the DAO.
        fieldId = lnsField == null ? null : lnsField.getId();
        lnsField__resolvedKey = fieldId;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast means calling this on a subclass other than FileObject throws
        // ClassCastException.
        myDao.delete((FileObject) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((FileObject) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((FileObject) this);
    }

    /**
     * Copies only the non-null fields of entity, including its id. A null entity throws
     * NullPointerException.
     */
    public void updateNotNull(FileObject entity) {
        if (this == entity) {
            return;
        }
        if (entity.id != null) {
            id = entity.id;
        }
        if (entity.type != null) {
            type = entity.type;
        }
        if (entity.thumb != null) {
            thumb = entity.thumb;
        }
        if (entity.url != null) {
            url = entity.url;
        }
        if (entity.fieldId != null) {
            fieldId = entity.fieldId;
        }
        // Only a related object already cached on entity for its current fieldId is copied, so no
        // session is needed. setLnsField then overwrites the fieldId copied above with the
        // related object's id.
        if (entity.lnsField != null && entity.fieldId != null && entity.fieldId.equals(entity.lnsField__resolvedKey)) {
            setLnsField(entity.lnsField);
        }
    }

    public void onBeforeSave() {
    }
}
