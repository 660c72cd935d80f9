package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaGroupDao;
import com.alsadex.entities.AbstractPojo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

/**
 * Named group of My Agenda events; the events point at it through their nameId.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MyAgendaGroupBase extends AbstractPojo {

    protected Long id;
    protected String name;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MyAgendaGroupDao myDao;

    public MyAgendaGroupBase() {
    }

    public MyAgendaGroupBase(Long id) {
        this.id = id;
    }

    public MyAgendaGroupBase(Long id, String title) {
        this.id = id;
        this.name = title;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMyAgendaGroupDao() : null;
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

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((MyAgendaGroup) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MyAgendaGroup) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MyAgendaGroup) this);
    }

    /** Empty hook called before saving. */
    public void onBeforeSave() {
    }

}
