/*
 * Stores a product entry's eight column values and links it, through entId, to a Product loaded
 * lazily from the DaoSession. The getters and setters serve the Visit2 interface. __setDaoSession
 * must run before getProduct can load or delete, update and refresh can act; each throws
 * DaoException while detached. getProduct caches the loaded product and product__resolvedKey
 * records which entId it belongs to, while setProduct updates product, entId and the key together.
 * updateNotNull copies only the non-null values of another MvProduct.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvProductDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.Visit2;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvProductBase extends AbstractPojo implements Visit2 {

    protected Long id;
    protected Long evt_id;
    protected Integer note5;
    protected String noteA;
    protected String noteM;
    protected Boolean favorite;
    protected Boolean checked;
    /**
     * Foreign key of the Product; getProduct reloads whenever it differs from
     * product__resolvedKey.
     */
    protected Long entId;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MvProductDao myDao;

    @JsonIgnore
    protected Product product;
    /**
     * The entId the cached product was loaded or set for; null forces a load on the next
     * getProduct.
     */
    @JsonIgnore
    protected Long product__resolvedKey;


    public MvProductBase() {
    }

    public MvProductBase(Long id) {
        this.id = id;
    }

    public MvProductBase(Long id, Long evt_id, Integer note5, String noteA, String noteM, Boolean favorite, Boolean checked, Long entId) {
        this.id = id;
        this.evt_id = evt_id;
        this.note5 = note5;
        this.noteA = noteA;
        this.noteM = noteM;
        this.favorite = favorite;
        this.checked = checked;
        this.entId = entId;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entry: the session and myDao both become null.
        myDao = daoSession != null ? daoSession.getMvProductDao() : null;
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

    @Override
    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    @Override
    public Integer getNote5() {
        return note5;
    }

    @Override
    public void setNote5(Integer note5) {
        this.note5 = note5;
    }

    @Override
    public String getNoteA() {
        return noteA;
    }

    @Override
    public void setNoteA(String noteA) {
        this.noteA = noteA;
    }

    @Override
    public String getNoteM() {
        return noteM;
    }

    @Override
    public void setNoteM(String noteM) {
        this.noteM = noteM;
    }

    @Override
    public Boolean getFavorite() {
        return favorite;
    }

    @Override
    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public Boolean getChecked() {
        return checked;
    }

    @Override
    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    @Override
    public Long getEntId() {
        return entId;
    }

    @Override
    public void setEntId(Long entId) {
        this.entId = entId;
    }

    /** To-one relationship, resolved on first access. */
    public Product getProduct() {
        // Example: product cached for entId 3, then setEntId(5) makes the key 3 differ from 5, so
        // the product is loaded again; with entId null the key stays null and every call goes to
        // the DAO.
        if (product__resolvedKey == null || !product__resolvedKey.equals(entId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Product productNew = daoSession.getProductDao().load(entId);
            product = productNew;
            product__resolvedKey = entId;
        }
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
        // A null product also clears entId and the key, so the entry then points at no product.
        entId = product == null ? null : product.getId();
        product__resolvedKey = entId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this object to be an MvProduct, the type the DAO works on.
        myDao.delete((MvProduct) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MvProduct) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MvProduct) this);
    }


    /** Update only values that are not null */
    public void updateNotNull(final MvProduct newEntity) {
        if (this == newEntity) {
            return;
        }

        // Null means no value here, so a field can be set but never cleared by this merge; for
        // example a newEntity with only noteA set changes noteA and leaves the rest.
        if (newEntity.id != null)
            this.id = newEntity.id;
        if (newEntity.evt_id != null)
            this.evt_id = newEntity.evt_id;
        if (newEntity.note5 != null)
            this.note5 = newEntity.note5;
        if (newEntity.noteA != null)
            this.noteA = newEntity.noteA;
        if (newEntity.noteM != null)
            this.noteM = newEntity.noteM;
        if (newEntity.favorite != null)
            this.favorite = newEntity.favorite;
        if (newEntity.checked != null)
            this.checked = newEntity.checked;
        if (newEntity.entId != null)
            this.entId = newEntity.entId;

        // newEntity.getProduct() throws DaoException if newEntity is detached with no resolved
        // product; a returned product also overwrites entId and the key through setProduct.
        if (newEntity.getProduct() != null) {
            this.setProduct(newEntity.getProduct());
        }
    }

    /**
     * Empty hook; nothing is done before save unless a subclass overrides it.
     */
    public void onBeforeSave() {
    }
}
