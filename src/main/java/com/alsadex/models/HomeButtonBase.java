/*
 * Holds the persisted fields of a home button and binds them both to JSON through Jackson and to a
 * greenDAO table through HomeButtonDao. After __setDaoSession attaches a session, delete, update
 * and refresh pass this object, cast to HomeButton, to that DAO; before that, or after a null
 * session, they throw DaoException. updateNotNull merges another instance's non-null fields into
 * this one. The JSON key colorFilter fills the text field colorFilterString, while the Integer
 * colorFilter is JSON-ignored and is set only through constructors or setters.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

/**
 * Class base POJO HomeButton.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class HomeButtonBase extends AbstractPojo {

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient HomeButtonDao myDao;
    /**
     * Both DAO references are transient and JSON-ignored, so they are neither serialized nor
     * restored; a deserialized object stays detached until __setDaoSession runs again.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    protected Long id;
    protected Long evt_id;
    
    @JsonProperty("title")
    protected String title;
    @JsonProperty("icon")
    protected String icon;
    @JsonProperty("module")
    protected String module;
    @JsonProperty("moduleId")
    protected String moduleId;
    /**
     * The two color fields are independent: nothing in this class derives one from the other.
     */
    @JsonIgnore
    protected Integer colorFilter;
    @JsonProperty("colorFilter")
    protected String colorFilterString;

    @JsonProperty("prio")
    protected Integer prio;
    @JsonProperty("subtitle")
    protected String subtitle;

    public HomeButtonBase() {
    }

    public HomeButtonBase(Long id) {
        this.id = id;
    }

    /**
     * Sets every data field except colorFilterString, which stays null here.
     */
    public HomeButtonBase(Long id, Long evt_id, String title, String icon, String module, String moduleId, Integer colorFilter, Integer
            prio, String subtitle) {
        this.id = id;
        this.evt_id = evt_id;
        this.title = title;
        this.icon = icon;
        this.module = module;
        this.moduleId = moduleId;
        this.colorFilter = colorFilter;
        this.prio = prio;
        this.subtitle = subtitle;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, and delete, update and refresh
        // then throw.
        myDao = daoSession != null ? daoSession.getHomeButtonDao() : null;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public Integer getColorFilter() {
        return colorFilter;
    }

    public void setColorFilter(Integer colorFilter) {
        this.colorFilter = colorFilter;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO is typed on HomeButton, so this cast requires the runtime object to be a
        // HomeButton.
        myDao.delete((HomeButton) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((HomeButton) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((HomeButton) this);
    }

    /**
     * Merges field by field: a null field in anotherInstance leaves the matching field here
     * unchanged, so a merge can fill fields but never clear them. anotherInstance must be
     * non-null, and colorFilterString is not copied. Example: if anotherInstance has only title
     * "News" set, only title changes here.
     */
    public void updateNotNull(HomeButton anotherInstance) {
        if (this == anotherInstance) {
            return;
        }
        if (anotherInstance.id != null) {
            this.id = anotherInstance.id;
        }
        if (anotherInstance.evt_id != null) {
            this.evt_id = anotherInstance.evt_id;
        }
        if (anotherInstance.title != null) {
            this.title = anotherInstance.title;
        }
        if (anotherInstance.icon != null) {
            this.icon = anotherInstance.icon;
        }
        if (anotherInstance.module != null) {
            this.module = anotherInstance.module;
        }
        if (anotherInstance.moduleId!= null) {
            this.moduleId = anotherInstance.moduleId;
        }
        if (anotherInstance.colorFilter != null) {
            this.colorFilter = anotherInstance.colorFilter;
        }
        if (anotherInstance.prio != null) {
            this.prio = anotherInstance.prio;
        }
        if (anotherInstance.subtitle != null) {
            this.subtitle = anotherInstance.subtitle;
        }
    }

    /**
     * Empty hook; nothing runs before a save.
     */
    public void onBeforeSave() {
    }

    /**
     * There is no setter here; the value arrives through JSON or, in HomeButton, from a parcel.
     */
    public String getColorFilterString() {
        return colorFilterString;
    }
}
