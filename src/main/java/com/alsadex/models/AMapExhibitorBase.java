/*
 * Holds an exhibitor's placement on a plan: row id, plan id, exhibitor id and x/y, plus lazily
 * loaded plan and exhibitor objects that Jackson skips. __setDaoSession must attach the entity
 * before delete, update, refresh or an uncached relation load, or those throw DaoException. Each
 * to-one relation caches the loaded object with the key it was loaded for and reloads once the
 * foreign-key field no longer matches that key. The relation setters update the object, the
 * foreign key and the cache key together.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.AMapExhibitorDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractGeoloc;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AMapExhibitorBase extends AbstractGeoloc {

  protected Long id;
  protected Long mapId;
  protected Long exhId;
  protected Float x;
  protected Float y;
  @JsonIgnore protected Plan map;
  /**
   * Foreign key the cached map was loaded for; getMap compares it with mapId, so changing mapId
   * forces a reload.
   */
  @JsonIgnore protected Long map__resolvedKey;
  @JsonIgnore protected Exhibitor exhibitor;
  @JsonIgnore protected Long exhibitor__resolvedKey;

  /** Used to resolve relations */
  @JsonIgnore protected transient DaoSession daoSession;

  /** Used for active entity operations. */
  @JsonIgnore protected transient AMapExhibitorDao myDao;

  public AMapExhibitorBase() {
  }

  public AMapExhibitorBase(Long id) {
    this.id = id;
  }

  public AMapExhibitorBase(Long id, Long mapId, Long exhId, Float x, Float y) {
    this.id = id;
    this.mapId = mapId;
    this.exhId = exhId;
    this.x = x;
    this.y = y;
  }

  /**
   * Passing null detaches the entity: both fields become null, and later active operations throw.
   */
  public void __setDaoSession(DaoSession daoSession) {
    this.daoSession = daoSession;
    myDao = daoSession != null ? daoSession.getAMapExhibitorDao() : null;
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

  public Long getExhId() {
    return this.exhId;
  }

  public void setExhId(Long exhId) {
    this.exhId = exhId;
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
  public Exhibitor getExhibitor() {
    // Reloads when nothing is cached or exhId changed since the last load, e.g. cached key 5 with
    // exhId now 7 loads exhibitor 7.
    if(this.exhibitor__resolvedKey == null || !this.exhibitor__resolvedKey.equals(exhId)){
      if(daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      // A null result for a non-null exhId is cached as well, but a null exhId leaves the key
      // null, so each call loads again.
      this.exhibitor = daoSession.getExhibitorDao().load(exhId);
      this.exhibitor__resolvedKey = exhId;
    }
    return this.exhibitor;
  }

  public void setExhibitor(Exhibitor exhibitor) {
    this.exhibitor = exhibitor;
    // Keeping exhId and the cache key equal lets getExhibitor return this object without a
    // database load; null clears both.
    this.exhId = exhibitor == null ? null : exhibitor.getId();
    this.exhibitor__resolvedKey = this.exhId;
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
    // The cast requires the runtime object to be an AMapExhibitor, the type the DAO handles.
    myDao.delete((AMapExhibitor) this);
  }

  /** Convenient call for the DAO's update method. Entity must be attached to an entity context. */
  public void update() {
    if(myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    myDao.update((AMapExhibitor) this);
  }

  /** Convenient call for the DAO's refresh method. Entity must be attached to an entity context. */
  public void refresh() {
    if(myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    myDao.refresh((AMapExhibitor) this);
  }

  /** Copies the non-null values and relations of the given entity into this one. */
  public void updateNotNull(AMapExhibitor obj) {

    if(this == obj) {
      return;
    }

    if(obj.id != null) {
      this.id = obj.id;
    }
    if(obj.mapId != null) {
      this.mapId = obj.mapId;
    }
    if(obj.exhId != null) {
      this.exhId = obj.exhId;
    }
    if(obj.x != null) {
      this.x = obj.x;
    }
    if(obj.y != null) {
      this.y = obj.y;
    }
    // obj must be attached or already resolved, or this throws; setExhibitor then overwrites the
    // exhId copied above with the exhibitor's own id.
    if(obj.getExhibitor() != null) {
      this.setExhibitor(obj.getExhibitor());
    }
    if(obj.getMap() != null) {
      this.setMap(obj.getMap());
    }
  }


  public void onBeforeSave() {

  }

}
