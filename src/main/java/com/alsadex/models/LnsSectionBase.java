/*
 * Holds one section record that Jackson fills from JSON and that a greenDAO session attaches to,
 * after which it lazily loads its structure and the field descriptions that belong to it.
 * __setDaoSession must be called with a session before any relation getter or delete, update or
 * refresh, otherwise each throws DaoException. The structure is cached together with the key it
 * was loaded with and reloaded when idStructure changes, while the field description list stays
 * cached until resetLnsFieldDescriptionList clears it. Concrete instances must be LnsSection,
 * since the DAO calls cast this to that type.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsSectionDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsSectionBase {
    /**
     * Numeric key that getLnsFieldDescriptionList passes to its query; it carries no JsonProperty
     * annotation, unlike the other mapped columns.
     */
    protected Long id;
    @JsonProperty("prio")
    protected Integer prio;
    @JsonProperty("col")
    protected Integer columns;
    @JsonProperty("name")
    protected String name;
    /**
     * String foreign key to the owning LnsStructure, compared with lnsStructure__resolvedKey on
     * every getLnsStructure call.
     */
    protected String idStructure;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LnsSectionDao myDao;

    @JsonIgnore
    protected LnsStructure lnsStructure;
    /**
     * Key used for the last load or set of lnsStructure; null means not yet resolved.
     */
    @JsonIgnore
    protected String lnsStructure__resolvedKey;

    /**
     * Null until first queried and again after reset; the getter stores the query result directly.
     */
    @JsonIgnore
    protected List<LnsFieldDescription> lnsFieldDescriptionList;

    public LnsSectionBase() {
    }

    public LnsSectionBase(final Long id) {
        this.id = id;
    }

    public LnsSectionBase(final Long id, final Integer prio, final Integer columns, final String name, final String idStructure) {
        this.id = id;
        this.prio = prio;
        this.columns = columns;
        this.name = name;
        this.idStructure = idStructure;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(final DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity and also clears myDao.
        myDao = daoSession != null ? daoSession.getLnsSectionDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(final Integer prio) {
        this.prio = prio;
    }

    public Integer getColumns() {
        return columns;
    }

    public void setColumns(final Integer columns) {
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getIdStructure() {
        return idStructure;
    }

    public void setIdStructure(final String idStructure) {
        this.idStructure = idStructure;
    }

    /** To-one relationship, resolved on first access. */
    public LnsStructure getLnsStructure() {
        // String.equals compares contents, so a new String with the same text still counts as a
        // cache hit; a null idStructure reloads on every call.
        if (lnsStructure__resolvedKey == null || !lnsStructure__resolvedKey.equals(idStructure)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final LnsStructure n = daoSession.getLnsStructureDao().load(idStructure);
            lnsStructure = n;
            // Storing the key here is what prevents a reload on the next call with the same
            // idStructure.
            lnsStructure__resolvedKey = idStructure;
        }
        return lnsStructure;
    }

    public void setLnsStructure(final LnsStructure lnsStructure) {
        this.lnsStructure = lnsStructure;
        // Keeps idStructure and the resolved key in step with the object set, so getLnsStructure
        // returns it without a query; null clears both.
        idStructure = lnsStructure == null ? null : lnsStructure.getId();
        lnsStructure__resolvedKey = idStructure;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<LnsFieldDescription> getLnsFieldDescriptionList() {
        // Load and reset are both synchronized on this object, so a reset cannot run in the middle
        // of a load.
        if (lnsFieldDescriptionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Requires id to be set, since the query selects field descriptions by this section's
            // id.
            lnsFieldDescriptionList = daoSession.getLnsFieldDescriptionDao()._queryLnsSection_LnsFieldDescriptionList(id);
        }
        return lnsFieldDescriptionList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsFieldDescriptionList() {
        lnsFieldDescriptionList = null;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((LnsSection) this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsSection) this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsSection) this);
    }

    /**
     * Copies the non-null values of another entity into this one.
     *
     * @param other from where the values will come
     */
    public void updateNotNull(final LnsSection other) {
        // Copying from itself is skipped, which also avoids needless relation loads.
        if (this == other) {
            return;
        }
        if (other.id != null) {
            this.id = other.id;
        }
        if (other.prio != null) {
            this.prio = other.prio;
        }
        if (other.columns != null) {
            this.columns = other.columns;
        }
        if (other.name != null) {
            this.name = other.name;
        }
        if (other.idStructure != null) {
            this.idStructure = other.idStructure;
        }
        // Calls other's getters, so other must be attached or already hold cached relations,
        // otherwise DaoException is thrown.
        if (other.getLnsStructure() != null) {
            this.setLnsStructure(other.getLnsStructure());
        }
        if (other.getLnsFieldDescriptionList() != null) {
            // Shares other's List instance rather than copying its elements.
            this.lnsFieldDescriptionList = other.getLnsFieldDescriptionList();
        }
    }

    public void onBeforeSave() {
    }

}
