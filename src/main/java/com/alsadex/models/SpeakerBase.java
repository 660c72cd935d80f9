/*
 * Holds one speaker record as a greenDAO entity that Jackson can also fill from JSON. Getters and
 * setters expose the columns. The transient daoSession and myDao are set by __setDaoSession;
 * without them, getVisit (when its cache is empty), delete, update and refresh throw DaoException.
 * getVisit lazily loads the related MvSpeaker rows by this speaker's id and caches them until
 * resetVisit clears the cache. The active-entity methods cast this to Speaker, so instances must
 * be Speakers.
 */
package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvSpeakerDao;
import com.alsadex.dao.SpeakerDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.Describable;
import com.alsadex.entities.EventInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Speaker of an event with contact fields, links to exhibitors and products, and visit notes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class SpeakerBase extends AbstractPojo implements EventInfo, Describable {

    /**
     * Key passed to the MvSpeaker query in getVisit.
     */
    protected Long id;
    protected Long evt_id;
    protected String name;
    protected Integer highlighted;
    protected String bio;
    protected String icon;
    protected String company;
    protected String function;
    protected String address;
    protected String website;
    protected String phone;
    protected String fax;
    protected String email;
    protected String docs;
    protected String link_exhibitor;
    protected String link_product;
    protected String info;
    /**
     * The full constructor does not take this field, so it stays null there until setLink_lns or
     * another assignment fills it.
     */
    protected String link_lns;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient SpeakerDao myDao;

    @JsonIgnore
    protected List<MvSpeaker> visit;

    public SpeakerBase() {
    }

    public SpeakerBase(Long id) {
        this.id = id;
    }

    /**
     * Takes every column except link_lns, in declaration order. No DAO session is attached, so the
     * new object is detached.
     */
    public SpeakerBase(Long id, Long evt_id, String name, Integer highlighted, String bio, String icon, String company, String function, String address, String website, String phone, String fax, String email, String docs, String link_exhibitor, String link_product, String info) {
        this.id = id;
        this.evt_id = evt_id;
        this.name = name;
        this.highlighted = highlighted;
        this.bio = bio;
        this.icon = icon;
        this.company = company;
        this.function = function;
        this.address = address;
        this.website = website;
        this.phone = phone;
        this.fax = fax;
        this.email = email;
        this.docs = docs;
        this.link_exhibitor = link_exhibitor;
        this.link_product = link_product;
        this.info = info;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity so that delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getSpeakerDao() : null;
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

    public Integer getHighlighted() {
        return highlighted;
    }

    public void setHighlighted(Integer highlighted) {
        this.highlighted = highlighted;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDocs() {
        return docs;
    }

    public void setDocs(String docs) {
        this.docs = docs;
    }

    public String getLink_exhibitor() {
        return link_exhibitor;
    }

    public void setLink_exhibitor(String link_exhibitor) {
        this.link_exhibitor = link_exhibitor;
    }

    public String getLink_product() {
        return link_product;
    }

    public void setLink_product(String link_product) {
        this.link_product = link_product;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLink_lns() {
        return link_lns;
    }

    public void setLink_lns(String link_lns) {
        this.link_lns = link_lns;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<MvSpeaker> getVisit() {
        // Once loaded, the same list is returned on every later call, even if the rows change,
        // until resetVisit clears it.
        if (visit == null) {
            // The session is checked only when the cache is empty, so a list cached earlier is
            // still returned after detaching.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvSpeakerDao targetDao = daoSession.getMvSpeakerDao();
            // Uses this speaker's id as the key; for an entity not yet saved with an id, the query
            // receives null.
            visit = targetDao._querySpeaker_Visit(id);
        }
        return visit;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVisit() {
        // Both methods are synchronized on this entity, so a reset cannot interleave with a load
        // that is in progress.
        visit = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // Checks myDao rather than daoSession; __setDaoSession sets or clears both together.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((Speaker) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values to the stored row that has this id.
        myDao.update((Speaker) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the fields from the database, discarding changes made through the setters that
        // were not saved.
        myDao.refresh((Speaker) this);
    }

    /** Empty hook called before saving. */
    public void onBeforeSave() {
    }

}
