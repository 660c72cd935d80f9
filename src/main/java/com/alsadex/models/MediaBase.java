package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MediaDao;
import com.alsadex.entities.AbstractPojo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

/**
 * Media file of an event, ordered by position.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MediaBase extends AbstractPojo {

    protected Long id;
    protected Long evt_id;
    protected String name;
    protected String mediaUrl;
    protected String type;
    protected String mimeType;
    protected Integer position;
    protected String thumb;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MediaDao myDao;

    public MediaBase() {
    }

    public MediaBase(Long id) {
        this.id = id;
    }

    public MediaBase(Long id, Long evtId, String name, String mediaUrl, String type, String mimeType, Integer position) {
        this.id = id;
        this.evt_id = evtId;
        this.name = name;
        this.mediaUrl = mediaUrl;
        this.type = type;
        this.mimeType = mimeType;
        this.position = position;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMediaDao() : null;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /** The mediaUrl, under the name callers read it by. */
    public String getPath() {
        return mediaUrl;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((Media) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Media) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Media) this);
    }

    /** Empty hook called before saving. */
    public void onBeforeSave() {
    }

}
