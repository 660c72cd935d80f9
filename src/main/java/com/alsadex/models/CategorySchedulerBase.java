package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.CategorySchedulerDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Scheduler category entity base. Its parent, children and schedulers relations are resolved on
 * demand through the DAO session, and unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true) public abstract class CategorySchedulerBase extends AbstractPojo {

    protected Long id;
    protected String name;
    protected Integer count;
    protected Integer prio;
    protected Long evt_id;
    protected Long parentId;

    /**
     * Never serialized. While the session is null, the lazy getters and delete, update and refresh
     * throw DaoException.
     */
    @JsonIgnore protected transient DaoSession daoSession;
    @JsonIgnore protected transient CategorySchedulerDao myDao;

    @JsonIgnore protected CategoryScheduler parent;
    /**
     * Remembers which parentId produced the cached parent. If parentId differs, getParent loads
     * again.
     */
    @JsonIgnore protected Long parent__resolvedKey;

    @JsonIgnore
    protected List<CategoryScheduler> children;

    @JsonIgnore
    protected List<AScheduleCate> schedulers;

    public CategorySchedulerBase() {
    }

    public CategorySchedulerBase(Long id) {
        this.id = id;
    }

    public CategorySchedulerBase(Long id, String name, Integer count, Integer prio, Long evt_id, Long parentId) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.prio = prio;
        this.evt_id = evt_id;
        this.parentId = parentId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCategorySchedulerDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    /** To-one relationship, resolved on first access. */
    public CategoryScheduler getParent() {
        // When parentId is null the key stays null as well, so every call reaches the DAO and
        // fails without a session.
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(parentId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            parent = daoSession.getCategorySchedulerDao().load(parentId);
            parent__resolvedKey = parentId;
        }
        return parent;
    }

    public void setParent(CategoryScheduler parent) {
        this.parent = parent;
        // Syncing parentId and the cache key lets getParent return this instance directly. A
        // parent whose id is null leaves both null.
        parentId = parent == null ? null : parent.getId();
        parent__resolvedKey = parentId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<CategoryScheduler> getChildren() {
        if (children == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            children = daoSession.getCategorySchedulerDao()._queryCategoryScheduler_Children(id);
        }
        return children;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildren() {
        children = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AScheduleCate> getSchedulers() {
        // The first call queries and caches the result. resetSchedulers forces a fresh query.
        if (schedulers == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            schedulers = daoSession.getAScheduleCateDao()._queryCategoryScheduler_Schedulers(id);
        }
        return schedulers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSchedulers() {
        schedulers = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((CategoryScheduler) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((CategoryScheduler) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((CategoryScheduler) this);
    }

    /**
     * Overwrites a field only when other holds a non-null value for it, and the id is included.
     * Nulls in other are ignored.
     */
    public void updateNotNull(CategoryScheduler other) {
        if (this == other) {
            return;
        }

        if(other.id != null) {
            this.id=other.id;
        }
        if(other.name != null) {
            this.name=other.name;
        }
        if(other.count != null) {
            this.count=other.count;
        }
        if(other.prio != null) {
            this.prio=other.prio;
        }
        if(other.evt_id != null) {
            this.evt_id=other.evt_id;
        }
        if(other.parentId != null) {
            this.parentId=other.parentId;
        }

        // Because this follows the parentId copy, the parent's id overrides it. Other's relation
        // getters may hit the database and throw DaoException if other is detached and nothing is
        // cached.
        if(other.getParent() != null) {
            this.setParent(other.getParent());
        }

        if(other.getChildren() != null) {
            // Assigns other's list reference, so both entities share one list.
            this.children=other.getChildren();
        }
        if(other.getSchedulers() != null) {
            this.schedulers=other.getSchedulers();
        }

    }

    /**
     * Empty by default, so nothing happens here unless a subclass overrides it.
     */
    public void onBeforeSave(){
    }

}
