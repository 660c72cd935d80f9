package com.alsadex.models;

import com.alsadex.dao.AdvertDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

/**
 * Advert of an event: its image, link, module slot (mod/loc) and bottom or top position (type).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AdvertBase extends AbstractPojo {

    protected Long id;
    protected Long evt_id;
    protected String mod;
    protected String img;
    protected String url;
    protected Integer type;
    protected String loc;
    protected String name;
    protected String targettype;
    protected Integer time;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient AdvertDao myDao;

    public AdvertBase() {
    }

    public AdvertBase(Long id) {
        this.id = id;
    }

    public AdvertBase(Long id, Long evt_id, String mod, String img, String url, Integer type, String loc) {
        this.id = id;
        this.evt_id = evt_id;
        this.mod = mod;
        this.img = img;
        this.url = url;
        this.type = type;
        this.loc = loc;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAdvertDao() : null;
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

    public String getMod() {
        return mod;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTargettype() {
        return targettype;
    }

    public void setTargettype(String targettype) {
        this.targettype = targettype;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    /** The img, under the name callers read it by. */
    public String getSrc() {
        return img;
    }

    /** The url, under the name callers read it by. */
    public String getTarget() {
        return url;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((Advert) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Advert) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Advert) this);
    }

    /** Empty hook called before saving. */
    public void onBeforeSave() {
    }

}
