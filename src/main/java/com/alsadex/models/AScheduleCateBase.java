/*
 * Holds one row linking a schedule item to a schedule category, with an evt_id column, and lazily
 * loads the linked ScheduleItem and CategoryScheduler through a DAO session. Each link keeps a
 * foreign key, a cached object and a resolved key. A getter reloads when the resolved key is null
 * or no longer matches the foreign key. A setter fixes all three from the object given.
 * __setDaoSession must come first, or lazy loads and persistence calls throw DaoException.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.AScheduleCateDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON properties are skipped; JSON carries only the four ids, since session, DAO, caches
 * and resolved keys are JSON-ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AScheduleCateBase extends AbstractPojo  {

    protected Long id;

    protected Long evt_id;

    protected Long schId;

    protected Long cateId;

    /**
     * Transient, so Java serialization leaves the session out and the entity comes back detached.
     */
    @JsonIgnore
    protected  transient DaoSession daoSession;

    @JsonIgnore
    protected  transient AScheduleCateDao myDao;

    @JsonIgnore
    protected  Long scheduler__resolvedKey;

    @JsonIgnore
    protected  Long category__resolvedKey;

    @JsonIgnore
    protected  ScheduleItem scheduler;

    @JsonIgnore
    protected  CategoryScheduler category;

    public AScheduleCateBase() {
    }

    public AScheduleCateBase(Long id) {
        this.id = id;
    }

    public AScheduleCateBase(Long id, Long evt_id, Long schId, Long cateId) {
        this.id = id;
        this.evt_id = evt_id;
        this.schId = schId;
        this.cateId = cateId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session clears myDao too, so both persistence calls and needed loads then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAScheduleCateDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public Long getSchId() {
        return schId;
    }

    public void setSchId(Long schId) {
        this.schId = schId;
    }

    public Long getCateId() {
        return cateId;
    }

    public void setCateId(Long cateId) {
        this.cateId = cateId;
    }

    /** To-one relationship, resolved on first access. */
    public ScheduleItem getScheduler() {
        // Example: schId 3 with no cache loads schedule item 3 and records 3; a second call with
        // schId still 3 skips the DAO, while setSchId(8) forces a load of 8. Once resolved, the
        // cached item is returned even after detaching.
        if (scheduler__resolvedKey == null || !scheduler__resolvedKey.equals(schId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            scheduler = daoSession.getScheduleItemDao().load(schId);
            scheduler__resolvedKey = schId;
        }
        return scheduler;
    }

    public void setScheduler(ScheduleItem scheduler) {
        this.scheduler = scheduler;
        // A null scheduler clears schId and the resolved key, so the next getScheduler queries
        // with a null key.
        schId = scheduler == null ? null : scheduler.getId();
        scheduler__resolvedKey = schId;
    }

    /** To-one relationship, resolved on first access. */
    public CategoryScheduler getCategory() {
        // The CategoryScheduler DAO is queried with cateId, under the same staleness rule.
        if (category__resolvedKey == null || !category__resolvedKey.equals(cateId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            category = daoSession.getCategorySchedulerDao().load(cateId);
            category__resolvedKey = cateId;
        }
        return category;
    }

    public void setCategory(CategoryScheduler category) {
        this.category = category;
        cateId = category == null ? null : category.getId();
        category__resolvedKey = cateId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast needs the runtime object to be an AScheduleCate, else ClassCastException.
        myDao.delete((AScheduleCate) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((AScheduleCate) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((AScheduleCate) this);
    }
    
    public void updateNotNull(AScheduleCate pojo) {
        // Only non-null fields of pojo are copied, so a partial pojo merges without erasing
        // values; passing this itself does nothing.
        if (this != pojo) {
                        if(pojo.id != null) {
                this.id = pojo.id;
            }
                        if(pojo.evt_id != null) {
                this.evt_id = pojo.evt_id;
            }
                        if(pojo.schId != null) {
                this.schId = pojo.schId;
            }
                        if(pojo.cateId != null) {
                this.cateId = pojo.cateId;
            }
            // pojo.getScheduler may load through pojo's session or throw DaoException when pojo is
            // detached and unresolved; a non-null item then overwrites the schId copied above with
            // its own id.
            if(pojo.getScheduler() != null) {
                setScheduler(pojo.getScheduler());
            }
            if(pojo.getCategory() != null) {
                setCategory(pojo.getCategory());
            }
        }
    }
    
    /**
     * Left empty, so nothing changes before a save.
     */
    @Override
    public void onBeforeSave() {

    }
}
