/*
 * Holds one exhibitor record that Jackson binds from JSON, ignoring unknown keys, and that the DAO
 * layer persists through ExhibitorDao. Once __setDaoSession has attached a session, delete, update
 * and refresh forward the entity, cast to Exhibitor, to that DAO, and getVisit and getMaps lazily
 * load related MvExhibitor and AMapExhibitor rows using this entity's id. Each relation list is
 * cached on the instance until its reset method clears it. The session fields are transient and,
 * like the relation lists, kept out of JSON binding.
 */
package com.alsadex.models;

import com.alsadex.dao.AMapExhibitorDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExhibitorDao;
import com.alsadex.dao.MvExhibitorDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.Describable;
import com.alsadex.entities.EventInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Exhibitor of an event with its contact fields, three free extra columns and its visit notes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ExhibitorBase extends AbstractPojo implements EventInfo, Describable {

    /**
     * Primary key; getVisit and getMaps pass it to their relation queries, so those lists only
     * reflect stored rows once it holds the key of a persisted exhibitor.
     */
    protected Long id;
    /**
     * Key of the owning event, kept as a plain Long column rather than a resolved relation.
     */
    protected Long evt_id;
    /**
     * Nullable Integer, so unboxing an unset value read from getHighlighted throws
     * NullPointerException.
     */
    protected Integer highlighted;
    protected String name;
    protected String icon;
    protected String hall;
    protected String stand;
    protected String company;
    protected String address;
    protected String country;
    protected String web;
    protected String email;
    protected String tel;
    protected String fax;
    protected String desc;
    protected String docs;
    protected String cname;
    protected String cfunction;
    protected String cemail;
    protected String cphone;
    protected String extra1;
    protected String extra2;
    protected String extra3;
    protected String link_schedule;
    protected String link_speaker;
    protected String extraValue;
    /**
     * Not among the long constructor's parameters, so it stays null after that constructor and is
     * filled only through setLink_lns or JSON binding.
     */
    protected String link_lns;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient ExhibitorDao myDao;

    /**
     * Cache for getVisit; null means not yet loaded or reset, and JsonIgnore leaves the visit
     * property out of Jackson binding.
     */
    @JsonIgnore
    protected List<MvExhibitor> visit;

    /**
     * Cache for getMaps, with the same null-means-unloaded rule as visit and likewise left out of
     * Jackson binding.
     */
    @JsonIgnore
    protected List<AMapExhibitor> maps;

    public ExhibitorBase() {
    }

    public ExhibitorBase(Long id) {
        this.id = id;
    }

    /**
     * Assigns every persisted field except link_lns, and leaves both relation caches null; with
     * many adjacent String parameters, a swapped argument compiles without error and lands in the
     * wrong field.
     */
    public ExhibitorBase(Long id, Long evt_id, Integer highlighted, String name, String icon, String hall, String stand, String company, String address, String country, String web, String email, String tel, String fax, String desc, String docs, String cname, String cfunction, String cemail, String cphone, String extra1, String extra2, String extra3, String link_schedule, String link_speaker, String extraValue) {
        this.id = id;
        this.evt_id = evt_id;
        this.highlighted = highlighted;
        this.name = name;
        this.icon = icon;
        this.hall = hall;
        this.stand = stand;
        this.company = company;
        this.address = address;
        this.country = country;
        this.web = web;
        this.email = email;
        this.tel = tel;
        this.fax = fax;
        this.desc = desc;
        this.docs = docs;
        this.cname = cname;
        this.cfunction = cfunction;
        this.cemail = cemail;
        this.cphone = cphone;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.link_schedule = link_schedule;
        this.link_speaker = link_speaker;
        this.extraValue = extraValue;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Derives myDao from the session so both stay in step; passing null detaches the entity,
        // after which delete, update, refresh and any uncached relation getter throw DaoException.
        myDao = daoSession != null ? daoSession.getExhibitorDao() : null;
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

    public Integer getHighlighted() {
        return highlighted;
    }

    public void setHighlighted(Integer highlighted) {
        this.highlighted = highlighted;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDocs() {
        return docs;
    }

    public void setDocs(String docs) {
        this.docs = docs;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCfunction() {
        return cfunction;
    }

    public void setCfunction(String cfunction) {
        this.cfunction = cfunction;
    }

    public String getCemail() {
        return cemail;
    }

    public void setCemail(String cemail) {
        this.cemail = cemail;
    }

    public String getCphone() {
        return cphone;
    }

    public void setCphone(String cphone) {
        this.cphone = cphone;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public String getLink_schedule() {
        return link_schedule;
    }

    public void setLink_schedule(String link_schedule) {
        this.link_schedule = link_schedule;
    }

    public String getLink_speaker() {
        return link_speaker;
    }

    public void setLink_speaker(String link_speaker) {
        this.link_speaker = link_speaker;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    public String getLink_lns() {
        return link_lns;
    }

    public void setLink_lns(String link_lns) {
        this.link_lns = link_lns;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<MvExhibitor> getVisit() {
        // Only a null field triggers the query, so whatever list comes back is reused: if the
        // first call finds no visit rows and gets an empty list, a second call returns that same
        // list without querying again.
        if (visit == null) {
            // Loading needs the session, not myDao, because the rows come from a different DAO; a
            // detached entity fails here only when nothing is cached yet.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvExhibitorDao targetDao = daoSession.getMvExhibitorDao();
            // Queries by this entity's id; the returned list becomes the cached value until
            // resetVisit clears it.
            visit = targetDao._queryExhibitor_Visit(id);
        }
        return visit;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVisit() {
        // Clearing the cache is the only way to pick up rows changed since the first load; being
        // synchronized like getVisit, a reset cannot interleave with a load on the same instance.
        visit = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AMapExhibitor> getMaps() {
        // Same lazy rule as getVisit: a null field triggers one query, and any returned list,
        // empty or not, is reused afterwards.
        if (maps == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Takes its DAO from the session rather than myDao because map links are stored by
            // AMapExhibitorDao.
            AMapExhibitorDao targetDao = daoSession.getAMapExhibitorDao();
            // Queries by this entity's id and caches the result until resetMaps.
            maps = targetDao._queryExhibitor_Maps(id);
        }
        return maps;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMaps() {
        // Forces the next getMaps call to query again; synchronized with getMaps so the two cannot
        // interleave on one instance.
        maps = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // myDao is set through __setDaoSession, so an exhibitor that was never attached, such as
        // one built by Jackson, fails here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast means only Exhibitor instances can use these shortcuts; another subclass of
        // ExhibitorBase would throw ClassCastException before reaching the DAO.
        myDao.delete((Exhibitor) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values to the stored row; changes to the visit and maps lists
        // are not part of this write.
        myDao.update((Exhibitor) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the fields from the stored row, discarding unsaved setter changes; the cached
        // relation lists are left as they are until reset.
        myDao.refresh((Exhibitor) this);
    }

    /** Empty hook called before saving. */
    public void onBeforeSave() {
    }

}
