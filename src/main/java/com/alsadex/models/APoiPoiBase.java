/*
 * Holds one row pairing a start and an end point, each with its own map, plus a dist value, and
 * lazily loads four linked objects through a DAO session. poiStart and poiEnd resolve to AMapPoi,
 * and mapStart and mapEnd resolve to Plan, each link keeping its own foreign key, cache and
 * resolved key. A getter loads only when its resolved key is null or no longer equals its foreign
 * key. The matching setter writes the key from the object so no reload follows. __setDaoSession
 * must be called before any load or persistence call, or DaoException is thrown.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.APoiPoiDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON properties are skipped; session, DAO, caches and resolved keys are JSON-ignored, so
 * JSON carries only the five ids and dist.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class APoiPoiBase extends AbstractPojo  {

    protected Long id;

    protected Long poiStart;

    protected Long mapStart;

    protected Long poiEnd;

    protected Long mapEnd;

    protected Float dist;

    /**
     * Transient, so Java serialization drops the session and DAO and the entity comes back
     * detached.
     */
    @JsonIgnore
    protected  transient DaoSession daoSession;

    @JsonIgnore
    protected  transient APoiPoiDao myDao;

    /**
     * Each resolved key records which foreign key its cached object was loaded for; a mismatch
     * marks that cache stale.
     */
    @JsonIgnore
    protected  Long startPoi__resolvedKey;

    @JsonIgnore
    protected  Long endPoi__resolvedKey;

    @JsonIgnore
    protected  Long startMap__resolvedKey;

    @JsonIgnore
    protected  Long endMap__resolvedKey;

    @JsonIgnore
    protected  AMapPoi startPoi;

    @JsonIgnore
    protected  AMapPoi endPoi;

    @JsonIgnore
    protected  Plan startMap;

    @JsonIgnore
    protected  Plan endMap;

    public APoiPoiBase() {
    }

    public APoiPoiBase(Long id) {
        this.id = id;
    }

    public APoiPoiBase(Long id, Long poiStart, Long mapStart, Long poiEnd, Long mapEnd, Float dist) {
        this.id = id;
        this.poiStart = poiStart;
        this.mapStart = mapStart;
        this.poiEnd = poiEnd;
        this.mapEnd = mapEnd;
        this.dist = dist;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAPoiPoiDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPoiStart() {
        return poiStart;
    }

    public void setPoiStart(Long poiStart) {
        this.poiStart = poiStart;
    }

    public Long getMapStart() {
        return mapStart;
    }

    public void setMapStart(Long mapStart) {
        this.mapStart = mapStart;
    }

    public Long getPoiEnd() {
        return poiEnd;
    }

    public void setPoiEnd(Long poiEnd) {
        this.poiEnd = poiEnd;
    }

    public Long getMapEnd() {
        return mapEnd;
    }

    public void setMapEnd(Long mapEnd) {
        this.mapEnd = mapEnd;
    }

    public Float getDist() {
        return dist;
    }

    public void setDist(Float dist) {
        this.dist = dist;
    }

    /** To-one relationship, resolved on first access. */
    public AMapPoi getStartPoi() {
        // Reads poiStart, so changing it with setPoiStart forces a fresh load on the next call;
        // once resolved, the cached object is returned even if the entity was later detached.
        if (startPoi__resolvedKey == null || !startPoi__resolvedKey.equals(poiStart)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            startPoi = daoSession.getAMapPoiDao().load(poiStart);
            startPoi__resolvedKey = poiStart;
        }
        return startPoi;
    }

    public void setStartPoi(AMapPoi startPoi) {
        this.startPoi = startPoi;
        poiStart = startPoi == null ? null : startPoi.getId();
        startPoi__resolvedKey = poiStart;
    }

    /** To-one relationship, resolved on first access. */
    public AMapPoi getEndPoi() {
        // Same AMapPoi DAO as the start point, keyed by poiEnd; both may resolve to one object
        // when the two keys are equal.
        if (endPoi__resolvedKey == null || !endPoi__resolvedKey.equals(poiEnd)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            endPoi = daoSession.getAMapPoiDao().load(poiEnd);
            endPoi__resolvedKey = poiEnd;
        }
        return endPoi;
    }

    public void setEndPoi(AMapPoi endPoi) {
        this.endPoi = endPoi;
        poiEnd = endPoi == null ? null : endPoi.getId();
        endPoi__resolvedKey = poiEnd;
    }

    /** To-one relationship, resolved on first access. */
    public Plan getStartMap() {
        // The Plan DAO is used with mapStart. Example: mapStart 2 loads plan 2; calling again with
        // mapStart still 2 skips the DAO.
        if (startMap__resolvedKey == null || !startMap__resolvedKey.equals(mapStart)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            startMap = daoSession.getPlanDao().load(mapStart);
            startMap__resolvedKey = mapStart;
        }
        return startMap;
    }

    public void setStartMap(Plan startMap) {
        this.startMap = startMap;
        mapStart = startMap == null ? null : startMap.getId();
        startMap__resolvedKey = mapStart;
    }

    /** To-one relationship, resolved on first access. */
    public Plan getEndMap() {
        // With mapEnd null the resolved key stays null, so each call repeats the load with a null
        // key.
        if (endMap__resolvedKey == null || !endMap__resolvedKey.equals(mapEnd)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            endMap = daoSession.getPlanDao().load(mapEnd);
            endMap__resolvedKey = mapEnd;
        }
        return endMap;
    }

    /**
     * Setting null clears mapEnd and the resolved key together.
     */
    public void setEndMap(Plan endMap) {
        this.endMap = endMap;
        mapEnd = endMap == null ? null : endMap.getId();
        endMap__resolvedKey = mapEnd;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast needs the runtime object to be an APoiPoi, else ClassCastException.
        myDao.delete((APoiPoi) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((APoiPoi) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((APoiPoi) this);
    }
    
    public void updateNotNull(APoiPoi pojo) {
        // Skips everything when pojo is this; otherwise only non-null fields of pojo replace
        // fields here, so a partial pojo merges without erasing data.
        if (this != pojo) {
                        if(pojo.id != null) {
                this.id = pojo.id;
            }
                        if(pojo.poiStart != null) {
                this.poiStart = pojo.poiStart;
            }
                        if(pojo.mapStart != null) {
                this.mapStart = pojo.mapStart;
            }
                        if(pojo.poiEnd != null) {
                this.poiEnd = pojo.poiEnd;
            }
                        if(pojo.mapEnd != null) {
                this.mapEnd = pojo.mapEnd;
            }
                        if(pojo.dist != null) {
                this.dist = pojo.dist;
            }
            // Each pojo getter may load through pojo's session or throw DaoException when pojo is
            // detached and unresolved; a non-null object then overwrites the key copied above,
            // e.g. poiStart with the start point's id.
            if(pojo.getStartPoi() != null) {
                setStartPoi(pojo.getStartPoi());
            }
            if(pojo.getEndPoi() != null) {
                setEndPoi(pojo.getEndPoi());
            }
            if(pojo.getStartMap() != null) {
                setStartMap(pojo.getStartMap());
            }
            if(pojo.getEndMap() != null) {
                setEndMap(pojo.getEndMap());
            }
        }
    }
    
    /**
     * Left empty, so nothing here changes before a save.
     */
    @Override
    public void onBeforeSave() {

    }
}
