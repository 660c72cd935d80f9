/*
 * Persistent Visit record in the greenDAO active-entity style: plain fields with getters and
 * setters, plus a DAO session that the framework attaches. Once __setDaoSession has run with a
 * session, delete, update and refresh forward to the cached VisitDao; before that, or after a null
 * session is attached, they throw DaoException. updateNotNull merges another Visit into this one
 * field by field. The casts to Visit assume this object is a Visit.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.VisitDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class VisitBase extends AbstractPojo {
    protected Long id;
    protected Long evt_id;
    protected Boolean networking;
    protected Boolean report;
    protected String mailtxt;
    protected Boolean mailbtn;
    protected String cniltxt;
    protected String driver;
    protected String connectMsg;

    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient VisitDao myDao;


    public VisitBase() {
    }

    public VisitBase(Long id) {
        this.id = id;
    }

    public VisitBase(Long id, Long evt_id, Boolean networking, Boolean report, String mailtxt, Boolean mailbtn, String cniltxt, String driver, String connectMsg) {
        this.id = id;
        this.evt_id = evt_id;
        this.networking = networking;
        this.report = report;
        this.mailtxt = mailtxt;
        this.mailbtn = mailbtn;
        this.cniltxt = cniltxt;
        this.driver = driver;
        this.connectMsg = connectMsg;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Caches the Visit DAO so the active operations need no lookup; passing a null session
        // detaches the entity by clearing the cache.
        myDao = daoSession != null ? daoSession.getVisitDao() : null;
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

    public Boolean getNetworking() {
        return networking;
    }

    public void setNetworking(Boolean networking) {
        this.networking = networking;
    }

    public Boolean getReport() {
        return report;
    }

    public void setReport(Boolean report) {
        this.report = report;
    }

    public String getMailtxt() {
        return mailtxt;
    }

    public void setMailtxt(String mailtxt) {
        this.mailtxt = mailtxt;
    }

    public Boolean getMailbtn() {
        return mailbtn;
    }

    public void setMailbtn(Boolean mailbtn) {
        this.mailbtn = mailbtn;
    }

    public String getCniltxt() {
        return cniltxt;
    }

    public void setCniltxt(String cniltxt) {
        this.cniltxt = cniltxt;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getConnectMsg() {
        return connectMsg;
    }

    public void setConnectMsg(String connectMsg) {
        this.connectMsg = connectMsg;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // A detached entity, one never given a session or given null, fails here with a
        // DaoException instead of a NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((Visit)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Visit)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Visit)this);
    }
    
    /** only overwrite not null values */
    public void updateNotNull(Visit e) {
    	// Merging an object into itself changes nothing, so the method returns early.
    	if (this == e) {
    		return;
    	}
    	
    	// Null fields in e never overwrite, so this merge cannot clear a value. For example, with
    	// report=true here and e.report=null, report stays true, while e.mailtxt="b" replaces any
    	// current mailtxt. The id is copied too whenever it is present.
    	if (e.id != null) {
    		this.id = e.id;
    	}
    	if (e.evt_id != null) {
    		this.evt_id = e.evt_id;
    	}
    	if (e.networking != null) {
    		this.networking = e.networking;
    	}
    	if (e.report != null) {
    		this.report = e.report;
    	}
    	if (e.mailtxt != null) {
    		this.mailtxt = e.mailtxt;
    	}
    	if (e.mailbtn != null) {
    		this.mailbtn = e.mailbtn;
    	}
    	if (e.cniltxt != null) {
    		this.cniltxt = e.cniltxt;
    	}
    	if (e.driver != null) {
    		this.driver = e.driver;
    	}
    	if (e.connectMsg != null) {
    		this.connectMsg = e.connectMsg;
    	}
    }

	/**
	 * Has no body, so calling it changes nothing.
	 */
	public void onBeforeSave() {}
}
