package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaFormDao;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

/**
 * Field of the My Agenda login form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MyAgendaFormBase {

    protected Long id;
    protected Long myagendaId;
    protected String type;
    protected String name;
    protected String fieldId;
    protected Boolean secure;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MyAgendaFormDao myDao;

    public MyAgendaFormBase() {
    }

    public MyAgendaFormBase(Long id) {
        this.id = id;
    }

    public MyAgendaFormBase(Long id, Long myagendaId, String type, String name, String fieldId, Boolean secure) {
        this.id = id;
        this.myagendaId = myagendaId;
        this.type = type;
        this.name = name;
        this.fieldId = fieldId;
        this.secure = secure;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMyAgendaFormDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMyagendaId() {
        return myagendaId;
    }

    public void setMyagendaId(Long myagendaId) {
        this.myagendaId = myagendaId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public Boolean getSecure() {
        return secure;
    }

    public void setSecure(Boolean secure) {
        this.secure = secure;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((MyAgendaForm) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MyAgendaForm) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MyAgendaForm) this);
    }

    /** Empty hook called before saving. */
    public void onBeforeSave() {
    }

}
