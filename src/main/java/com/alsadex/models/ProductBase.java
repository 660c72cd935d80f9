/*
 * ProductBase holds the columns of a product row together with the greenDAO plumbing that ties an
 * instance to a DaoSession. __setDaoSession attaches the instance, and after that the three lazy
 * relation getters, delete, update and refresh work against that session; while detached they
 * throw DaoException. Each relation list is queried once, cached in its field and reused until the
 * matching reset method clears it. updateNotNull merges another Product into this one field by
 * field, keeping the current value wherever the other side holds null. The session, the DAO and
 * the relation fields are marked JsonIgnore, so JSON carries only the plain columns.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.AExhibProductDao;
import com.alsadex.dao.AProductCateDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvProductDao;
import com.alsadex.dao.ProductDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.Describable;
import com.alsadex.entities.EventInfo;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Unknown JSON properties are ignored when reading, so payloads with extra keys still deserialize.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ProductBase extends AbstractPojo  implements EventInfo, Describable{

    /**
     * The relation getters pass this id to their queries; changing it after a list is cached does
     * not refresh that list until the matching reset method is called.
     */
    protected Long id;
    protected Long evt_id;
    protected String name;
    protected Integer highlighted;
    protected String desc;
    protected String icon;
    protected String price;
    protected String website;
    protected String cname;
    protected String cfunction;
    protected String cemail;
    protected String cphone;
    protected String docs;
    protected String pics;
    protected String extra1;
    protected String extra2;
    protected String extra3;
    protected String link_schedule;
    protected String link_speaker;
    protected String link_lns;

    /**
     * Transient and JsonIgnore keep the DAO out of Java serialization and JSON; in this class it
     * is assigned only by __setDaoSession.
     */
    @JsonIgnore
    protected transient ProductDao myDao;
    /**
     * Null while detached; the relation getters check this field, while delete, update and refresh
     * check myDao, and __setDaoSession always sets the two together.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;


    public ProductBase() {
    }

    public ProductBase(Long id) {
        this.id = id;
    }

    public ProductBase(Long id, Long evt_id, String name,
                      Integer highlighted, String desc, String icon, String price,
                      String website, String cname, String cfunction, String cemail,
                      String cphone, String docs, String pics,
                      String extra1, String extra2, String extra3,
                      String link_schedule, String link_speaker, String link_lns) {
        this.id = id;
        this.evt_id = evt_id;
        this.name = name;
        this.highlighted = highlighted;
        this.desc = desc;
        this.icon = icon;
        this.price = price;
        this.website = website;
        this.cname = cname;
        this.cfunction = cfunction;
        this.cemail = cemail;
        this.cphone = cphone;
        this.docs = docs;
        this.pics = pics;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.link_schedule = link_schedule;
        this.link_speaker = link_speaker;
        this.link_lns = link_lns;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the instance: both fields become null, and later relation loads
        // that need a query, or DAO calls, throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getProductDao() : null;
    }

    /**
     * Empty hook; it does nothing in this class.
     */
    public void onBeforeSave(){

    }

    @Override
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getHighlighted() {
        return highlighted;
    }

    public void setHighlighted(Integer highlighted) {
        this.highlighted = highlighted;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCfunction() {
        return cfunction;
    }

    public void setCfunction(String cfunction) {
        this.cfunction = cfunction;
    }

    public String getCemail() {
        return cemail;
    }

    public void setCemail(String cemail) {
        this.cemail = cemail;
    }

    public String getCphone() {
        return cphone;
    }

    public void setCphone(String cphone) {
        this.cphone = cphone;
    }

    public String getDocs() {
        return docs;
    }

    public void setDocs(String docs) {
        this.docs = docs;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public String getLink_schedule() {
        return link_schedule;
    }

    public void setLink_schedule(String link_schedule) {
        this.link_schedule = link_schedule;
    }

    public String getLink_speaker() {
        return link_speaker;
    }

    public void setLink_speaker(String link_speaker) {
        this.link_speaker = link_speaker;
    }

    public String getLink_lns() {
        return link_lns;
    }

    public void setLink_lns(String link_lns) {
        this.link_lns = link_lns;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @JsonIgnore
    protected List<AProductCate> categories;

    public synchronized List<AProductCate> getCategories() {
        // The null check makes the query run only once; later calls return the cached list, even
        // if the database has changed, until resetCategories clears it.
        if (categories == null) {
            // A detached instance can still return a list cached earlier; it throws only when a
            // query is actually needed.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AProductCateDao targetDao = daoSession.getAProductCateDao();
            // Runs the query through the category DAO with this entity's id and stores the result
            // for later calls.
            categories = targetDao._queryProduct_Categories(id);
        }
        return categories;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategories() {
        // Clearing the cache is the only way to make the next getCategories call query again.
        categories = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @JsonIgnore
    protected List<AExhibProduct> exhibitors;

    public synchronized List<AExhibProduct> getExhibitors() {
        // Same lazy pattern as categories: one query with this id, then the cached list until
        // resetExhibitors.
        if (exhibitors == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AExhibProductDao targetDao = daoSession.getAExhibProductDao();
            exhibitors = targetDao._queryProduct_Exhibitors(id);
        }
        return exhibitors;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetExhibitors() {
        exhibitors = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @JsonIgnore
    protected List<MvProduct> visit;

    /**
     * This overrides an interface method, so callers holding only the interface type also trigger
     * this lazy load and its detached-state check.
     */
    @Override
    public synchronized List<MvProduct> getVisit() {
        if (visit == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvProductDao targetDao = daoSession.getMvProductDao();
            // Cached until resetVisit sets the field back to null.
            visit = targetDao._queryProduct_Visit(id);
        }
        return visit;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVisit() {
        visit = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // Checks myDao rather than daoSession; __setDaoSession assigns both together, so either
        // check shows whether the instance is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast hands this instance to the product DAO, whose methods take a Product.
        myDao.delete((Product) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values through the attached DAO; the cached relation lists are
        // not part of this call.
        myDao.update((Product) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the columns from the database through the DAO; cached relation lists stay as
        // they were until their reset methods are called.
        myDao.refresh((Product) this);
    }

    /** Used to set not-null fields to current instance */
    public void updateNotNull(Product value){
        // Merging an object into itself is skipped. Example: if this has name "A" and price "5"
        // and value has name "B" and price null, the result has name "B" and price "5".
        if(this!=value){
            // value must not be null; the first getter call on it would throw
            // NullPointerException.
            if(value.getId()!=null){
                // A non-null id in value overwrites this entity's key, so the merged object may
                // then refer to a different row.
                id = value.getId();
            }
            if(value.getEvt_id()!=null){
                evt_id = value.getEvt_id();
            }
            if(value.getName()!=null){
                name = value.getName();
            }
            if(value.getHighlighted()!=null){
                highlighted = value.getHighlighted();
            }
            if(value.getDesc()!=null){
                desc = value.getDesc();
            }
            if(value.getIcon()!=null){
                icon = value.getIcon();
            }
            if(value.getPrice()!=null){
                price = value.getPrice();
            }
            if(value.getWebsite()!=null){
                website = value.getWebsite();
            }
            if(value.getCname()!=null){
                cname = value.getCname();
            }
            if(value.getCfunction()!=null){
                cfunction = value.getCfunction();
            }
            if(value.getCemail()!=null){
                cemail = value.getCemail();
            }
            if(value.getCphone()!=null){
                cphone = value.getCphone();
            }
            if(value.getDocs()!=null){
                docs = value.getDocs();
            }
            if(value.getPics()!=null){
                pics = value.getPics();
            }
            if(value.getExtra1()!=null){
                extra1 = value.getExtra1();
            }
            if(value.getExtra2()!=null){
                extra2 = value.getExtra2();
            }
            if(value.getExtra3()!=null){
                extra3 = value.getExtra3();
            }
            if (value.getLink_schedule() != null) {
                link_schedule = value.getLink_schedule();
            }
            if (value.getLink_speaker() != null) {
                link_speaker = value.getLink_speaker();
            }
            if (value.getLink_lns() != null) {
                link_lns = value.getLink_lns();
            }
            // value.getCategories() loads the list if value has not cached it yet, so a detached
            // value without a cached list throws DaoException here; the list reference is shared
            // with value, not copied.
            if(value.getCategories()!=null){
                categories = value.getCategories();
            }
            if(value.getExhibitors()!=null){
                exhibitors = value.getExhibitors();
            }
            // The same lazy-load rule applies to visit; after this block each relation field of
            // this instance refers to value's list whenever value returned one.
            if(value.getVisit()!=null){
                visit = value.getVisit();
            }
        }
    }
}
