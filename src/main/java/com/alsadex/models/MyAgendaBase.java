package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaDao;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

/**
 * My Agenda settings: connector driver, help text and whether a sync resets the stored agenda (raz).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MyAgendaBase {

    protected Long id;
    protected String driver;
    protected String help;
    protected Boolean raz;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MyAgendaDao myDao;

    public MyAgendaBase() {
    }

    public MyAgendaBase(Long id) {
        this.id = id;
    }

    public MyAgendaBase(Long id, String driver, String help, Boolean raz) {
        this.id = id;
        this.driver = driver;
        this.help = help;
        this.raz = raz;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMyAgendaDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public Boolean getRaz() {
        return raz;
    }

    public void setRaz(Boolean raz) {
        this.raz = raz;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((MyAgenda) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MyAgenda) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MyAgenda) this);
    }

    /** Empty hook called before saving. */
    public void onBeforeSave() {
    }

}
