package com.alsadex.models;

import com.alsadex.dao.CommentDao;
import com.alsadex.dao.DaoSession;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

/**
 * Comment posted on an LNS entity; status "waiting" means in moderation, "self_reported" hides it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class CommentBase {

    protected String id;
    protected String author;
    protected String message;
    protected java.util.Date date;
    protected Integer likeCount;
    protected String status;
    protected String idLnsEntity;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient CommentDao myDao;

    public CommentBase() {
    }

    public CommentBase(String id) {
        this.id = id;
    }

    public CommentBase(String id, String author, String message, java.util.Date date, Integer likeCount, String status, String idLnsEntity) {
        this.id = id;
        this.author = author;
        this.message = message;
        this.date = date;
        this.likeCount = likeCount;
        this.status = status;
        this.idLnsEntity = idLnsEntity;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCommentDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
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

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIdLnsEntity() {
        return idLnsEntity;
    }

    public void setIdLnsEntity(String idLnsEntity) {
        this.idLnsEntity = idLnsEntity;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((Comment) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Comment) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Comment) this);
    }

    /** Empty hook called before saving. */
    public void onBeforeSave() {
    }

}
