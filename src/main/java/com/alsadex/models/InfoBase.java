package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoDao;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

/**
 * Information page of an event: description and access texts and the titles of the pages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class InfoBase {

    protected Long id;
    protected Long evt_id;
    protected String desc;
    protected String descname;
    protected String access;
    protected String accessname;
    protected String partnersname;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient InfoDao myDao;

    public InfoBase() {
    }

    public InfoBase(Long id) {
        this.id = id;
    }

    public InfoBase(Long id, Long evt_id, String desc, String descname, String access, String accessname, String partnersname) {
        this.id = id;
        this.evt_id = evt_id;
        this.desc = desc;
        this.descname = descname;
        this.access = access;
        this.accessname = accessname;
        this.partnersname = partnersname;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getInfoDao() : null;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescname() {
        return descname;
    }

    public void setDescname(String descname) {
        this.descname = descname;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getAccessname() {
        return accessname;
    }

    public void setAccessname(String accessname) {
        this.accessname = accessname;
    }

    public String getPartnersname() {
        return partnersname;
    }

    public void setPartnersname(String partnersname) {
        this.partnersname = partnersname;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((Info) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Info) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Info) this);
    }

    /** Empty hook called before saving. */
    public void onBeforeSave() {
    }

}
