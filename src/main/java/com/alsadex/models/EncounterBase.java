/*
 * Holds one contact-card record that Jackson binds from JSON, ignoring unknown keys, and that
 * EncounterDao persists. The record is plain data with getters and setters. Once __setDaoSession
 * has attached a session, delete, update and refresh pass the entity, cast to Encounter, to that
 * DAO; otherwise they throw DaoException. The session fields are transient and excluded from JSON,
 * so a deserialised copy must be attached before those calls.
 */
package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.EncounterDao;
import com.alsadex.entities.AbstractPojo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

/**
 * Contact card met at the event, scanned or typed in; myCarte marks the user's own card.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class EncounterBase extends AbstractPojo {

    protected Long id;
    protected Long evt_id;
    protected String firstname;
    protected String lastname;
    protected String phone;
    protected String mail;
    protected String address;
    protected String badge;
    protected String site;
    protected String function;
    protected String company;
    /**
     * Date is mutable and both setDate and getDate hand over the same object, so changing a
     * returned Date alters this entity's value without going through setDate.
     */
    protected java.util.Date date;
    /**
     * Boolean wrapper, so an unset card reads as null; test it with Boolean.TRUE.equals rather
     * than unboxing, which would throw NullPointerException on null.
     */
    protected Boolean myCarte;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient EncounterDao myDao;

    public EncounterBase() {
    }

    public EncounterBase(Long id) {
        this.id = id;
    }

    /**
     * Argument order is the only guard here: ten adjacent String parameters mean a swapped pair
     * compiles silently and stores each value in the wrong field.
     */
    public EncounterBase(Long id, Long evt_id, String firstname, String lastname, String phone, String mail, String address, String badge, String site, String function, String company, java.util.Date date, Boolean myCarte) {
        this.id = id;
        this.evt_id = evt_id;
        this.firstname = firstname;
        this.lastname = lastname;
        this.phone = phone;
        this.mail = mail;
        this.address = address;
        this.badge = badge;
        this.site = site;
        this.function = function;
        this.company = company;
        this.date = date;
        this.myCarte = myCarte;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears myDao as well, leaving the entity detached so the DAO shortcuts
        // below throw.
        myDao = daoSession != null ? daoSession.getEncounterDao() : null;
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

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public Boolean getMyCarte() {
        return myCarte;
    }

    public void setMyCarte(Boolean myCarte) {
        this.myCarte = myCarte;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // Every DAO shortcut checks myDao the same way; a freshly constructed or deserialised
        // instance that was never attached fails here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Only Encounter instances pass this cast; any other subclass of EncounterBase would throw
        // ClassCastException before reaching the DAO.
        myDao.delete((Encounter) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values over the stored row through the attached DAO; same
        // detachment and cast rules as delete.
        myDao.update((Encounter) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites this instance's fields from the stored row, discarding unsaved changes made
        // through the setters.
        myDao.refresh((Encounter) this);
    }

    /** Empty hook called before saving. */
    public void onBeforeSave() {
    }

}
