/*
 * Holds a schedule item's placement on a plan: row id, plan id, schedule item id and x/y, plus
 * lazily loaded plan and schedule item objects that Jackson skips. __setDaoSession must attach the
 * entity before delete, update, refresh or an uncached relation load, or those throw DaoException.
 * Each to-one relation caches the loaded object with the key it was loaded for and reloads once
 * the foreign-key field no longer matches that key. The relation setters update the object, the
 * foreign key and the cache key together.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.AMapScheduleItemDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractGeoloc;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AMapScheduleItemBase extends AbstractGeoloc {

  protected Long id;
  protected Long mapId;
  protected Long schId;
  protected Float x;
  protected Float y;
  @JsonIgnore protected Plan map;
  @JsonIgnore protected Long map__resolvedKey;
  @JsonIgnore protected ScheduleItem scheduler;
  /**
   * Foreign key the cached scheduler was loaded for; getScheduler compares it with schId, so
   * changing schId forces a reload.
   */
  @JsonIgnore protected Long scheduler__resolvedKey;

  /** Used to resolve relations */
  @JsonIgnore protected transient DaoSession daoSession;

  /** Used for active entity operations. */
  @JsonIgnore protected transient AMapScheduleItemDao myDao;

  public AMapScheduleItemBase() {
  }

  public AMapScheduleItemBase(Long id) {
    this.id = id;
  }

  public AMapScheduleItemBase(Long id, Long mapId, Long schId, Float x, Float y) {
    this.id = id;
    this.mapId = mapId;
    this.schId = schId;
    this.x = x;
    this.y = y;
  }

  public void __setDaoSession(DaoSession daoSession) {
    this.daoSession = daoSession;
    // Passing null detaches the entity: both fields become null, and later active operations
    // throw.
    myDao = daoSession != null ? daoSession.getAMapScheduleItemDao() : null;
  }

  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getMapId() {
    return this.mapId;
  }

  public void setMapId(Long mapId) {
    this.mapId = mapId;
  }

  public Long getSchId() {
    return this.schId;
  }

  public void setSchId(Long schId) {
    this.schId = schId;
  }

  @Override
  public Float getX() {
    return this.x;
  }

  @Override
  public void setX(Float x) {
    this.x = x;
  }

  @Override
  public Float getY() {
    return this.y;
  }

  @Override
  public void setY(Float y) {
    this.y = y;
  }

  /** To-one relationship, resolved on first access. */
  public ScheduleItem getScheduler() {
    // Reloads when nothing is cached or schId changed since the last load, e.g. cached key 3 with
    // schId now 9 loads item 9.
    if(this.scheduler__resolvedKey == null || !this.scheduler__resolvedKey.equals(schId)){
      if(daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      // A null result for a non-null schId is cached as well, but a null schId leaves the key
      // null, so each call loads again.
      this.scheduler = daoSession.getScheduleItemDao().load(schId);
      this.scheduler__resolvedKey = schId;
    }
    return this.scheduler;
  }

  public void setScheduler(ScheduleItem scheduler) {
    this.scheduler = scheduler;
    // Keeping schId and the cache key equal lets getScheduler return this object without a
    // database load; null clears both.
    this.schId = scheduler == null ? null : scheduler.getId();
    this.scheduler__resolvedKey = this.schId;
  }

  /** To-one relationship, resolved on first access. */
  public Plan getMap() {
    if(this.map__resolvedKey == null || !this.map__resolvedKey.equals(mapId)){
      if(daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      this.map = daoSession.getPlanDao().load(mapId);
      this.map__resolvedKey = mapId;
    }
    return this.map;
  }

  public void setMap(Plan map) {
    this.map = map;
    this.mapId = map == null ? null : map.getId();
    this.map__resolvedKey = this.mapId;
  }

  /** Convenient call for the DAO's delete method. Entity must be attached to an entity context. */
  public void delete() {
    if(myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    // The cast requires the runtime object to be an AMapScheduleItem, the type the DAO handles.
    myDao.delete((AMapScheduleItem) this);
  }

  /** Convenient call for the DAO's update method. Entity must be attached to an entity context. */
  public void update() {
    if(myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    myDao.update((AMapScheduleItem) this);
  }

  /** Convenient call for the DAO's refresh method. Entity must be attached to an entity context. */
  public void refresh() {
    if(myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    myDao.refresh((AMapScheduleItem) this);
  }

  /** Copies the non-null values and relations of the given entity into this one. */
  public void updateNotNull(AMapScheduleItem obj) {

    if(this == obj) {
      return;
    }

    if(obj.id != null) {
      this.id = obj.id;
    }
    if(obj.mapId != null) {
      this.mapId = obj.mapId;
    }
    if(obj.schId != null) {
      this.schId = obj.schId;
    }
    if(obj.x != null) {
      this.x = obj.x;
    }
    if(obj.y != null) {
      this.y = obj.y;
    }
    // obj must be attached or already resolved, or this throws; setScheduler then overwrites the
    // schId copied above with the item's own id.
    if(obj.getScheduler() != null) {
      this.setScheduler(obj.getScheduler());
    }
    if(obj.getMap() != null) {
      this.setMap(obj.getMap());
    }
  }

  public void onBeforeSave() {

  }
}
