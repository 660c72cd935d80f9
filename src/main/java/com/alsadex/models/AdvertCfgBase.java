/*
 * Holds an advert configuration row, with an event id plus mod, rotate, loc and adv values, as a
 * greenDAO entity that Jackson can also populate from JSON. __setDaoSession attaches or detaches
 * the session and caches this entity's DAO. delete, update and refresh then act through that DAO
 * and throw DaoException while it is null. updateNotNull merges another instance into this one
 * field by field. The class has no relation fields, so none of its calls loads other rows.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.AdvertCfgDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AdvertCfgBase extends AbstractPojo {

    /**
     * Excluded from Java serialization and from JSON; only __setDaoSession fills these.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient AdvertCfgDao myDao;

    protected Long id;
    protected Long evt_id;
    protected String mod;
    protected Integer rotate;
    protected String loc;
    protected String adv;


    public AdvertCfgBase() {
    }

    public AdvertCfgBase(Long id) {
        this.id = id;
    }

    public AdvertCfgBase(Long id, Long evt_id, String mod, Integer rotate, String loc, String adv) {
        this.id = id;
        this.evt_id = evt_id;
        this.mod = mod;
        this.rotate = rotate;
        this.loc = loc;
        this.adv = adv;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, so the persistence methods below throw until the
        // entity is reattached.
        myDao = daoSession != null ? daoSession.getAdvertCfgDao() : null;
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

    public Integer getRotate() {
        return rotate;
    }

    public void setRotate(Integer rotate) {
        this.rotate = rotate;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getAdv() {
        return adv;
    }

    public void setAdv(String adv) {
        this.adv = adv;
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // The cast requires the runtime class to be AdvertCfg.
        myDao.delete((AdvertCfg) this);
    }

    /** Updates this entity through its DAO. Entity must be attached to a DAO context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update((AdvertCfg) this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to a DAO context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh((AdvertCfg) this);
    }

    public void updateNotNull(AdvertCfg obj) {
    	// Merging an instance into itself is a no-op.
    	if(this == obj)
    		return;

        // Copies only non-null values, so nulls in obj never erase data here; e.g. an obj with
        // rotate 3 and loc null changes rotate to 3 and keeps the current loc.
        if(obj.id != null)
            this.id = obj.id;
        if(obj.evt_id != null)
            this.evt_id = obj.evt_id;
        if(obj.mod != null)
            this.mod = obj.mod;
        if(obj.rotate != null)
            this.rotate = obj.rotate;
        if(obj.loc != null)
            this.loc = obj.loc;
        if(obj.adv != null)
            this.adv = obj.adv;    	
    }    
    
	public void onBeforeSave() { }
	
}
