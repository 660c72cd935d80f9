/*
 * Persistent link row that ties an exhibitor to a product, with an evt_id and lazily resolved
 * to-one references to the Exhibitor and the Product. A reference is fetched through the attached
 * DaoSession only when its cached resolved key differs from the current foreign id, and the
 * setters update the object, the id and the key together. Without an attached session, loading a
 * reference and the delete, update and refresh helpers throw DaoException.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.AExhibProductDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AExhibProductBase extends com.alsadex.entities.AbstractPojo {

    protected Long id;
    protected Long evt_id;
    protected Long exhId;
    protected Long pdtId;

    @JsonIgnore
    protected Exhibitor exhibitor;
    @JsonIgnore
    protected Long exhibitor__resolvedKey;

    @JsonIgnore
    protected Product product;
    @JsonIgnore
    protected Long product__resolvedKey;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient AExhibProductDao myDao;

    /**
     * Transient and ignored by JSON: the session is runtime state set by __setDaoSession, not part
     * of the entity's data.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    public AExhibProductBase() {
    }

    public AExhibProductBase(Long id) {
        this.id = id;
    }

    public AExhibProductBase(Long id, Long evt_id, Long exhId, Long pdtId) {
        this.id = id;
        this.evt_id = evt_id;
        this.exhId = exhId;
        this.pdtId = pdtId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // myDao is derived from the session, so the two are set or cleared together.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAExhibProductDao() : null;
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

    public Long getExhId() {
        return exhId;
    }

    public void setExhId(Long exhId) {
        this.exhId = exhId;
    }

    public Long getPdtId() {
        return pdtId;
    }

    public void setPdtId(Long pdtId) {
        this.pdtId = pdtId;
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(exhId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            exhibitor = daoSession.getExhibitorDao().load(exhId);
            exhibitor__resolvedKey = exhId;
        }
        return exhibitor;
    }

    public void setExhibitor(Exhibitor newExhibitor) {
        exhibitor = newExhibitor;
        exhId = newExhibitor == null ? null : newExhibitor.getId();
        exhibitor__resolvedKey = exhId;
    }

    /** To-one relationship, resolved on first access. */
    public Product getProduct() {
        // The comparison uses equals on the Long values, not identity, so a new Long holding the
        // same id keeps the cache. A null pdtId leaves the key null, and each call then goes to
        // the DAO.
        if (product__resolvedKey == null || !product__resolvedKey.equals(pdtId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            product = daoSession.getProductDao().load(pdtId);
            product__resolvedKey = pdtId;
        }
        return product;
    }

    public void setProduct(Product newProduct) {
        product = newProduct;
        // After setProduct(p) where p's id is 12, pdtId and the key are both 12, and getProduct
        // returns p with no query.
        pdtId = newProduct == null ? null : newProduct.getId();
        product__resolvedKey = pdtId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // This and the next two helpers require an attached session, and each acts on this object
        // as an AExhibProduct.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete((AExhibProduct) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((AExhibProduct) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((AExhibProduct) this);
    }

    /**
     * Null fields of _entity leave this entity's values untouched, and passing this entity itself
     * does nothing. The getExhibitor and getProduct calls may load from _entity's DAO, or throw
     * DaoException if _entity is detached with an unresolved relation. A returned object overrides
     * the id copied just before.
     */
    public void updateNotNull(AExhibProduct _entity){
    	if(this != _entity){
            if(_entity.id != null) id = _entity.id;
            if(_entity.evt_id != null) evt_id = _entity.evt_id;
            if(_entity.exhId != null) exhId = _entity.exhId;
            if(_entity.pdtId != null) pdtId = _entity.pdtId;            
            if(_entity.getExhibitor() != null) setExhibitor(_entity.getExhibitor());
            if(_entity.getProduct() != null) setProduct(_entity.getProduct());
    	}
    }   
    
    public void onBeforeSave(){
    	
    }

}
