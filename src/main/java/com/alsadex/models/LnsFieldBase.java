/*
 * Holds one stored field record: a key, typed value slots (date, string, a string array kept as
 * one String, integer, double, boolean) and the keys of its owning entity and field description.
 * To-one relations load through the attached DaoSession and are cached with the key they were
 * loaded for, so a changed foreign key forces a reload. To-many lists are queried by id on first
 * access and kept until reset. __setDaoSession must run before relation loads or delete, update
 * and refresh, or those throw DaoException.
 */
package com.alsadex.models;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsFieldDao;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsFieldBase implements Parcelable {

    public LnsFieldBase() {
    }

    public LnsFieldBase(Long id) {
        this.id = id;
    }

    public LnsFieldBase(Long id, Date dateValue, String stringValue, String stringArrayValue, Integer intValue, Double doubleValue, Boolean booleanValue, String idEntity, String idFieldDescription) {
        this.id = id;
        this.dateValue = dateValue;
        this.stringValue = stringValue;
        this.stringArrayValue = stringArrayValue;
        this.intValue = intValue;
        this.doubleValue = doubleValue;
        this.booleanValue = booleanValue;
        this.idEntity = idEntity;
        this.idFieldDescription = idFieldDescription;
    }

    /**
     * The key, also used as the owner id when the annotation and file lists are queried.
     */
    protected Long id;
    protected Date dateValue;
    protected String stringValue;
    protected String stringArrayValue;
    protected Integer intValue;
    protected Double doubleValue;
    protected Boolean booleanValue;
    protected String idEntity;
    protected String idFieldDescription;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LnsFieldDao myDao;

    /**
     * Cached owning entity, valid only while lnsEntity__resolvedKey equals idEntity.
     */
    @JsonIgnore
    protected LnsEntity lnsEntity;
    /**
     * The idEntity value that lnsEntity was last loaded or set for; null means nothing is resolved
     * yet.
     */
    @JsonIgnore
    protected String lnsEntity__resolvedKey;

    @JsonIgnore
    protected LnsFieldDescription lnsFieldDescription;
    @JsonIgnore
    protected String lnsFieldDescription__resolvedKey;

    /**
     * null means not yet loaded; getAnnotations fills it and resetAnnotations clears it.
     */
    @JsonIgnore
    protected List<MvLnsAnnotationNote> annotations;
    @JsonIgnore
    protected List<FileObject> fileObjectList;

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the record: myDao becomes null too, so later relation loads and
        // delete, update or refresh throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLnsFieldDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getDateValue() {
        return dateValue;
    }

    public void setDateValue(Date dateValue) {
        this.dateValue = dateValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringArrayValue() {
        return stringArrayValue;
    }

    public void setStringArrayValue(String stringArrayValue) {
        this.stringArrayValue = stringArrayValue;
    }

    public Integer getIntValue() {
        return intValue;
    }

    public void setIntValue(Integer intValue) {
        this.intValue = intValue;
    }

    public Double getDoubleValue() {
        return doubleValue;
    }

    public void setDoubleValue(Double doubleValue) {
        this.doubleValue = doubleValue;
    }

    public Boolean getBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(Boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    public String getIdEntity() {
        return idEntity;
    }

    public void setIdEntity(String idEntity) {
        this.idEntity = idEntity;
    }

    public String getIdFieldDescription() {
        return idFieldDescription;
    }

    public void setIdFieldDescription(String idFieldDescription) {
        this.idFieldDescription = idFieldDescription;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public LnsEntity getLnsEntity() {
        // Reloads when no key has been resolved or idEntity has changed since. For example, a
        // cache loaded for key a is reloaded after setIdEntity(b), and the resolved key becomes b.
        // While idEntity is null the resolved key stays null, so every call goes back to the
        // session.
        if (lnsEntity__resolvedKey == null
                || !lnsEntity__resolvedKey.equals(idEntity)) {
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            lnsEntity = daoSession.getLnsEntityDao().load(idEntity);
            lnsEntity__resolvedKey = idEntity;
        }
        return lnsEntity;
    }

    /**
     * Sets the cache, the foreign key and the resolved key together, so the next getLnsEntity
     * returns this object without a session. Passing null clears the key, and the next get then
     * needs a session.
     */
    public void setLnsEntity(LnsEntity lnsEntity) {
        this.lnsEntity = lnsEntity;
        idEntity = lnsEntity == null ? null : lnsEntity.getId();
        lnsEntity__resolvedKey = idEntity;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public LnsFieldDescription getLnsFieldDescription() {
        // Same reload rule as getLnsEntity, keyed on idFieldDescription.
        if (lnsFieldDescription__resolvedKey == null
                || !lnsFieldDescription__resolvedKey.equals(idFieldDescription)) {
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            lnsFieldDescription = daoSession.getLnsFieldDescriptionDao()
                    .load(idFieldDescription);
            lnsFieldDescription__resolvedKey = idFieldDescription;
        }
        return lnsFieldDescription;
    }

    public void setLnsFieldDescription(LnsFieldDescription lnsFieldDescription) {
        this.lnsFieldDescription = lnsFieldDescription;
        idFieldDescription = lnsFieldDescription == null ? null
                : lnsFieldDescription.getId();
        lnsFieldDescription__resolvedKey = idFieldDescription;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<MvLnsAnnotationNote> getAnnotations() {
        // Synchronized, so a second caller waits and then finds the list already filled. The first
        // call needs a session and queries by id, and the result stays cached until
        // resetAnnotations sets it back to null.
        if (annotations == null) {
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            annotations = daoSession.getMvLnsAnnotationNoteDao()
                    ._queryLnsField_Annotations(id);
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
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<FileObject> getFileObjectList() {
        // Same load-once rule as getAnnotations, cleared by resetFileObjectList.
        if (fileObjectList == null) {
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            fileObjectList = daoSession.getFileObjectDao()
                    ._queryLnsField_FileObjectList(id);
        }
        return fileObjectList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetFileObjectList() {
        fileObjectList = null;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime object to be an LnsField, the type this DAO works on.
        myDao.delete((LnsField) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsField) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsField) this);
    }

    /**
     * Merges another field into this one, copying only values that are non-null in mField, so a
     * null never erases a value here. For example, stringValue a stays a when mField.stringValue
     * is null. Merging an object into itself does nothing.
     */
    public void updateNotNull(LnsField mField) {

        if (this != mField) {
            if (mField.id != null) id = mField.id;
            if (mField.dateValue != null) dateValue = mField.dateValue;
            if (mField.stringValue != null) stringValue = mField.stringValue;
            if (mField.stringArrayValue != null) stringArrayValue = mField.stringArrayValue;
            if (mField.intValue != null) intValue = mField.intValue;
            if (mField.doubleValue != null) doubleValue = mField.doubleValue;
            if (mField.booleanValue != null) booleanValue = mField.booleanValue;
            if (mField.idEntity != null) idEntity = mField.idEntity;
            if (mField.idFieldDescription != null) idFieldDescription = mField.idFieldDescription;
            // The relation getters run on mField, so mField must be attached or already have its
            // relations resolved, or this throws DaoException. This runs after the plain key copy,
            // so idEntity ends up as the loaded entity's id.
            if (mField.getLnsEntity() != null) setLnsEntity(mField.getLnsEntity());
            if (mField.getLnsFieldDescription() != null)
                setLnsFieldDescription(mField.getLnsFieldDescription());
            // The lists are shared by reference, not copied, so later changes to one list show on
            // both records.
            if (mField.getAnnotations() != null) annotations = mField.getAnnotations();
            if (mField.getFileObjectList() != null) fileObjectList = mField.getFileObjectList();
        }
    }

    // KEEP METHODS - put your custom methods here
    public void onBeforeSave() {
    }
    // KEEP METHODS END

}
