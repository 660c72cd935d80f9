/*
 * Holds one notification record, with its title, message, date, module, target, push code and
 * status, and lets that record act on its own database row. Fields are filled through the
 * constructors or the setters. __setDaoSession must run first: it caches the DAO that delete,
 * update and refresh pass this object to. Until then, or after a null session, those three calls
 * throw DaoException.
 */
package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PushNotificationDao;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

/**
 * Notification of the notification center; status 0 is new, 1 seen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class PushNotificationBase {

    protected Long id;
    protected String title;
    protected String message;
    /**
     * A mutable Date kept by reference: the setter stores the caller's object and the getter
     * returns that same object, so changing it changes this entity.
     */
    protected java.util.Date date;
    protected String module;
    protected String target;
    /**
     * Boxed so that a missing value can stay null; unboxing a null one into an int throws
     * NullPointerException.
     */
    protected Integer pushCode;
    protected Integer status;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient PushNotificationDao myDao;

    /**
     * Every field stays null and the entity stays detached until a session is set.
     */
    public PushNotificationBase() {
    }

    /**
     * Sets only the key and leaves every other field null.
     */
    public PushNotificationBase(Long id) {
        this.id = id;
    }

    public PushNotificationBase(Long id, String title, String message, java.util.Date date, String module, String target, Integer pushCode, Integer status) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.date = date;
        this.module = module;
        this.target = target;
        this.pushCode = pushCode;
        this.status = status;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: with myDao null, delete, update and refresh throw
        // instead of reaching the database.
        myDao = daoSession != null ? daoSession.getPushNotificationDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Integer getPushCode() {
        return pushCode;
    }

    public void setPushCode(Integer pushCode) {
        this.pushCode = pushCode;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // The detached check comes before the cast. The cast assumes this object is a
        // PushNotification; any other subclass would throw ClassCastException here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((PushNotification) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((PushNotification) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((PushNotification) this);
    }

    /**
     * Empty here, so calling it has no effect unless a subclass overrides it.
     */
    public void onBeforeSave() {
    }

}
