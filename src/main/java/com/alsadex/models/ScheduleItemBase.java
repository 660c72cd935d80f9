package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.AMapScheduleItemDao;
import com.alsadex.dao.AScheduleCateDao;
import com.alsadex.dao.AScheduleSpeakerDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvScheduleItemDao;
import com.alsadex.dao.ScheduleItemDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.Describable;
import com.alsadex.entities.EventInfo;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * Base for ScheduleItem, with the same attach, lazy-load and merge rules as ProductBase. The DAO
 * calls cast this to ScheduleItem, so any other subclass fails them with ClassCastException.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ScheduleItemBase extends AbstractPojo implements EventInfo, Describable {

    protected Long id;
    protected Long evt_id;
    protected String name;
    protected String desc;
    protected Date startDate;
    protected Date endDate;
    protected String files;
    protected String location;
    protected String link_exhibitor;
    protected String link_product;
    protected String link_lns;
    protected String bottom_buttons;

    /**
     * Transient and ignored by JSON, so copies made by serialization or JSON start detached.
     */
    @JsonIgnore
    protected transient ScheduleItemDao myDao;
    @JsonIgnore
    protected transient DaoSession daoSession;


    public ScheduleItemBase() {
    }

    public ScheduleItemBase(Long id) {
        this.id = id;
    }

    public ScheduleItemBase(Long id, Long evt_id, String name,
                        String desc, Date startDate, Date endDate, String files,
                        String location, String link_exhibitor, String link_product, String link_lns, String bottom_buttons) {
        this.id = id;
        this.evt_id = evt_id;
        this.name = name;
        this.desc = desc;
        this.startDate = startDate;
        this.endDate = endDate;
        this.files = files;
        this.location = location;
        this.link_exhibitor = link_exhibitor;
        this.link_product = link_product;
        this.link_lns = link_lns;
        this.bottom_buttons = bottom_buttons;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, and delete, update and refresh
        // then throw DaoException.
        myDao = daoSession != null ? daoSession.getScheduleItemDao() : null;
    }

    @Override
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public String getLink_lns() {
        return link_lns;
    }

    public void setLink_lns(String link_lns) {
        this.link_lns = link_lns;
    }

    public String getBottom_buttons() {
        return bottom_buttons;
    }

    public void setBottom_buttons(String bottom_buttons) {
        this.bottom_buttons = bottom_buttons;
    }

    public void onBeforeSave(){

    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @JsonIgnore
    protected List<AScheduleCate> categories;

    /**
     * Loaded once using the id and cached. A non-null result, including an empty list, is kept
     * until resetCategories, and the same list object is returned each time. Synchronized so that
     * concurrent first calls on one instance query once.
     */
    public synchronized List<AScheduleCate> getCategories() {
        if (categories == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AScheduleCateDao targetDao = daoSession.getAScheduleCateDao();
            // The id is read at load time. Changing it later leaves the old list cached until
            // reset.
            categories = targetDao._queryScheduleItem_Categories(id);
        }
        return categories;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategories() {
        categories = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @JsonIgnore
    protected List<AScheduleSpeaker> speakers;

    /**
     * Same lazy caching as getCategories; resetSpeakers clears it.
     */
    public synchronized List<AScheduleSpeaker> getSpeakers() {
        if (speakers == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AScheduleSpeakerDao targetDao = daoSession.getAScheduleSpeakerDao();
            speakers = targetDao._queryScheduleItem_Speakers(id);
        }
        return speakers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSpeakers() {
        speakers = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @JsonIgnore
    protected List<MvScheduleItem> visit;

    @Override
    public synchronized List<MvScheduleItem> getVisit() {
        // Same lazy caching as getCategories; resetVisit clears it.
        if (visit == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvScheduleItemDao targetDao = daoSession.getMvScheduleItemDao();
            visit = targetDao._queryScheduleItem_Visit(id);
        }
        return visit;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVisit() {
        visit = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @JsonIgnore
    protected List<AMapScheduleItem> maps;

    /**
     * Same lazy caching as getCategories; resetMaps clears it.
     */
    public synchronized List<AMapScheduleItem> getMaps() {
        if (maps == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AMapScheduleItemDao targetDao = daoSession.getAMapScheduleItemDao();
            maps = targetDao._queryScheduleItem_Maps(id);
        }
        return maps;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMaps() {
        maps = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // A detached entity fails here with DaoException before any cast or DAO call.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((ScheduleItem) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((ScheduleItem) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((ScheduleItem) this);
    }

    /** Used to set not-null fields to current instance */
    public void updateNotNull(ScheduleItem value){
        // Merge of non-null values: a null in value never clears a field, merging with itself does
        // nothing, and a null value throws NullPointerException. startDate and endDate are checked
        // separately, so an incoming start without an end keeps the old end.
        if(this!=value){
            if(value.getId()!=null){
                id = value.getId();
            }
            if(value.getEvt_id()!=null){
                evt_id = value.getEvt_id();
            }
            if(value.getName()!=null){
                name = value.getName();
            }
            if(value.getDesc()!=null){
                desc = value.getDesc();
            }
            if(value.getStartDate()!=null){
                startDate = value.getStartDate();
            }
            if(value.getEndDate()!=null){
                endDate = value.getEndDate();
            }
            if(value.getFiles()!=null){
                files = value.getFiles();
            }
            if(value.getLocation()!=null){
                location = value.getLocation();
            }
            if(value.getLink_exhibitor()!=null){
                link_exhibitor = value.getLink_exhibitor();
            }
            if(value.getLink_product()!=null){
                link_product = value.getLink_product();
            }
            if(value.getLink_lns()!=null){
                link_lns = value.getLink_lns();
            }
            if(value.getBottom_buttons()!=null){
                bottom_buttons = value.getBottom_buttons();
            }
            // These getters load value's relations. They query when value is attached, and throw
            // DaoException when it is detached and a list is not loaded yet. Afterwards the lists
            // are shared by reference between both entities.
            if(value.getCategories()!=null){
                categories = value.getCategories();
            }
            if(value.getSpeakers()!=null){
                speakers = value.getSpeakers();
            }
            if(value.getVisit()!=null){
                visit = value.getVisit();
            }
            if(value.getMaps()!=null){
                maps = value.getMaps();
            }
        }
    }
}
