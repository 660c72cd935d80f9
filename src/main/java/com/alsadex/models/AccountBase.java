package com.alsadex.models;

import com.alsadex.dao.AccountDao;
import com.alsadex.dao.DaoSession;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

/**
 * Stored credentials of a connector, keyed by a code such as "account_code_visit".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AccountBase {

    protected Long id;
    protected String code;
    protected String driver;
    protected String login;
    protected String password;
    protected String badge;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient AccountDao myDao;

    public AccountBase() {
    }

    public AccountBase(Long id) {
        this.id = id;
    }

    public AccountBase(Long id, String code, String driver, String login, String password, String badge) {
        this.id = id;
        this.code = code;
        this.driver = driver;
        this.login = login;
        this.password = password;
        this.badge = badge;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAccountDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((Account) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Account) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Account) this);
    }

    /** Empty hook called before saving. */
    public void onBeforeSave() {
    }

}
