package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeTopButtonDao;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.greenrobot.dao.DaoException;

/**
 * Button of the home top bar opening a module.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class HomeTopButtonBase {

    protected Long id;
    protected Long evt_id;
    protected String title;
    protected String module;
    protected String moduleId;
    /**
     * Parsed from colorFilterString (the JSON "colorFilter", hex without '#') by the mapper.
     */
    @JsonIgnore
    protected Integer colorFilter;
    @JsonProperty("colorFilter")
    protected String colorFilterString;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient HomeTopButtonDao myDao;

    public HomeTopButtonBase() {
    }

    public HomeTopButtonBase(Long id) {
        this.id = id;
    }

    public HomeTopButtonBase(Long id, Long evt_id, String title, String module, String moduleId, Integer colorFilter) {
        this.id = id;
        this.evt_id = evt_id;
        this.title = title;
        this.module = module;
        this.moduleId = moduleId;
        this.colorFilter = colorFilter;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getHomeTopButtonDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public Integer getColorFilter() {
        return colorFilter;
    }

    public void setColorFilter(Integer colorFilter) {
        this.colorFilter = colorFilter;
    }

    public String getColorFilterString() {
        return colorFilterString;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((HomeTopButton) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((HomeTopButton) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((HomeTopButton) this);
    }

    /** Empty hook called before saving. */
    public void onBeforeSave() {
    }

}
