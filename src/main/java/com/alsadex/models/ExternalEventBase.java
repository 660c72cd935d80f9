/*
 * Holds one event entry from the events launcher as a data object that Jackson fills from JSON,
 * skipping unknown properties, and that greenDAO stores through ExternalEventDao. The entity stays
 * detached until __setDaoSession hands it a non-null session. Only then do delete, update and
 * refresh reach the DAO; otherwise each of them throws DaoException. Those three calls cast this
 * object to ExternalEvent, so instances must be of that subclass.
 */
package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExternalEventDao;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

/**
 * Event listed by the events launcher module.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ExternalEventBase {

    protected Long id;
    protected Long eventId;
    protected String name;
    protected String url;
    protected String icon;
    protected String desc;
    protected java.util.Date start;
    protected java.util.Date end;
    protected String hall;
    protected String stand;
    /**
     * No constructor sets this field; it is filled only through setModuleId, which Jackson can
     * also use when reading JSON.
     */
    protected String moduleId;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient ExternalEventDao myDao;

    /**
     * Leaves every field null; Jackson needs a no-argument constructor to create the object before
     * it applies the properties.
     */
    public ExternalEventBase() {
    }

    public ExternalEventBase(Long id) {
        this.id = id;
    }

    /**
     * The evt_id argument lands in eventId and the two dates in start and end, while moduleId
     * stays null here.
     */
    public ExternalEventBase(Long id, Long evt_id, String name, String url, String icon, String desc, java.util.Date startDate, java.util.Date endDate, String hall, String stand) {
        this.id = id;
        this.eventId = evt_id;
        this.name = name;
        this.url = url;
        this.icon = icon;
        this.desc = desc;
        this.start = startDate;
        this.end = endDate;
        this.hall = hall;
        this.stand = stand;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity so that the active
        // operations below throw.
        myDao = daoSession != null ? daoSession.getExternalEventDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public java.util.Date getStart() {
        return start;
    }

    public void setStart(java.util.Date start) {
        this.start = start;
    }

    public java.util.Date getEnd() {
        return end;
    }

    public void setEnd(java.util.Date end) {
        this.end = end;
    }

    public String getHall() {
        return hall;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }

    public String getStand() {
        return stand;
    }

    public void setStand(String stand) {
        this.stand = stand;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast to ExternalEvent throws ClassCastException if this object is another subclass
        // of the base.
        myDao.delete((ExternalEvent) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values to the stored row that has this entity's id.
        myDao.update((ExternalEvent) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the fields from the stored row, overwriting any changes made through the setters
        // that were not yet saved.
        myDao.refresh((ExternalEvent) this);
    }

    /** Empty hook called before saving. */
    public void onBeforeSave() {
    }

}
