package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.CategoryExhibDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Category that forms a tree through parentId. Parent and children are both loaded from the same
 * CategoryExhib DAO.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class CategoryExhibBase extends AbstractPojo {

    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient CategoryExhibDao myDao;

    protected Long id;
    protected String name;
    protected Integer count;
    protected Integer prio;
    protected Long evt_id;
    protected Long parentId;

    @JsonIgnore
    protected CategoryExhib parent;
    /**
     * Holds the parentId the cached parent was loaded for. When it differs from parentId, the
     * parent is loaded again.
     */
    @JsonIgnore
    protected Long parent__resolvedKey;

    /**
     * Null means not queried yet. These lists are filled on first access and cleared only by their
     * reset methods.
     */
    @JsonIgnore
    protected List<CategoryExhib> children;
    @JsonIgnore
    protected List<AExhibCate> exhibitors;


    public CategoryExhibBase() {
    }

    public CategoryExhibBase(Long id) {
        this.id = id;
    }

    public CategoryExhibBase(Long id, String name, Integer count, Integer prio, Long evt_id, Long parentId) {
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
        myDao = daoSession != null ? daoSession.getCategoryExhibDao() : null;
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
    public CategoryExhib getParent() {
        // Reloads when unresolved or when parentId changed. A root category has a null parentId,
        // so every call goes back to the DAO.
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(parentId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryExhibDao targetDao = daoSession.getCategoryExhibDao();
            parent = targetDao.load(parentId);
            parent__resolvedKey = parentId;
        }
        return parent;
    }

    public void setParent(CategoryExhib parent) {
        this.parent = parent;
        // Passing null makes this a root category and marks that state as resolved.
        parentId = parent == null ? null : parent.getId();
        parent__resolvedKey = parentId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<CategoryExhib> getChildren() {
        // The result is cached after the first query, so newly added children stay invisible until
        // resetChildren.
        if (children == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Looks up categories whose parent is this id. The returned list is kept, and edits to
            // it are not saved.
            List<CategoryExhib> arr = daoSession.getCategoryExhibDao()._queryCategoryExhib_Children(id);
            children = arr;
        }
        return children;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildren() {
        children = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AExhibCate> getExhibitors() {
        if (exhibitors == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Looks up exhibitor links for this category's id, which are cached like children.
            List<AExhibCate> arr = daoSession.getAExhibCateDao()._queryCategoryExhib_Exhibitors(id);
            exhibitors = arr;
        }
        return exhibitors;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetExhibitors() {
        exhibitors = null;
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete((CategoryExhib) this);
    }

    /** Updates this entity through its DAO. Entity must be attached to a DAO context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update((CategoryExhib) this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to a DAO context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh((CategoryExhib) this);
    }

    /**
     * Merges obj's non-null fields into this entity. Nulls in obj never clear a value here.
     * Reading obj's relations queries through obj's session and throws DaoException if obj is
     * detached and they are not yet loaded.
     */
    public void updateNotNull(CategoryExhib obj) {
    	if(this == obj)
    		return;

        if(obj.id != null)
            this.id = obj.id;
        if(obj.name != null)
            this.name = obj.name;
        if(obj.count != null)
            this.count = obj.count;
        if(obj.prio != null)
            this.prio = obj.prio;
        if(obj.evt_id != null)
            this.evt_id = obj.evt_id;
        if(obj.parentId != null)
            this.parentId = obj.parentId;


        // Runs after the id copy, so parentId ends up equal to the loaded parent's id.
        if(obj.getParent() != null)
            this.setParent(obj.getParent());

        // Assigns obj's list instances, so both categories then share the same children and
        // exhibitor lists.
        if(obj.getChildren() != null)
            this.children = obj.getChildren();

        if(obj.getExhibitors() != null)
            this.exhibitors = obj.getExhibitors();    	
    }    
    
	/**
	 * Hook that does nothing for this entity.
	 */
	public void onBeforeSave() { }
	
}
