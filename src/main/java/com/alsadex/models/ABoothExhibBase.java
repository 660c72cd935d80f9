/*
 * Persistent link row that joins a booth and an exhibitor by their ids, with lazily loaded, cached
 * to-one references to both. A DaoSession must be attached through __setDaoSession before the
 * relation getters can load, or delete, update and refresh can run; without one they throw
 * DaoException. Each relation keeps a resolved key, the foreign id its cached object was loaded
 * for, so changing that id makes the cache stale.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.ABoothExhibDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ABoothExhibBase extends com.alsadex.entities.AbstractPojo {

    protected Long id;
    protected Long boothId;
    protected Long exhId;

    /**
     * Cached objects and their resolved keys are left out of JSON, so only the raw ids are read or
     * written.
     */
    @JsonIgnore
    protected Exhibitor exhibitor;
    @JsonIgnore
    protected Long exhibitor__resolvedKey;

    @JsonIgnore
    protected Booth booth;
    @JsonIgnore
    protected Long booth__resolvedKey;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient ABoothExhibDao myDao;

    @JsonIgnore
    protected transient DaoSession daoSession;

    public ABoothExhibBase() {
    }

    public ABoothExhibBase(Long id) {
        this.id = id;
    }

    public ABoothExhibBase(Long id, Long boothId, Long exhId) {
        this.id = id;
        this.boothId = boothId;
        this.exhId = exhId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getABoothExhibDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBoothId() {
        return boothId;
    }

    public void setBoothId(Long boothId) {
        this.boothId = boothId;
    }

    public Long getExhId() {
        return exhId;
    }

    public void setExhId(Long exhId) {
        this.exhId = exhId;
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        // Reloads when nothing has been resolved yet or exhId has changed since. If setExhId moves
        // exhId from 5 to 7, the key 5 no longer equals 7 and the exhibitor is loaded again. A
        // null exhId leaves the key null, so every call queries.
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(exhId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            exhibitor = daoSession.getExhibitorDao().load(exhId);
            exhibitor__resolvedKey = exhId;
        }
        return exhibitor;
    }

    /**
     * Keeps exhId and the resolved key in step with the object, so the next getExhibitor returns
     * it without a query; passing null clears both.
     */
    public void setExhibitor(Exhibitor newExhibitor) {
        exhibitor = newExhibitor;
        exhId = newExhibitor == null ? null : newExhibitor.getId();
        exhibitor__resolvedKey = exhId;
    }

    /** To-one relationship, resolved on first access. */
    public Booth getBooth() {
        if (booth__resolvedKey == null || !booth__resolvedKey.equals(boothId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            booth = daoSession.getBoothDao().load(boothId);
            booth__resolvedKey = boothId;
        }
        return booth;
    }

    public void setBooth(Booth newBooth) {
        booth = newBooth;
        boothId = newBooth == null ? null : newBooth.getId();
        booth__resolvedKey = boothId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast requires this instance to be an ABoothExhib, the DAO's entity type.
        myDao.delete((ABoothExhib) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((ABoothExhib) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((ABoothExhib) this);
    }

    /**
     * Copies each non-null id from _entity and does nothing when given itself. The relation
     * getters on _entity may query its DAO, and they throw DaoException if it is detached with an
     * unresolved relation. When they return objects, those objects' ids overwrite the ids just
     * copied.
     */
    public void updateNotNull(ABoothExhib _entity){
    	if(this != _entity){
            if(_entity.id != null) id = _entity.id;
            if(_entity.boothId != null) boothId = _entity.boothId;
            if(_entity.exhId != null) exhId = _entity.exhId;            
            if(_entity.getExhibitor() != null) setExhibitor(_entity.getExhibitor());
            if(_entity.getBooth() != null) setBooth(_entity.getBooth());
    	}
    }   
    
    public void onBeforeSave(){
    	
    }

}
