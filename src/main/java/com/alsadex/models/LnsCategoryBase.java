/*
 * Defines a category entity that Jackson fills from JSON keys such as _id, name, img, clr, prio
 * and sortId. greenDAO links it to a module, a parent category, a field description, a default
 * sort, its entity-category links and its child categories. Each to-one relation keeps the related
 * object next to the id it was loaded for, and reloads through the DaoSession when the id field no
 * longer matches. Each to-many list is queried once by this category's id and kept until its reset
 * method clears it. Every database load, and every delete, update or refresh, needs
 * __setDaoSession first or throws DaoException.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsCategoryDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsCategoryBase {

    @JsonProperty("_id")
    protected String id;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("img")
    protected String icon;
    @JsonProperty("clr")
    protected Integer color;
    @JsonProperty("prio")
    protected Integer prio;
    protected Integer count;
    @JsonProperty("sortId")
    protected Long defaultSortId;
    protected String idModule;
    protected String idCategoryParent;
    protected String idFieldDescription;
    @JsonIgnore
    protected LnsModule lnsModule;
    /**
     * Each __resolvedKey field records the id its related object was loaded or set for. null
     * counts as not resolved, even after a load for a null id.
     */
    @JsonIgnore
    protected String lnsModule__resolvedKey;
    @JsonIgnore
    protected LnsCategory categoryParent;
    @JsonIgnore
    protected String categoryParent__resolvedKey;
    @JsonIgnore
    protected LnsSort defaultSort;
    @JsonIgnore
    protected Long defaultSort__resolvedKey;
    @JsonIgnore
    protected LnsFieldDescription lnsFieldDescription;
    @JsonIgnore
    protected String lnsFieldDescription__resolvedKey;
    /**
     * Cached result of the entity-category query; null means it has not been loaded yet or was
     * reset.
     */
    @JsonIgnore
    protected List<ALnsEntityCategory> aLnsEntityCategoryList;
    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;
    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LnsCategoryDao myDao;

    /**
     * Cached child-category list, filled by getCategoriesChildren and cleared by
     * resetCategoriesChildren.
     */
    @JsonIgnore
    protected List<LnsCategory> categoriesChildren;

    public LnsCategoryBase() {
    }

    public LnsCategoryBase(String id) {
        this.id = id;
    }

    public LnsCategoryBase(String id, String name, String icon, Integer color, Integer prio, Integer count, Long defaultSortId, String idModule, String idCategoryParent, String idFieldDescription) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.color = color;
        this.prio = prio;
        this.count = count;
        this.defaultSortId = defaultSortId;
        this.idModule = idModule;
        this.idCategoryParent = idCategoryParent;
        this.idFieldDescription = idFieldDescription;
    }

    /** called by internal mechanisms, do not call yourself. */
    public  void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLnsCategoryDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Long getDefaultSortId() {
        return defaultSortId;
    }

    public void setDefaultSortId(Long defaultSortId) {
        this.defaultSortId = defaultSortId;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public String getIdCategoryParent() {
        return idCategoryParent;
    }

    public void setIdCategoryParent(String idCategoryParent) {
        this.idCategoryParent = idCategoryParent;
    }

    public String getIdFieldDescription() {
        return idFieldDescription;
    }

    public void setIdFieldDescription(String idFieldDescription) {
        this.idFieldDescription = idFieldDescription;
    }

    /** To-one relationship, resolved on first access. */
    public LnsSort getDefaultSort() {
        // Reloads when nothing was resolved yet or when defaultSortId changed since the last load;
        // for example, resolvedKey 5 with defaultSortId now 7 loads sort 7. A null defaultSortId
        // leaves resolvedKey null, so each call goes back to the DAO.
        if (defaultSort__resolvedKey == null || !defaultSort__resolvedKey.equals(defaultSortId)) {
            // The session check runs only on a cache miss, so a detached entity still returns a
            // sort that was already resolved.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            defaultSort = daoSession.getLnsSortDao().load(defaultSortId);
            defaultSort__resolvedKey = defaultSortId;
        }
        return defaultSort;
    }

    /**
     * Setting the object also sets defaultSortId and the resolved key to its id, so the next
     * getDefaultSort returns this object without loading. Passing null clears both the object and
     * the id.
     */
    public void setDefaultSort(LnsSort defaultSort) {
        this.defaultSort = defaultSort;
        defaultSortId = defaultSort == null ? null : defaultSort.getId();
        defaultSort__resolvedKey = defaultSortId;
    }

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        // Same resolve rule as getDefaultSort, keyed on idModule.
        if (lnsModule__resolvedKey == null  || !lnsModule__resolvedKey.equals(idModule)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsModule = daoSession.getLnsModuleDao().load(idModule);
            lnsModule__resolvedKey = idModule;
        }
        return lnsModule;
    }

    /**
     * Also rewrites idModule from the module, or sets it to null when the module is null.
     */
    public void setLnsModule(LnsModule lnsModule) {
        this.lnsModule = lnsModule;
        idModule = lnsModule == null ? null : lnsModule.getId();
        lnsModule__resolvedKey = idModule;
    }

    /** To-one relationship, resolved on first access. */
    public LnsCategory getCategoryParent() {
        // Resolves the parent through the category DAO itself, keyed on idCategoryParent; a null
        // parent id reaches the DAO on every call.
        if (categoryParent__resolvedKey == null || !categoryParent__resolvedKey.equals(idCategoryParent)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            categoryParent = daoSession.getLnsCategoryDao().load(idCategoryParent);
            categoryParent__resolvedKey = idCategoryParent;
        }
        return categoryParent;
    }

    public void setCategoryParent(LnsCategory categoryParent) {
        this.categoryParent = categoryParent;
        idCategoryParent = categoryParent == null ? null : categoryParent.getId();
        categoryParent__resolvedKey = idCategoryParent;
    }

    /** To-one relationship, resolved on first access. */
    public LnsFieldDescription getLnsFieldDescription() {
        // Keyed on idFieldDescription, with the same reload-on-change rule.
        if (lnsFieldDescription__resolvedKey == null  || !lnsFieldDescription__resolvedKey.equals(idFieldDescription)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsFieldDescription = daoSession.getLnsFieldDescriptionDao().load(idFieldDescription);
            lnsFieldDescription__resolvedKey = idFieldDescription;
        }
        return lnsFieldDescription;
    }

    public void setLnsFieldDescription(LnsFieldDescription lnsFieldDescription) {
        this.lnsFieldDescription = lnsFieldDescription;
        idFieldDescription = lnsFieldDescription == null ? null : lnsFieldDescription.getId();
        lnsFieldDescription__resolvedKey = idFieldDescription;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ALnsEntityCategory> getALnsEntityCategoryList() {
        // Unlike the to-one getters, this list is not reloaded when id changes; only
        // resetALnsEntityCategoryList forces a new query. The getter and the reset synchronize on
        // this instance, so a reset never lands between the null check and the assignment.
        if (aLnsEntityCategoryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            aLnsEntityCategoryList = daoSession.getALnsEntityCategoryDao()._queryLnsCategory_ALnsEntityCategoryList(id);
        }
        return aLnsEntityCategoryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetALnsEntityCategoryList() {
        // Only drops the cache; the next getter call queries again and needs a session.
        aLnsEntityCategoryList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LnsCategory> getCategoriesChildren() {
        // Same caching as the entity-category list: it is queried with this id once and kept
        // across id changes until resetCategoriesChildren.
        if (categoriesChildren == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            categoriesChildren = daoSession.getLnsCategoryDao()._queryLnsCategory_CategoriesChildren(id);
        }
        return categoriesChildren;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategoriesChildren() {
        categoriesChildren = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        // The cast to LnsCategory means delete, update and refresh work only when this object is
        // an LnsCategory.
        myDao.delete((LnsCategory) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        myDao.update((LnsCategory) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        myDao.refresh((LnsCategory) this);
    }

    /**
     * u's relation getters run here only when u is attached to a session; a detached u gives only
     * relations already resolved for its current ids, plus its cached lists. Scalar ids are copied first, then the
     * relation setters overwrite idModule, idCategoryParent, idFieldDescription and defaultSortId
     * with the related objects' ids, so those win.
     */
    public void updateNotNull(LnsCategory u) {
        // Merging an object into itself returns at once, which also skips the relation loads
        // below.
        if (this == u) {
            return;
        }
        if (u.id != null) {
            this.id = u.id;
        }
        if (u.name != null) {
            this.name = u.name;
        }
        if (u.icon != null) {
            this.icon = u.icon;
        }
        if (u.color != null) {
            this.color = u.color;
        }
        if (u.prio != null) {
            this.prio = u.prio;
        }
        if (u.count != null) {
            this.count = u.count;
        }
        if (u.defaultSortId != null) {
            this.defaultSortId = u.defaultSortId;
        }
        if (u.idModule != null) {
            this.idModule = u.idModule;
        }
        if (u.idCategoryParent != null) {
            this.idCategoryParent = u.idCategoryParent;
        }
        if (u.idFieldDescription != null) {
            this.idFieldDescription = u.idFieldDescription;
        }
        // With a session, u's getters cannot hit the detached exception and may query the
        // database. Without one, only caches whose resolved key matches u's current id are used,
        // never a stale one.
        boolean attached = u.daoSession != null;
        LnsSort uDefaultSort = attached ? u.getDefaultSort() : resolvedOrNull(u.defaultSort, u.defaultSort__resolvedKey, u.defaultSortId);
        if (uDefaultSort != null) {
            this.setDefaultSort(uDefaultSort);
        }
        LnsModule uLnsModule = attached ? u.getLnsModule() : resolvedOrNull(u.lnsModule, u.lnsModule__resolvedKey, u.idModule);
        if (uLnsModule != null) {
            this.setLnsModule(uLnsModule);
        }
        LnsCategory uCategoryParent = attached ? u.getCategoryParent() : resolvedOrNull(u.categoryParent, u.categoryParent__resolvedKey, u.idCategoryParent);
        if (uCategoryParent != null) {
            this.setCategoryParent(uCategoryParent);
        }
        LnsFieldDescription uFieldDescription = attached ? u.getLnsFieldDescription() : resolvedOrNull(u.lnsFieldDescription, u.lnsFieldDescription__resolvedKey, u.idFieldDescription);
        if (uFieldDescription != null) {
            this.setLnsFieldDescription(uFieldDescription);
        }
        List<ALnsEntityCategory> uEntityCategoryList = attached ? u.getALnsEntityCategoryList() : u.aLnsEntityCategoryList;
        if (uEntityCategoryList != null) {
            // The list reference is shared, not copied, so this and u then hold the same list
            // object. An empty list still replaces this one; only null is skipped.
            this.aLnsEntityCategoryList = uEntityCategoryList;
        }
        List<LnsCategory> uCategoriesChildren = attached ? u.getCategoriesChildren() : u.categoriesChildren;
        if (uCategoriesChildren != null) {
            this.categoriesChildren = uCategoriesChildren;
        }
    }

    private static <T> T resolvedOrNull(T cached, Object resolvedKey, Object key) {
        // Returns cached only when key is non-null and equals the key it was resolved for. For
        // example, key m1 with resolvedKey m1 gives the cached object, while resolvedKey m0 or key
        // null gives null.
        return key != null && key.equals(resolvedKey) ? cached : null;
    }

    /**
     * Empty hook; subclasses may override it.
     */
    public void onBeforeSave() {

    }

}
