/*
 * Holds a booth row with name, pts, innerbox, colour settings, maps and a mapId key, as a greenDAO
 * entity that Jackson can also fill from JSON. Once __setDaoSession attaches a session, getPlan
 * loads on demand the Plan whose id is mapId, and getExhibitors queries the ABoothExhib rows for
 * this booth's id. delete, update and refresh go through the cached BoothDao. Without a session,
 * these lazy loads and the persistence methods throw DaoException. The plan stays cached for as
 * long as mapId is unchanged, and the exhibitor list stays cached until resetExhibitors clears it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PlanDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class BoothBase extends AbstractPojo {

    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient BoothDao myDao;

    protected Long id;
    protected String name;
    protected String pts;
    /**
     * Booth.getBoundingBox parses this value as "x,y;w,h".
     */
    protected String innerbox;
    protected Boolean colors_activated;
    protected Short colors_border;
    protected Short colors_text;
    protected Short colors_bg;
    protected Short colors_bgselected;
    protected String maps;
    protected Long mapId;

    @JsonIgnore
    protected Plan plan;
    /**
     * This is the mapId that plan was loaded for; getPlan reloads when it differs from the current
     * mapId.
     */
    @JsonIgnore
    protected Long plan__resolvedKey;

    /**
     * Cached result of the exhibitor query; null means it is not loaded yet, so the next
     * getExhibitors runs the query.
     */
    @JsonIgnore
    protected List<ABoothExhib> exhibitors;


    public BoothBase() {
    }

    public BoothBase(Long id) {
        this.id = id;
    }

    public BoothBase(Long id, String name, String pts, String innerbox, Boolean colors_activated, Short colors_border, Short colors_text, Short colors_bg, Short colors_bgselected, String maps, Long mapId) {
        this.id = id;
        this.name = name;
        this.pts = pts;
        this.innerbox = innerbox;
        this.colors_activated = colors_activated;
        this.colors_border = colors_border;
        this.colors_text = colors_text;
        this.colors_bg = colors_bg;
        this.colors_bgselected = colors_bgselected;
        this.maps = maps;
        this.mapId = mapId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also nulls myDao, so delete, update and refresh throw until a session is
        // attached.
        myDao = daoSession != null ? daoSession.getBoothDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPts() {
        return pts;
    }

    public void setPts(String pts) {
        this.pts = pts;
    }

    public String getInnerbox() {
        return innerbox;
    }

    public void setInnerbox(String innerbox) {
        this.innerbox = innerbox;
    }

    public Boolean getColors_activated() {
        return colors_activated;
    }

    public void setColors_activated(Boolean colors_activated) {
        this.colors_activated = colors_activated;
    }

    public Short getColors_border() {
        return colors_border;
    }

    public void setColors_border(Short colors_border) {
        this.colors_border = colors_border;
    }

    public Short getColors_text() {
        return colors_text;
    }

    public void setColors_text(Short colors_text) {
        this.colors_text = colors_text;
    }

    public Short getColors_bg() {
        return colors_bg;
    }

    public void setColors_bg(Short colors_bg) {
        this.colors_bg = colors_bg;
    }

    public Short getColors_bgselected() {
        return colors_bgselected;
    }

    public void setColors_bgselected(Short colors_bgselected) {
        this.colors_bgselected = colors_bgselected;
    }

    public String getMaps() {
        return maps;
    }

    public void setMaps(String maps) {
        this.maps = maps;
    }

    public Long getMapId() {
        return mapId;
    }

    public void setMapId(Long mapId) {
        this.mapId = mapId;
    }

    /** To-one relationship, resolved on first access. */
    public Plan getPlan() {
        // Reloads when nothing was resolved or mapId changed since, e.g. setMapId(4) after the
        // plan for 2 was loaded; while mapId is null the resolved key stays null and each call
        // asks the DAO again.
        if (plan__resolvedKey == null || !plan__resolvedKey.equals(mapId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlanDao targetDao = daoSession.getPlanDao();
            plan = targetDao.load(mapId);
            plan__resolvedKey = mapId;
        }
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
        // Sets mapId from the given plan and marks it resolved, so getPlan returns this object
        // without a query; a null plan clears mapId.
        mapId = plan == null ? null : plan.getId();
        plan__resolvedKey = mapId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ABoothExhib> getExhibitors() {
        // getExhibitors and resetExhibitors both synchronize on this instance, so a reset cannot
        // interleave with a load in progress; the queried list is kept until a reset.
        if (exhibitors == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ABoothExhib> arr = daoSession.getABoothExhibDao()._queryBooth_Exhibitors(id);
            exhibitors = arr;
        }
        return exhibitors;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetExhibitors() {
        // Only drops the cached list; the rows themselves are untouched.
        exhibitors = null;
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // The cast requires the runtime class to be Booth.
        myDao.delete((Booth) this);
    }

    /** Updates this entity through its DAO. Entity must be attached to a DAO context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update((Booth) this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to a DAO context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh((Booth) this);
    }

    public void updateNotNull(Booth obj) {
    	if(this == obj)
    		return;

        // Only the non-null fields of obj are copied, so absent values in obj leave this booth's
        // values as they are.
        if(obj.id != null)
            this.id = obj.id;
        if(obj.name != null)
            this.name = obj.name;
        if(obj.pts != null)
            this.pts = obj.pts;
        if(obj.innerbox != null)
            this.innerbox = obj.innerbox;
        if(obj.colors_activated != null)
            this.colors_activated = obj.colors_activated;
        if(obj.colors_border != null)
            this.colors_border = obj.colors_border;
        if(obj.colors_text != null)
            this.colors_text = obj.colors_text;
        if(obj.colors_bg != null)
            this.colors_bg = obj.colors_bg;
        if(obj.colors_bgselected != null)
            this.colors_bgselected = obj.colors_bgselected;
        if(obj.maps != null)
            this.maps = obj.maps;
        if(obj.mapId != null)
            this.mapId = obj.mapId;


        // Reading obj's relations may query through obj's session, so a detached obj whose plan or
        // exhibitors are not already loaded throws DaoException. A non-null plan also overwrites
        // mapId with the plan's id.
        if(obj.getPlan() != null)
            this.setPlan(obj.getPlan());

        // The list reference from obj is assigned as is, so both instances share one list
        // afterwards.
        if(obj.getExhibitors() != null)
            this.exhibitors = obj.getExhibitors();    	
    }    
    
	public void onBeforeSave() { }
	
}
