/*
 * Holds one row linking a media record to a media category, with an evt_id column, and lazily
 * loads the linked Media and CategoryMedia through a DAO session. Each link has a foreign key
 * field, a cached object and a resolved key. A getter reloads only when the resolved key is null
 * or differs from the foreign key. The matching setter updates all three together. __setDaoSession
 * must run before lazy loads, delete, update or refresh, which otherwise throw DaoException.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.AMediaCateDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON properties are skipped instead of failing deserialization; only the four ids are
 * written, since session, DAO, caches and resolved keys are JSON-ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AMediaCateBase extends AbstractPojo  {

    protected Long id;

    protected Long evt_id;

    protected Long mediaId;

    protected Long cateId;

    /**
     * Transient as well, so an entity rebuilt by Java serialization is detached until
     * __setDaoSession runs again.
     */
    @JsonIgnore
    protected  transient DaoSession daoSession;

    @JsonIgnore
    protected  transient AMediaCateDao myDao;

    @JsonIgnore
    protected  Long media__resolvedKey;

    @JsonIgnore
    protected  Long category__resolvedKey;

    @JsonIgnore
    protected  Media media;

    @JsonIgnore
    protected  CategoryMedia category;

    public AMediaCateBase() {
    }

    public AMediaCateBase(Long id) {
        this.id = id;
    }

    public AMediaCateBase(Long id, Long evt_id, Long mediaId, Long cateId) {
        this.id = id;
        this.evt_id = evt_id;
        this.mediaId = mediaId;
        this.cateId = cateId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAMediaCateDao() : null;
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

    public Long getMediaId() {
        return mediaId;
    }

    public void setMediaId(Long mediaId) {
        this.mediaId = mediaId;
    }

    public Long getCateId() {
        return cateId;
    }

    public void setCateId(Long cateId) {
        this.cateId = cateId;
    }

    /** To-one relationship, resolved on first access. */
    public Media getMedia() {
        // Example: mediaId is 5 and nothing is cached, so media 5 is loaded and the key recorded
        // as 5; after setMediaId(7) the keys differ and the next call loads 7. A null mediaId
        // leaves the resolved key null, so every call goes back to the DAO.
        if (media__resolvedKey == null || !media__resolvedKey.equals(mediaId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            media = daoSession.getMediaDao().load(mediaId);
            media__resolvedKey = mediaId;
        }
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
        // Keeps mediaId and the resolved key in step with the object, so getMedia returns it
        // without loading; null clears mediaId.
        mediaId = media == null ? null : media.getId();
        media__resolvedKey = mediaId;
    }

    /** To-one relationship, resolved on first access. */
    public CategoryMedia getCategory() {
        if (category__resolvedKey == null || !category__resolvedKey.equals(cateId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            category = daoSession.getCategoryMediaDao().load(cateId);
            category__resolvedKey = cateId;
        }
        return category;
    }

    public void setCategory(CategoryMedia category) {
        this.category = category;
        cateId = category == null ? null : category.getId();
        category__resolvedKey = cateId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast needs the runtime object to be an AMediaCate, else ClassCastException.
        myDao.delete((AMediaCate) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((AMediaCate) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((AMediaCate) this);
    }
    
    public void updateNotNull(AMediaCate pojo) {
        // Only non-null values of pojo are copied, so its nulls never erase values here; passing
        // this itself does nothing.
        if (this != pojo) {
                        if(pojo.id != null) {
                this.id = pojo.id;
            }
                        if(pojo.evt_id != null) {
                this.evt_id = pojo.evt_id;
            }
                        if(pojo.mediaId != null) {
                this.mediaId = pojo.mediaId;
            }
                        if(pojo.cateId != null) {
                this.cateId = pojo.cateId;
            }
            // pojo.getMedia can load through pojo's session or throw DaoException if pojo is
            // detached with an unresolved key; a non-null result overwrites the mediaId copied
            // above with the media's own id.
            if(pojo.getMedia() != null) {
                setMedia(pojo.getMedia());
            }
            if(pojo.getCategory() != null) {
                setCategory(pojo.getCategory());
            }
        }
    }
    
    /**
     * Left empty, so nothing on this entity changes before a save.
     */
    @Override
    public void onBeforeSave() {

    }
}
