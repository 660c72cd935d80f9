package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DownloadDao;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

/**
 * File queued for the downloader, keyed by its url: true downloads it, false deletes the local copy.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DownloadBase {

    protected String url;
    protected Boolean statusToDownload;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient DownloadDao myDao;

    public DownloadBase() {
    }

    public DownloadBase(String url) {
        this.url = url;
    }

    public DownloadBase(String url, Boolean statusToDownload) {
        this.url = url;
        this.statusToDownload = statusToDownload;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDownloadDao() : null;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getStatusToDownload() {
        return statusToDownload;
    }

    public void setStatusToDownload(Boolean statusToDownload) {
        this.statusToDownload = statusToDownload;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((Download) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Download) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Download) this);
    }

    /** Empty hook called before saving. */
    public void onBeforeSave() {
    }

}
