package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.CategoryProductDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Product category entity base whose parent, children and products relations are fetched lazily
 * through the DAO session. Unlike the media and scheduler categories, count is held as a String.
 */
@JsonIgnoreProperties(ignoreUnknown = true) public abstract class CategoryProductBase extends AbstractPojo {

    protected Long id;
    protected String name;
    protected String count;
    protected Integer prio;
    protected Long evt_id;
    protected Long parentId;

    /**
     * Transient and excluded from JSON. A null session marks the entity as detached, which makes
     * the lazy getters and delete, update and refresh throw DaoException.
     */
    @JsonIgnore protected transient DaoSession daoSession;
    @JsonIgnore protected transient CategoryProductDao myDao;

    @JsonIgnore protected CategoryProduct parent;
    /**
     * The id for which parent was last loaded. A mismatch with parentId forces a reload.
     */
    @JsonIgnore protected Long parent__resolvedKey;

    @JsonIgnore
    protected List<CategoryProduct> children;

    @JsonIgnore
    protected List<AProductCate> products;

    public CategoryProductBase() {
    }

    public CategoryProductBase(Long id) {
        this.id = id;
    }

    public CategoryProductBase(Long id, String name, String count, Integer prio, Long evt_id, Long parentId) {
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
        myDao = daoSession != null ? daoSession.getCategoryProductDao() : null;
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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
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
    public CategoryProduct getParent() {
        // A null parentId keeps the key null, so the DAO is asked on every call and a session is
        // required.
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(parentId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            parent = daoSession.getCategoryProductDao().load(parentId);
            parent__resolvedKey = parentId;
        }
        return parent;
    }

    public void setParent(CategoryProduct parent) {
        this.parent = parent;
        // Setting both ids here marks the given parent as already resolved, so no load follows.
        parentId = parent == null ? null : parent.getId();
        parent__resolvedKey = parentId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<CategoryProduct> getChildren() {
        if (children == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            children = daoSession.getCategoryProductDao()._queryCategoryProduct_Children(id);
        }
        return children;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildren() {
        children = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AProductCate> getProducts() {
        // Queried once and then cached. Call resetProducts to pick up rows added since.
        if (products == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            products = daoSession.getAProductCateDao()._queryCategoryProduct_Products(id);
        }
        return products;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProducts() {
        products = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((CategoryProduct) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((CategoryProduct) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((CategoryProduct) this);
    }

    /**
     * Merges the non-null fields of other into this, including the id. Null fields leave the
     * existing values alone.
     */
    public void updateNotNull(CategoryProduct other) {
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

        // Comes after the parentId copy, so the parent's id wins. Reading other's relations may
        // query the database and throw DaoException if other is detached and has no cached values.
        if(other.getParent() != null) {
            this.setParent(other.getParent());
        }

        if(other.getChildren() != null) {
            this.children=other.getChildren();
        }
        if(other.getProducts() != null) {
            // Shares other's list instance instead of copying it.
            this.products=other.getProducts();
        }

    }

    /**
     * Empty by default, so nothing happens here unless a subclass overrides it.
     */
    public void onBeforeSave(){
    }

}
