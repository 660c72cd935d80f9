/*
 * Holds one link row that pairs a schedule item id (schId) with a speaker id (spkId), plus an
 * event id, as a greenDAO entity that Jackson can also fill from JSON. After __setDaoSession
 * attaches a session, getScheduler and getSpeaker load the linked objects on demand, and delete,
 * update and refresh act through the cached DAO. Without a session, any call that needs one throws
 * DaoException. Each to-one relation stores its loaded object next to the key it was loaded for,
 * so a changed id forces a reload on the next get.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.AScheduleSpeakerDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ScheduleItemDao;
import com.alsadex.dao.SpeakerDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AScheduleSpeakerBase extends AbstractPojo {

    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient AScheduleSpeakerDao myDao;

    protected Long id;
    protected Long evt_id;
    protected Long schId;
    protected Long spkId;

    @JsonIgnore
    protected ScheduleItem scheduler;
    /**
     * This is the schId value that scheduler was loaded for; getScheduler compares it with schId
     * to decide whether the cached object is still current.
     */
    @JsonIgnore
    protected Long scheduler__resolvedKey;

    @JsonIgnore
    protected Speaker speaker;
    @JsonIgnore
    protected Long speaker__resolvedKey;


    public AScheduleSpeakerBase() {
    }

    public AScheduleSpeakerBase(Long id) {
        this.id = id;
    }

    public AScheduleSpeakerBase(Long id, Long evt_id, Long schId, Long spkId) {
        this.id = id;
        this.evt_id = evt_id;
        this.schId = schId;
        this.spkId = spkId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw until a session is
        // attached again.
        myDao = daoSession != null ? daoSession.getAScheduleSpeakerDao() : null;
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

    public Long getSchId() {
        return schId;
    }

    public void setSchId(Long schId) {
        this.schId = schId;
    }

    public Long getSpkId() {
        return spkId;
    }

    public void setSpkId(Long spkId) {
        this.spkId = spkId;
    }

    /** To-one relationship, resolved on first access. */
    public ScheduleItem getScheduler() {
        // Reloads when nothing was resolved yet or schId changed since, e.g. after setSchId(7)
        // with a resolved key of 5; while schId is null the key stays null, so every call goes
        // back to the DAO.
        if (scheduler__resolvedKey == null || !scheduler__resolvedKey.equals(schId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ScheduleItemDao targetDao = daoSession.getScheduleItemDao();
            scheduler = targetDao.load(schId);
            scheduler__resolvedKey = schId;
        }
        return scheduler;
    }

    public void setScheduler(ScheduleItem scheduler) {
        this.scheduler = scheduler;
        // Keeps the foreign key in step with the object and marks it resolved, so the next
        // getScheduler returns this instance without a load.
        schId = scheduler == null ? null : scheduler.getId();
        scheduler__resolvedKey = schId;
    }

    /** To-one relationship, resolved on first access. */
    public Speaker getSpeaker() {
        if (speaker__resolvedKey == null || !speaker__resolvedKey.equals(spkId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SpeakerDao targetDao = daoSession.getSpeakerDao();
            speaker = targetDao.load(spkId);
            speaker__resolvedKey = spkId;
        }
        return speaker;
    }

    public void setSpeaker(Speaker speaker) {
        this.speaker = speaker;
        spkId = speaker == null ? null : speaker.getId();
        speaker__resolvedKey = spkId;
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete((AScheduleSpeaker) this);
    }

    /** Updates this entity through its DAO. Entity must be attached to a DAO context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update((AScheduleSpeaker) this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to a DAO context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh((AScheduleSpeaker) this);
    }

    public void updateNotNull(AScheduleSpeaker obj) {
    	// Merging an instance into itself is a no-op.
    	if(this == obj)
    		return;

        // Only the non-null fields of obj overwrite this one's, so a partial object can patch an
        // existing row.
        if(obj.id != null)
            this.id = obj.id;
        if(obj.evt_id != null)
            this.evt_id = obj.evt_id;
        if(obj.schId != null)
            this.schId = obj.schId;
        if(obj.spkId != null)
            this.spkId = obj.spkId;


        // obj.getScheduler may load through obj's session and throws DaoException if obj is
        // detached and not already resolved; a returned object also resets schId to that object's
        // id, which overrides the copy above.
        if(obj.getScheduler() != null)
            this.setScheduler(obj.getScheduler());

        if(obj.getSpeaker() != null)
            this.setSpeaker(obj.getSpeaker());    	
    }    
    
	public void onBeforeSave() { }
	
}
