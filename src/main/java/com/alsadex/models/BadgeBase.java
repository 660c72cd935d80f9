package com.alsadex.models;

import com.alsadex.dao.BadgeDao;
import com.alsadex.dao.DaoSession;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

/**
 * Badge module settings: the badge type and code type, and the request (url, method, input, params) that looks a badge up.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BadgeBase {

    protected Long id;
    protected Long evt_id;
    protected String type;
    protected String codetype;
    protected String url;
    protected String method;
    protected String input;
    protected String params;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient BadgeDao myDao;

    public BadgeBase() {
    }

    public BadgeBase(Long id) {
        this.id = id;
    }

    public BadgeBase(Long id, Long evt_id, String type, String codetype, String url, String method, String input, String params) {
        this.id = id;
        this.evt_id = evt_id;
        this.type = type;
        this.codetype = codetype;
        this.url = url;
        this.method = method;
        this.input = input;
        this.params = params;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBadgeDao() : null;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCodetype() {
        return codetype;
    }

    public void setCodetype(String codetype) {
        this.codetype = codetype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((Badge) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Badge) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Badge) this);
    }

    /** Empty hook called before saving. */
    public void onBeforeSave() {
    }

}
