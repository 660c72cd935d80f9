package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsModuleDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Only id, name and tp come from JSON, and unknown keys are ignored. idSettings and idStructure
 * are the foreign keys for the two to-one relations below.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsModuleBase {
    @JsonProperty("id")
    protected String id;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("tp")
    protected String type;
    protected Long idSettings;
    protected String idStructure;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LnsModuleDao myDao;

    /**
     * Each to-one cache pairs the loaded object with the key it was loaded for. A key mismatch
     * triggers a reload.
     */
    @JsonIgnore
    protected LnsSettings lnsSettings;
    @JsonIgnore
    protected Long lnsSettings__resolvedKey;

    @JsonIgnore
    protected LnsStructure lnsStructure;
    @JsonIgnore
    protected String lnsStructure__resolvedKey;

    /**
     * A null list means not loaded yet. The getters fill these lists on first access and the reset
     * methods clear them.
     */
    @JsonIgnore
    protected List<LnsSort> lnsSortList;
    @JsonIgnore
    protected List<LnsEntity> lnsEntityList;
    @JsonIgnore
    protected List<LnsCategory> lnsCategoryList;

    public LnsModuleBase() {
    }

    public LnsModuleBase(final String id) {
        this.id = id;
    }

    public LnsModuleBase(final String id, final String name, final String type, final Long idSettings, final String idStructure) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.idSettings = idSettings;
        this.idStructure = idStructure;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(final DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getLnsModuleDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public Long getIdSettings() {
        return idSettings;
    }

    public void setIdSettings(final Long idSettings) {
        this.idSettings = idSettings;
    }

    public String getIdStructure() {
        return idStructure;
    }

    public void setIdStructure(final String idStructure) {
        this.idStructure = idStructure;
    }

    /** To-one relationship, resolved on first access. */
    public LnsSettings getLnsSettings() {
        // Reloads when idSettings has changed since the last load. While idSettings is null, every
        // call queries the DAO again.
        if (lnsSettings__resolvedKey == null || !lnsSettings__resolvedKey.equals(idSettings)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final LnsSettings n = daoSession.getLnsSettingsDao().load(idSettings);
            lnsSettings = n;
            lnsSettings__resolvedKey = idSettings;
        }
        return lnsSettings;
    }

    /**
     * Keeps the object, the foreign key and the resolved key in step, so the next getLnsSettings
     * returns this object without a query.
     */
    public void setLnsSettings(final LnsSettings lnsSettings) {
        this.lnsSettings = lnsSettings;
        idSettings = lnsSettings == null ? null : lnsSettings.getId();
        lnsSettings__resolvedKey = idSettings;
    }

    /** To-one relationship, resolved on first access. */
    public LnsStructure getLnsStructure() {
        // Reloads when idStructure has changed since the last load. While idStructure is null the
        // resolved key stays null, so every call queries again.
        if (lnsStructure__resolvedKey == null || !lnsStructure__resolvedKey.equals(idStructure)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final LnsStructure n = daoSession.getLnsStructureDao().load(idStructure);
            lnsStructure = n;
            lnsStructure__resolvedKey = idStructure;
        }
        return lnsStructure;
    }

    /**
     * Same contract as setLnsSettings: passing null clears idStructure, and the next get skips the
     * query.
     */
    public void setLnsStructure(final LnsStructure lnsStructure) {
        this.lnsStructure = lnsStructure;
        idStructure = lnsStructure == null ? null : lnsStructure.getId();
        lnsStructure__resolvedKey = idStructure;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<LnsSort> getLnsSortList() {
        if (lnsSortList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queried by this module's id once. A later change of id needs resetLnsSortList before
            // it is seen.
            lnsSortList = daoSession.getLnsSortDao()._queryLnsModule_LnsSortList(id);
        }
        return lnsSortList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsSortList() {
        lnsSortList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<LnsEntity> getLnsEntityList() {
        if (lnsEntityList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsEntityList = daoSession.getLnsEntityDao()._queryLnsModule_LnsEntityList(id);
        }
        return lnsEntityList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsEntityList() {
        lnsEntityList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<LnsCategory> getLnsCategoryList() {
        if (lnsCategoryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsCategoryList = daoSession.getLnsCategoryDao()._queryLnsModule_LnsCategoryList(id);
        }
        return lnsCategoryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsCategoryList() {
        lnsCategoryList = null;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Because of the cast, only LnsModule instances can be deleted, updated or refreshed
        // through these methods.
        myDao.delete((LnsModule) this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsModule) this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsModule) this);
    }

    /**
     * Copies the non-null values of another entity into this one.
     *
     * @param other from where the values will come
     */
    public void updateNotNull(final LnsModule other) {
        if (this == other) {
            return;
        }
        if (other.id != null) {
            this.id = other.id;
        }
        if (other.name != null) {
            this.name = other.name;
        }
        if (other.type != null) {
            this.type = other.type;
        }
        if (other.idSettings != null) {
            this.idSettings = other.idSettings;
        }
        if (other.idStructure != null) {
            this.idStructure = other.idStructure;
        }
        // other must be attached, since these getters load unresolved relations and throw a
        // DaoException when detached. The setters then overwrite the idSettings and idStructure
        // copied above with the ids of the loaded objects.
        if (other.getLnsSettings() != null) {
            this.setLnsSettings(other.getLnsSettings());
        }
        if (other.getLnsStructure() != null) {
            this.setLnsStructure(other.getLnsStructure());
        }
        // Lists are assigned by reference, so both entities share them afterwards.
        if (other.getLnsSortList() != null) {
            this.lnsSortList = other.getLnsSortList();
        }
        if (other.getLnsEntityList() != null) {
            this.lnsEntityList = other.getLnsEntityList();
        }
        if (other.getLnsCategoryList() != null) {
            this.lnsCategoryList = other.getLnsCategoryList();
        }
    }

    public void onBeforeSave() {
    }

}
