package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaEventDao;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

/**
 * Event of a My Agenda group (nameId); target and targettype say what opens on a tap. The dates are parsed by the mapper in the event time zone.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MyAgendaEventBase {

    protected Long id;
    protected Long nameId;
    protected String title;
    @JsonIgnore
    protected java.util.Date startDate;
    @JsonIgnore
    protected java.util.Date endDate;
    protected String target;
    protected String targettype;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MyAgendaEventDao myDao;

    public MyAgendaEventBase() {
    }

    public MyAgendaEventBase(Long id) {
        this.id = id;
    }

    public MyAgendaEventBase(Long id, Long nameId, String title, java.util.Date startDate, java.util.Date endDate, String target, String targettype) {
        this.id = id;
        this.nameId = nameId;
        this.title = title;
        this.startDate = startDate;
        this.endDate = endDate;
        this.target = target;
        this.targettype = targettype;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMyAgendaEventDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNameId() {
        return nameId;
    }

    public void setNameId(Long nameId) {
        this.nameId = nameId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public java.util.Date getStartDate() {
        return startDate;
    }

    public void setStartDate(java.util.Date startDate) {
        this.startDate = startDate;
    }

    public java.util.Date getEndDate() {
        return endDate;
    }

    public void setEndDate(java.util.Date endDate) {
        this.endDate = endDate;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargettype() {
        return targettype;
    }

    public void setTargettype(String targettype) {
        this.targettype = targettype;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((MyAgendaEvent) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MyAgendaEvent) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MyAgendaEvent) this);
    }

    /** Empty hook called before saving. */
    public void onBeforeSave() {
    }

}
