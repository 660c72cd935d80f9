/*
 * Holds one module's settings, filled from JSON through Jackson and stored through a greenDAO
 * session. Once __setDaoSession attaches a session, the lazy module link can load, and delete,
 * update and refresh hand this entity, cast to LnsSettings, to the DAO; when detached, each of
 * these throws DaoException. The linked module is cached in lnsModule, and lnsModule__resolvedKey
 * records which idModule it was loaded for. updateNotNull merges another instance into this one
 * field by field.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsSettingsDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsSettingsBase {

    @JsonProperty("filters")
    protected String filters;
    @JsonProperty("socialBarActivated")
    protected Boolean socialBarActivated;
    @JsonProperty("socialBarParams")
    protected String socialBarParams;
    protected Long id;
    protected String idModule;
    /**
     * The JSON key display_counter fills displayCategoriesCounter, and unknown JSON keys are
     * skipped because of the class-level annotation.
     */
    @JsonProperty("display_counter")
    protected Boolean displayCategoriesCounter;

    public LnsSettingsBase() {
    }

    public LnsSettingsBase(Long id) {
        this.id = id;
    }

    public LnsSettingsBase(Long id, String filters, Boolean socialBarActivated, String socialBarParams, String idModule, Boolean displayCategoriesCounter) {
        this.id = id;
        this.filters = filters;
        this.socialBarActivated = socialBarActivated;
        this.socialBarParams = socialBarParams;
        this.idModule = idModule;
        this.displayCategoriesCounter = displayCategoriesCounter;
    }

    /**
     * Passing null detaches the entity: daoSession and myDao both become null, so later lazy loads
     * and delete, update or refresh throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLnsSettingsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public Boolean getSocialBarActivated() {
        return socialBarActivated;
    }

    public void setSocialBarActivated(Boolean socialBarActivated) {
        this.socialBarActivated = socialBarActivated;
    }

    public String getSocialBarParams() {
        return socialBarParams;
    }

    public void setSocialBarParams(String socialBarParams) {
        this.socialBarParams = socialBarParams;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public Boolean getDisplayCategoriesCounter() {
        return displayCategoriesCounter;
    }

    public void setDisplayCategoriesCounter(Boolean displayCategoriesCounter) {
        this.displayCategoriesCounter = displayCategoriesCounter;
    }

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        // The cached module is reused only while the key stored at the last load or set is the
        // equal to idModule. Otherwise it is loaded again, which needs an attached
        // session.
        if (lnsModule__resolvedKey == null || !lnsModule__resolvedKey.equals(idModule)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The resolved key is written only after load returns, so if load throws, the cache
            // stays stale and the next call tries again. When idModule is null the key is stored
            // as null, and every later call loads again.
            lnsModule = daoSession.getLnsModuleDao().load(idModule);
            lnsModule__resolvedKey = idModule;
        }
        return lnsModule;
    }

    /**
     * Sets the module, its id and the resolved key together, so the next getLnsModule returns this
     * object without needing a session; for example, a module with id m1 gives idModule m1 and key
     * m1. Passing null clears idModule.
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

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // The cast means this works only on an LnsSettings instance; any other subclass fails with
        // ClassCastException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete((LnsSettings)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((LnsSettings)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((LnsSettings)this);
    }

    public void onBeforeSave() {
    }

    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient LnsSettingsDao myDao;

    /** Copies every non-null value of {@code that} into this entity. */
    public void updateNotNull(LnsSettings that) {
        // Null fields of that leave this entity's values unchanged, so this merge can set fields
        // but never clear them.
        if (this == that) {
            return;
        }

        if (that.id != null) {
            id = that.id;
        }

        if (that.filters != null) {
            filters = that.filters;
        }

        if (that.socialBarActivated != null) {
            socialBarActivated = that.socialBarActivated;
        }

        if (that.socialBarParams != null) {
            socialBarParams = that.socialBarParams;
        }

        if (that.idModule != null) {
            idModule = that.idModule;
        }

        if (that.displayCategoriesCounter != null) {
            displayCategoriesCounter = that.displayCategoriesCounter;
        }

        // that.getLnsModule() may load through that entity's session, and it throws DaoException
        // when that is detached and has no matching cached key. Copying the module also overwrites
        // the idModule copied above with the module's own id.
        if (that.getLnsModule() != null) {
            setLnsModule(that.getLnsModule());
        }
    }
}
