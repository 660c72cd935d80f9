/*
 * Holds one sort option for a module, read from JSON through Jackson and persisted through
 * greenDAO once __setDaoSession has attached a session. It links lazily to a module by idModule
 * and to a field description by fieldDescriptionId, and caches each one next to a resolved key
 * that records which id the cached object belongs to. The link setters update the id and the key
 * together, while the plain id setters leave the key unchanged, so the next get reloads. delete,
 * update and refresh pass this entity, cast to LnsSort, to the DAO and throw DaoException when
 * detached.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsSortDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsSortBase {

    @JsonProperty("sortId")
    protected Long sortId;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("type")
    protected String type;
    /**
     * The JSON key is default, which is a reserved word in Java, so the field has a different
     * name.
     */
    @JsonProperty("default")
    protected Boolean defaultSort;
    protected String idModule;
    /**
     * Filled from the JSON key fdid; it is the key used to load the linked field description.
     */
    @JsonProperty("fdid")
    protected String fieldDescriptionId;

    public LnsSortBase() {
    }

    public LnsSortBase(Long id) {
        this.id = id;
    }

    public LnsSortBase(Long id, Long sortId, String name, String type, Boolean defaultSort, String idModule, String fieldDescriptionId) {
        this.id = id;
        this.sortId = sortId;
        this.name = name;
        this.type = type;
        this.defaultSort = defaultSort;
        this.idModule = idModule;
        this.fieldDescriptionId = fieldDescriptionId;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLnsSortDao() : null;
    }

    @JsonIgnore
    protected Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSortId() {
        return sortId;
    }

    public void setSortId(Long sortId) {
        this.sortId = sortId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getDefaultSort() {
        return defaultSort;
    }

    public void setDefaultSort(Boolean defaultSort) {
        this.defaultSort = defaultSort;
    }

    public String getIdModule() {
        return idModule;
    }

    /**
     * Changing idModule here leaves the resolved key as it was, so the next getLnsModule sees a
     * mismatch and loads the module again.
     */
    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public String getFieldDescriptionId() {
        return fieldDescriptionId;
    }

    public void setFieldDescriptionId(String fieldDescriptionId) {
        this.fieldDescriptionId = fieldDescriptionId;
    }

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        // Cache hit only when the resolved key is non-null and equal to idModule. Any
        // other case reloads, and throws DaoException if the entity is detached.
        if (lnsModule__resolvedKey != null && lnsModule__resolvedKey.equals(idModule)) {
            return lnsModule;
        } else {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Any key that fails the check leads here, including a null idModule. The key is
            // stored only after load returns, so a load that throws leaves the cache stale for the
            // next call.
            lnsModule = daoSession.getLnsModuleDao().load(idModule);
            lnsModule__resolvedKey = idModule;
            return lnsModule;
        }
    }

    /**
     * Setting a module with id m1 sets both idModule and the resolved key to m1, so getLnsModule
     * then returns it without using the session. Setting null makes both null, and the next get
     * must load again.
     */
    public void setLnsModule(LnsModule lnsModule) {
        this.lnsModule = lnsModule;
        idModule = lnsModule == null ? null : lnsModule.getId();
        lnsModule__resolvedKey = idModule;
    }

    @JsonIgnore
    protected LnsModule lnsModule;
    @JsonIgnore
    protected String lnsModule__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public LnsFieldDescription getLnsFieldDescription() {
        // Follows the same cache rule as the module link: the cached object is reused only when
        // the key is non-null and equal to fieldDescriptionId, and otherwise it is loaded, which
        // needs a session.
        if (lnsFieldDescription__resolvedKey != null && lnsFieldDescription__resolvedKey.equals(fieldDescriptionId)) {
            return lnsFieldDescription;
        } else {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsFieldDescription = daoSession.getLnsFieldDescriptionDao().load(fieldDescriptionId);
            lnsFieldDescription__resolvedKey = fieldDescriptionId;
            return lnsFieldDescription;
        }
    }

    public void setLnsFieldDescription(LnsFieldDescription lnsFieldDescription) {
        this.lnsFieldDescription = lnsFieldDescription;
        fieldDescriptionId = lnsFieldDescription == null ? null : lnsFieldDescription.getId();
        lnsFieldDescription__resolvedKey = fieldDescriptionId;
    }

    @JsonIgnore
    protected LnsFieldDescription lnsFieldDescription;
    @JsonIgnore
    protected String lnsFieldDescription__resolvedKey;

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast to LnsSort fails with ClassCastException for any other subclass.
        myDao.delete((LnsSort)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((LnsSort)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((LnsSort)this);
    }

    public void onBeforeSave() {
    }

    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient LnsSortDao myDao;

    /** Copies every non-null value of {@code that} into this entity. */
    public void updateNotNull(LnsSort that) {
        // Merging into itself does nothing. Otherwise, null fields of that are skipped, so the
        // merge can set values but never clear them.
        if (this == that) {
            return;
        }

        if (that.id != null) {
            id = that.id;
        }

        if (that.sortId != null) {
            sortId = that.sortId;
        }

        if (that.name != null) {
            name = that.name;
        }

        if (that.type != null) {
            type = that.type;
        }

        if (that.defaultSort != null) {
            defaultSort = that.defaultSort;
        }

        if (that.idModule != null) {
            idModule = that.idModule;
        }

        if (that.fieldDescriptionId != null) {
            fieldDescriptionId = that.fieldDescriptionId;
        }

        // Each getter on that may query the database, and it throws DaoException if that is
        // detached and has no matching cached key. Copying a link also overwrites the id copied
        // above with the linked entity's own id.
        if (that.getLnsModule() != null) {
            setLnsModule(that.getLnsModule());
        }

        if (that.getLnsFieldDescription() != null) {
            setLnsFieldDescription(that.getLnsFieldDescription());
        }
    }
}
