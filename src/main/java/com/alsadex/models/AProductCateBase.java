/*
 * Holds one row linking a product to a product category, with an evt_id column, and lazily loads
 * the linked Product and CategoryProduct through a DAO session. Each link keeps a foreign key, a
 * cached object and a resolved key. The getter reloads only when the resolved key is null or
 * differs from the foreign key. The setter writes the key and resolved key from the object it
 * stores. Delete, update, refresh and lazy loads need __setDaoSession first and throw DaoException
 * without it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.AProductCateDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON properties are ignored; only the four ids are serialized, since session, DAO,
 * caches and resolved keys are JSON-ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AProductCateBase extends AbstractPojo  {

    protected Long id;

    protected Long evt_id;

    protected Long pdtId;

    protected Long cateId;

    /**
     * Transient too, so Java serialization does not carry the session or DAO.
     */
    @JsonIgnore
    protected  transient DaoSession daoSession;

    @JsonIgnore
    protected  transient AProductCateDao myDao;

    @JsonIgnore
    protected  Long product__resolvedKey;

    @JsonIgnore
    protected  Long category__resolvedKey;

    @JsonIgnore
    protected  Product product;

    @JsonIgnore
    protected  CategoryProduct category;

    public AProductCateBase() {
    }

    public AProductCateBase(Long id) {
        this.id = id;
    }

    public AProductCateBase(Long id, Long evt_id, Long pdtId, Long cateId) {
        this.id = id;
        this.evt_id = evt_id;
        this.pdtId = pdtId;
        this.cateId = cateId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Null detaches the entity by clearing myDao as well.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAProductCateDao() : null;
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

    public Long getPdtId() {
        return pdtId;
    }

    public void setPdtId(Long pdtId) {
        this.pdtId = pdtId;
    }

    public Long getCateId() {
        return cateId;
    }

    public void setCateId(Long cateId) {
        this.cateId = cateId;
    }

    /** To-one relationship, resolved on first access. */
    public Product getProduct() {
        // Example: pdtId 4 with no cache loads product 4 and records 4; setPdtId(9) makes the keys
        // differ, so the next call loads 9. A null pdtId keeps the resolved key null and triggers
        // a load on each call.
        if (product__resolvedKey == null || !product__resolvedKey.equals(pdtId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            product = daoSession.getProductDao().load(pdtId);
            product__resolvedKey = pdtId;
        }
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
        // Keeping pdtId and the resolved key equal to the product's id lets getProduct return this
        // object without a load.
        pdtId = product == null ? null : product.getId();
        product__resolvedKey = pdtId;
    }

    /** To-one relationship, resolved on first access. */
    public CategoryProduct getCategory() {
        // The category comes from the CategoryProduct DAO keyed by cateId, with the same staleness
        // check.
        if (category__resolvedKey == null || !category__resolvedKey.equals(cateId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            category = daoSession.getCategoryProductDao().load(cateId);
            category__resolvedKey = cateId;
        }
        return category;
    }

    public void setCategory(CategoryProduct category) {
        this.category = category;
        cateId = category == null ? null : category.getId();
        category__resolvedKey = cateId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast needs the runtime object to be an AProductCate, else ClassCastException.
        myDao.delete((AProductCate) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((AProductCate) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((AProductCate) this);
    }
    
    public void updateNotNull(AProductCate pojo) {
        // Copies only non-null fields, so nulls in pojo never erase data here; passing this itself
        // changes nothing.
        if (this != pojo) {
                        if(pojo.id != null) {
                this.id = pojo.id;
            }
                        if(pojo.evt_id != null) {
                this.evt_id = pojo.evt_id;
            }
                        if(pojo.pdtId != null) {
                this.pdtId = pojo.pdtId;
            }
                        if(pojo.cateId != null) {
                this.cateId = pojo.cateId;
            }
            // pojo.getProduct may load through pojo's session or throw DaoException if pojo is
            // detached and unresolved; a non-null product replaces the pdtId copied above with its
            // own id.
            if(pojo.getProduct() != null) {
                setProduct(pojo.getProduct());
            }
            if(pojo.getCategory() != null) {
                setCategory(pojo.getCategory());
            }
        }
    }
    
    /**
     * Left empty, so no field is adjusted before a save.
     */
    @Override
    public void onBeforeSave() {

    }
}
