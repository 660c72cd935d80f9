package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

/**
 * Link row between an LnsEntity and an LnsCategory, keyed by the string ids idEntity and
 * idCategory. The cached relation objects, their resolved keys and the DAO handles are kept out of
 * JSON.
 */
public abstract class ALnsEntityCategoryBase {

  protected Long id;
  protected String idEntity;
  protected String idCategory;
  @JsonIgnore protected LnsEntity lnsEntity;
  /**
   * Key that the cached lnsEntity was loaded for. Null means the relation has not been loaded yet.
   */
  @JsonIgnore protected String lnsEntity__resolvedKey;
  @JsonIgnore protected LnsCategory lnsCategory;
  @JsonIgnore protected String lnsCategory__resolvedKey;

  /** Used to resolve relations */
  @JsonIgnore protected transient DaoSession daoSession;

  /** Used for active entity operations. */
  @JsonIgnore protected transient ALnsEntityCategoryDao myDao;

  public ALnsEntityCategoryBase() {
  }

  public ALnsEntityCategoryBase(Long id) {
    this.id = id;
  }


  public ALnsEntityCategoryBase(Long id, String idEntity, String idCategory) {
    this.id = id;
    this.idEntity = idEntity;
    this.idCategory = idCategory;
  }

  public void onBeforeSave() {

  }

  /**
   * Passing null detaches the row. After that, relation loads, delete, update and refresh throw
   * DaoException.
   */
  public void __setDaoSession(DaoSession daoSession) {
    this.daoSession = daoSession;
    myDao = daoSession != null ? daoSession.getALnsEntityCategoryDao() : null;
  }


  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }


  public String getIdEntity() {
    return this.idEntity;
  }

  public void setIdEntity(String idEntity) {
    this.idEntity = idEntity;
  }


  public String getIdCategory() {
    return this.idCategory;
  }

  public void setIdCategory(String idCategory) {
    this.idCategory = idCategory;
  }

  /** To-one relationship, resolved on first access. */
  public LnsEntity getLnsEntity() {
    if(this.lnsEntity__resolvedKey == null || !this.lnsEntity__resolvedKey.equals(idEntity)){
      // A detached row throws only when a load is needed. A relation already cached is still
      // returned.
      if(daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      this.lnsEntity = daoSession.getLnsEntityDao().load(idEntity);
      this.lnsEntity__resolvedKey = idEntity;
    }
    return this.lnsEntity;
  }

  public void setLnsEntity(LnsEntity lnsEntity) {
    this.lnsEntity = lnsEntity;
    this.idEntity = lnsEntity == null ? null : lnsEntity.getId();
    // Marks the given object as cached for the new key, so the next getLnsEntity call does not
    // query the DAO.
    this.lnsEntity__resolvedKey = this.idEntity;
  }

  /** To-one relationship, resolved on first access. */
  public LnsCategory getLnsCategory() {
    if(this.lnsCategory__resolvedKey == null || !this.lnsCategory__resolvedKey.equals(idCategory)){
      if(daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      this.lnsCategory = daoSession.getLnsCategoryDao().load(idCategory);
      this.lnsCategory__resolvedKey = idCategory;
    }
    return this.lnsCategory;
  }

  public void setLnsCategory(LnsCategory lnsCategory) {
    this.lnsCategory = lnsCategory;
    this.idCategory = lnsCategory == null ? null : lnsCategory.getId();
    // setLnsCategory(null) clears idCategory and the resolved key together.
    this.lnsCategory__resolvedKey = this.idCategory;
  }

  /** Convenient call for the DAO's delete method. Entity must be attached to an entity context. */
  public void delete() {
    if(myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    myDao.delete((ALnsEntityCategory) this);
  }

  /** Convenient call for the DAO's update method. Entity must be attached to an entity context. */
  public void update() {
    if(myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    myDao.update((ALnsEntityCategory) this);
  }

  /** Convenient call for the DAO's refresh method. Entity must be attached to an entity context. */
  public void refresh() {
    if(myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    myDao.refresh((ALnsEntityCategory) this);
  }

  /** Copies the non-null values and relations of the given entity into this one. */
  public void updateNotNull(ALnsEntityCategory obj) {

    // Copying from itself is a no-op.
    if(this == obj) {
      return;
    }

    if(obj.id != null) {
      this.id = obj.id;
    }
    if(obj.idEntity != null) {
      this.idEntity = obj.idEntity;
    }
    if(obj.idCategory != null) {
      this.idCategory = obj.idCategory;
    }
    // Both relation getters on obj must load through obj's session, so obj has to be attached or
    // DaoException is thrown. They run after the id copies, so setLnsEntity overwrites idEntity
    // with the loaded entity's id.
    if(obj.getLnsEntity() != null) {
      this.setLnsEntity(obj.getLnsEntity());
    }
    if(obj.getLnsCategory() != null) {
      this.setLnsCategory(obj.getLnsCategory());
    }
  }

}
