package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsStructureDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Structure of a module. Its string id comes from the JSON key "_id" and keys both its action and
 * section lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsStructureBase {

    @JsonProperty("_id")
    protected String id;
    protected String idModule;

    public LnsStructureBase() {
    }

    public LnsStructureBase(String id) {
        this.id = id;
    }

    public LnsStructureBase(String id, String idModule) {
        this.id = id;
        this.idModule = idModule;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLnsStructureDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        // Reuses the module only while the resolved key is equal to idModule.
        // Otherwise it loads the module, which needs a session.
        if (lnsModule__resolvedKey != null && lnsModule__resolvedKey.equals(idModule)) {
            return lnsModule;
        } else {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsModule = daoSession.getLnsModuleDao().load(idModule);
            lnsModule__resolvedKey = idModule;
            return lnsModule;
        }
    }

    public void setLnsModule(LnsModule lnsModule) {
        this.lnsModule = lnsModule;
        idModule = lnsModule == null ? null : lnsModule.getId();
        lnsModule__resolvedKey = idModule;
    }

    @JsonIgnore
    protected LnsModule lnsModule;
    @JsonIgnore
    protected String lnsModule__resolvedKey;

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LnsAction> getLnsActionList() {
        // Queried once by this structure's id and cached until resetLnsActionList. The method is
        // synchronized, so concurrent first calls run a single query.
        if (lnsActionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsActionList = daoSession.getLnsActionDao()._queryLnsStructure_LnsActionList(id);
        }
        return lnsActionList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsActionList() {
        // Call after the LnsAction rows of this structure change. The next getter re-queries and
        // needs an attached session.
        lnsActionList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LnsSection> getLnsSectionList() {
        if (lnsSectionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsSectionList = daoSession.getLnsSectionDao()._queryLnsStructure_LnsSectionList(id);
        }
        return lnsSectionList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsSectionList() {
        // Same rule for LnsSection rows.
        lnsSectionList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Detached until __setDaoSession receives a non-null session; entities that were built or
        // parsed throw here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete((LnsStructure)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((LnsStructure)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((LnsStructure)this);
    }

    public void onBeforeSave() {
    }

    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient LnsStructureDao myDao;

    /** Copies every non-null value of {@code that} into this entity. */
    public void updateNotNull(LnsStructure that) {
        if (this == that) {
            return;
        }

        if (that.id != null) {
            id = that.id;
        }

        if (that.idModule != null) {
            idModule = that.idModule;
        }

        // Each getter on that may query the DAO, so that must be attached unless the relation is
        // already resolved; otherwise DaoException is thrown.
        if (that.getLnsModule() != null) {
            setLnsModule(that.getLnsModule());
        }

        // The lists are taken by reference, so this entity and that then share the same list
        // objects.
        if (that.getLnsActionList() != null) {
            lnsActionList = that.getLnsActionList();
        }

        if (that.getLnsSectionList() != null) {
            lnsSectionList = that.getLnsSectionList();
        }
    }

    @JsonIgnore
    protected List<LnsAction> lnsActionList;
    @JsonIgnore
    protected List<LnsSection> lnsSectionList;
}
