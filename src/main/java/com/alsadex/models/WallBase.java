package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.WallDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class WallBase extends AbstractPojo {
    protected Long id;
    protected String points;
    protected Long mapId;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient WallDao myDao;

    /**
     * Cached Plan; plan__resolvedKey records the mapId it was loaded for.
     */
    @JsonIgnore
    protected Plan plan;
    @JsonIgnore
    protected Long plan__resolvedKey;

    public WallBase() {
    }

    public WallBase(Long id) {
        this.id = id;
    }

    public WallBase(Long id, String points, Long mapId) {
        this.id = id;
        this.points = points;
        this.mapId = mapId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWallDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public Long getMapId() {
        return mapId;
    }

    public void setMapId(Long mapId) {
        this.mapId = mapId;
    }

    /** To-one relationship, resolved on first access. */
    public Plan getPlan() {
        // Reloads whenever mapId has changed since the last load, for example after setMapId.
        // While mapId is null, every call goes to the session.
        if (plan__resolvedKey == null
                || !plan__resolvedKey.equals(mapId)) {
            // Loading needs the session, so a detached Wall whose plan is not cached for the
            // current mapId throws here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            plan = daoSession.getPlanDao().load(mapId);
            plan__resolvedKey = mapId;
        }
        return plan;
    }

    /**
     * Keeps mapId and the resolved key equal to the plan's id, so the next getPlan returns this
     * plan without a load. A null plan clears mapId.
     */
    public void setPlan(Plan plan) {
        this.plan = plan;
        mapId = plan == null ? null : plan.getId();
        plan__resolvedKey = mapId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((Wall)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Wall)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Wall)this);
    }
    
    /** only overwrite not null values */
    public void updateNotNull(Wall e) {
    	if (this == e) {
    		return;
    	}
    	
    	if (e.id != null) {
    		this.id = e.id;
    	}
    	if (e.points != null) {
    		this.points = e.points;
    	}
    	if (e.mapId != null) {
    		this.mapId = e.mapId;
    	}
    	// e.getPlan() may load through e's session and throws DaoException if e is detached and
    	// unresolved. A non-null plan also overwrites the mapId copied above with the plan's id.
    	if (e.getPlan() != null) {
    		setPlan(e.getPlan());
    	}
    }

	public void onBeforeSave() {}
}
