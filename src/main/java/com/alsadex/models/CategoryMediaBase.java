package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.CategoryMediaDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Category entity base whose parent, children and medias relations are loaded lazily through the
 * DAO session. Unknown JSON properties are skipped during parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true) public abstract class CategoryMediaBase extends AbstractPojo {

    protected Long id;
    protected String name;
    protected Integer count;
    protected Integer prio;
    protected Long evt_id;
    protected Long parentId;

    /**
     * Excluded from JSON and Java serialization. A null session marks the entity as detached, so
     * every lazy getter and delete, update and refresh then throw DaoException.
     */
    @JsonIgnore protected transient DaoSession daoSession;
    @JsonIgnore protected transient CategoryMediaDao myDao;

    @JsonIgnore protected CategoryMedia parent;
    /**
     * The parentId that the cached parent was loaded for. When setParentId changes the id, the
     * next getParent call reloads.
     */
    @JsonIgnore protected Long parent__resolvedKey;

    @JsonIgnore
    protected List<CategoryMedia> children;

    @JsonIgnore
    protected List<AMediaCate> medias;

    public CategoryMediaBase() {
    }

    public CategoryMediaBase(Long id) {
        this.id = id;
    }

    public CategoryMediaBase(Long id, String name, Integer count, Integer prio, Long evt_id, Long parentId) {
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
        myDao = daoSession != null ? daoSession.getCategoryMediaDao() : null;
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
    public CategoryMedia getParent() {
        // Loads when nothing is cached yet or when parentId has changed since the last load. With
        // a null parentId the key also stays null, so each call queries again and needs a session.
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(parentId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            parent = daoSession.getCategoryMediaDao().load(parentId);
            parent__resolvedKey = parentId;
        }
        return parent;
    }

    public void setParent(CategoryMedia parent) {
        this.parent = parent;
        // Keeps the cache key equal to parentId so getParent returns this object without a query.
        // A parent with a null id clears both.
        parentId = parent == null ? null : parent.getId();
        parent__resolvedKey = parentId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<CategoryMedia> getChildren() {
        // Cached after the first query, so rows added later are not seen until resetChildren.
        if (children == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            children = daoSession.getCategoryMediaDao()._queryCategoryMedia_Children(id);
        }
        return children;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildren() {
        children = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AMediaCate> getMedias() {
        if (medias == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            medias = daoSession.getAMediaCateDao()._queryCategoryMedia_Medias(id);
        }
        return medias;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMedias() {
        medias = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((CategoryMedia) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((CategoryMedia) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((CategoryMedia) this);
    }

    /**
     * Copies only the fields that are non-null in other, so a null there never erases a value
     * here. The id is copied too.
     */
    public void updateNotNull(CategoryMedia other) {
        // With the same instance there is nothing to copy.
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

        // Runs after the parentId copy, so setParent overwrites parentId with the parent's own id.
        // The getters on other may query the database and throw DaoException when other is
        // detached and has nothing cached.
        if(other.getParent() != null) {
            this.setParent(other.getParent());
        }

        if(other.getChildren() != null) {
            // The list is shared with other, not copied.
            this.children=other.getChildren();
        }
        if(other.getMedias() != null) {
            this.medias=other.getMedias();
        }

    }

    /**
     * Empty by default, so nothing happens here unless a subclass overrides it.
     */
    public void onBeforeSave(){
    }

}
