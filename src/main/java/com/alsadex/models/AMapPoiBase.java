package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.AMapPoiDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractGeoloc;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * POI placed on a Plan, with its coordinates packed into position. It also has to-many APoiPoi
 * lists where it is the start or end point. Caches and DAO handles are never written to JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AMapPoiBase extends AbstractGeoloc {

  protected Long id;
  /**
   * Format "x,y", as split by AMapPoi.getX and getY.
   */
  protected String position;
  protected Long poiId;
  protected Long mapId;
  @JsonIgnore protected Plan plan;
  @JsonIgnore protected Long plan__resolvedKey;
  @JsonIgnore protected Poi poi;
  @JsonIgnore protected Long poi__resolvedKey;

  /** Used to resolve relations */
  @JsonIgnore
  protected transient DaoSession daoSession;

  /** Used for active entity operations. */
  @JsonIgnore
  protected transient AMapPoiDao myDao;

  /**
   * Cached to-many lists. Null means not yet queried, or reset.
   */
  @JsonIgnore protected List<APoiPoi> endPois;
  @JsonIgnore protected List<APoiPoi> startPois;

  public AMapPoiBase() {
  }
  public AMapPoiBase(Long id) {
    this.id = id;
  }

  public AMapPoiBase(Long id, String position, Long poiId, Long mapId) {
    this.id = id;
    this.position = position;
    this.poiId = poiId;
    this.mapId = mapId;
  }

  /**
   * Null detaches the row. Relation loads, delete, update and refresh then throw DaoException.
   */
  public void __setDaoSession(DaoSession daoSession) {
    this.daoSession = daoSession;
    myDao = daoSession != null ? daoSession.getAMapPoiDao() : null;
  }
  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getPosition() {
    return this.position;
  }

  public void setPosition(String position) {
    this.position = position;
  }

  public Long getPoiId() {
    return this.poiId;
  }

  public void setPoiId(Long poiId) {
    this.poiId = poiId;
  }

  public Long getMapId() {
    return this.mapId;
  }

  public void setMapId(Long mapId) {
    this.mapId = mapId;
  }

  /** To-one relationship, resolved on first access. */
  public Plan getPlan() {
    // Reloads whenever mapId differs from the id last loaded. A null mapId is never treated as
    // resolved, so it queries on every call.
    if(this.plan__resolvedKey == null || !this.plan__resolvedKey.equals(mapId)){
      if(daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      this.plan = daoSession.getPlanDao().load(mapId);
      this.plan__resolvedKey = mapId;
    }
    return this.plan;
  }

  public void setPlan(Plan plan) {
    this.plan = plan;
    this.mapId = plan == null ? null : plan.getId();
    // Marks the given plan as cached for its id, so getPlan does not reload it.
    this.plan__resolvedKey = this.mapId;
  }

  /** To-one relationship, resolved on first access. */
  public Poi getPoi() {
    if(this.poi__resolvedKey == null || !this.poi__resolvedKey.equals(poiId)){
      if(daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      this.poi = daoSession.getPoiDao().load(poiId);
      this.poi__resolvedKey = poiId;
    }
    return this.poi;
  }

  public void setPoi(Poi poi) {
    this.poi = poi;
    this.poiId = poi == null ? null : poi.getId();
    this.poi__resolvedKey = this.poiId;
  }

  /**
   * To-many relationship, resolved on first access (and after reset).
   * Changes to to-many relations are not persisted, make changes to the target entity.
   */
  public synchronized List<APoiPoi> getEndPois() {
    // Queried once by this row's id and cached until resetEndPois. Because the method is
    // synchronized, concurrent callers do not run the query twice.
    if(this.endPois == null) {
      if(daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      // The cached list itself is returned. Changing it does not persist anything.
      this.endPois = daoSession.getAPoiPoiDao()._queryAMapPoi_EndPois(id);
    }
    return this.endPois;
  }

  /** Resets a to-many relationship, making the next get call to query for a fresh result. */
  public synchronized void resetEndPois() {
    this.endPois = null;
  }

  /**
   * To-many relationship, resolved on first access (and after reset).
   * Changes to to-many relations are not persisted, make changes to the target entity.
   */
  public synchronized List<APoiPoi> getStartPois() {
    // Same caching rule as getEndPois, cleared by resetStartPois.
    if(this.startPois == null) {
      if(daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      this.startPois = daoSession.getAPoiPoiDao()._queryAMapPoi_StartPois(id);
    }
    return this.startPois;
  }

  /** Resets a to-many relationship, making the next get call to query for a fresh result. */
  public synchronized void resetStartPois() {
    this.startPois = null;
  }

  /** Convenient call for the DAO's delete method. Entity must be attached to an entity context. */
  public void delete() {
    if(myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    myDao.delete((AMapPoi) this);
  }

  /** Convenient call for the DAO's update method. Entity must be attached to an entity context. */
  public void update() {
    if(myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    myDao.update((AMapPoi) this);
  }

  /** Convenient call for the DAO's refresh method. Entity must be attached to an entity context. */
  public void refresh() {
    if(myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    myDao.refresh((AMapPoi) this);
  }

  /** Copies the non-null values and relations of the given entity into this one. */
  public void updateNotNull(AMapPoi obj) {

    // Copying from itself is a no-op.
    if(this == obj) {
      return;
    }

    if(obj.id != null) {
      this.id = obj.id;
    }
    if(obj.position != null) {
      this.position = obj.position;
    }
    if(obj.poiId != null) {
      this.poiId = obj.poiId;
    }
    if(obj.mapId != null) {
      this.mapId = obj.mapId;
    }
    // obj must be attached, because these getters load through obj's session. Running after the id
    // copies, setPlan and setPoi replace mapId and poiId with the loaded objects' ids.
    if(obj.getPlan() != null) {
      this.setPlan(obj.getPlan());
    }
    if(obj.getPoi() != null) {
      this.setPoi(obj.getPoi());
    }
    if(obj.getEndPois() != null) {
      // Assigns obj's cached list object, so both rows then share the same list.
      this.endPois = obj.getEndPois();
    }
    if(obj.getStartPois() != null) {
      this.startPois = obj.getStartPois();
    }
  }


  public void onBeforeSave() {

  }
}
