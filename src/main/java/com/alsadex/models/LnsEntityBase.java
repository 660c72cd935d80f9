package com.alsadex.models;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.entities.Describable;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * Unknown JSON keys are skipped, so payloads with more keys than the fields below still bind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsEntityBase  implements Parcelable , Describable {

    public LnsEntityBase() {
    }

    /**
     * Only the primary key is set. Every other column and all relations stay null until they are
     * set or loaded.
     */
    public LnsEntityBase(String id) {
        this.id = id;
    }

    public LnsEntityBase(String id, String name, String description, String description2, String icon, Date startDate, Date endDate, Boolean highlighted, String headerImage, Integer likeCount, Integer CheckInCount, String idModule, Long visitId) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.description2 = description2;
        this.icon = icon;
        this.startDate = startDate;
        this.endDate = endDate;
        this.highlighted = highlighted;
        this.headerImage = headerImage;
        this.likeCount = likeCount;
        this.CheckInCount = CheckInCount;
        this.idModule = idModule;
        this.visitId = visitId;
    }

    /**
     * JSON keys are short and differ from the field names. Changing a key here changes which
     * payload member fills the field.
     */
    @JsonProperty( "_id")
    protected String id;
    @JsonProperty( "name")
    protected String name;
    @JsonProperty( "desc")
    protected String description;
    @JsonProperty( "desc2")
    protected String description2;
    @JsonProperty( "img")
    protected String icon;
    @JsonProperty( "start")
    protected Date startDate;
    @JsonProperty( "end")
    protected Date endDate;
    @JsonProperty( "h")
    protected Boolean highlighted;
    @JsonProperty( "h_img")
    protected String headerImage;
    @JsonProperty( "like")
    protected Integer likeCount;
    @JsonProperty( "checkin")
    protected Integer CheckInCount;
    /**
     * idModule and visitId carry no JSON key annotation. They are the foreign keys that
     * getLnsModule and getVisit resolve.
     */
    protected String idModule;
    protected Long visitId;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LnsEntityDao myDao;

    /**
     * Cached relation targets. Each __resolvedKey field holds the foreign key the cached object
     * was loaded for.
     */
    @JsonIgnore
    protected LnsModule lnsModule;
    @JsonIgnore
    protected String lnsModule__resolvedKey;

    @JsonIgnore
    protected MvLns visit;
    @JsonIgnore
    protected Long visit__resolvedKey;

    @JsonIgnore
    protected List<LnsField> lnsFieldList;
    @JsonIgnore
    protected List<ALnsEntityCategory> aLnsEntityCategoryList;
    @JsonIgnore
    protected List<Comment> commentList;

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. myDao becomes null, so delete, update and refresh then
        // throw, as do relation getters that still need to load.
        myDao = daoSession != null ? daoSession.getLnsEntityDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Boolean getHighlighted() {
        return highlighted;
    }

    public void setHighlighted(Boolean highlighted) {
        this.highlighted = highlighted;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getCheckInCount() {
        return CheckInCount;
    }

    public void setCheckInCount(Integer CheckInCount) {
        this.CheckInCount = CheckInCount;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public Long getVisitId() {
        return visitId;
    }

    public void setVisitId(Long visitId) {
        this.visitId = visitId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public LnsModule getLnsModule() {
        // Reloads when no key is cached or the cached key differs from idModule. With a null
        // idModule the cached key stays null, so every call goes to the DAO.
        if (lnsModule__resolvedKey == null
                || !lnsModule__resolvedKey.equals(idModule)) {
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            lnsModule = daoSession.getLnsModuleDao().load(idModule);
            lnsModule__resolvedKey = idModule;
        }
        return lnsModule;
    }

    public void setLnsModule(LnsModule lnsModule) {
        this.lnsModule = lnsModule;
        // Keeps the foreign key and the cached key in step with the object, so the next
        // getLnsModule returns it without a load. Null clears both.
        idModule = lnsModule == null ? null : lnsModule.getId();
        lnsModule__resolvedKey = idModule;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public MvLns getVisit() {
        // Long keys are compared with equals, so a numerically equal visitId keeps the cached
        // visit.
        if (visit__resolvedKey == null || !visit__resolvedKey.equals(visitId)) {
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            visit = daoSession.getMvLnsDao().load(visitId);
            visit__resolvedKey = visitId;
        }
        return visit;
    }

    public void setVisit(MvLns visit) {
        this.visit = visit;
        visitId = visit == null ? null : visit.getId();
        visit__resolvedKey = visitId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<LnsField> getLnsFieldList() {
        // Loaded once and cached. The list stays until resetLnsFieldList clears it, even if rows
        // change in the database meanwhile.
        if (lnsFieldList == null) {
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            lnsFieldList = daoSession.getLnsFieldDao()
                    ._queryLnsEntity_LnsFieldList(id);
        }
        return lnsFieldList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetLnsFieldList() {
        lnsFieldList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<ALnsEntityCategory> getALnsEntityCategoryList() {
        if (aLnsEntityCategoryList == null) {
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            aLnsEntityCategoryList = daoSession.getALnsEntityCategoryDao()
                    ._queryLnsEntity_ALnsEntityCategoryList(id);
        }
        return aLnsEntityCategoryList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetALnsEntityCategoryList() {
        aLnsEntityCategoryList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<Comment> getCommentList(){
        if (commentList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            commentList = daoSession.getCommentDao()
                    ._queryLnsEntity_CommentList(id);
        }
        return commentList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetCommentList() {
        commentList = null;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The runtime object must be an LnsEntity, otherwise this cast throws ClassCastException.
        // The same holds for update and refresh.
        myDao.delete((LnsEntity) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsEntity) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsEntity) this);
    }


    /**
     * Merges the non-null members of mEntity into this entity. Null members leave the current
     * values untouched, and merging with itself does nothing.
     */
    public void updateNotNull(LnsEntity mEntity){

        if(this!=mEntity){
            if(mEntity.id!=null) id=mEntity.id;
            if(mEntity.name!=null) name=mEntity.name;
            if(mEntity.description!=null) description=mEntity.description;
            if(mEntity.description2!=null) description2=mEntity.description2;
            if(mEntity.icon!=null) icon=mEntity.icon;
            if(mEntity.startDate!=null) startDate=mEntity.startDate;
            if(mEntity.endDate!=null) endDate=mEntity.endDate;
            if(mEntity.highlighted!=null) highlighted=mEntity.highlighted;
            if(mEntity.headerImage!=null) headerImage=mEntity.headerImage;
            if(mEntity.likeCount!=null) likeCount=mEntity.likeCount;
            if(mEntity.CheckInCount!=null) CheckInCount=mEntity.CheckInCount;
            if(mEntity.idModule!=null) idModule=mEntity.idModule;
            if(mEntity.visitId!=null) visitId=mEntity.visitId;
            // The relation getters on mEntity load through its own session only when it is
            // attached; a detached source gives its cached fields. setLnsModule runs after the
            // plain copy, so idModule ends up as the module's id.
            boolean attached = mEntity.daoSession != null;
            LnsModule mModule = attached ? mEntity.getLnsModule() : mEntity.lnsModule;
            if(mModule!=null) setLnsModule(mModule);
            MvLns mVisit = attached ? mEntity.getVisit() : mEntity.visit;
            if(mVisit!=null) setVisit(mVisit);
            // Lists are taken by reference, so both entities share the same list objects
            // afterwards.
            List<LnsField> mFields = attached ? mEntity.getLnsFieldList() : mEntity.lnsFieldList;
            if(mFields!=null) lnsFieldList=mFields;
            List<ALnsEntityCategory> mCategories = attached ? mEntity.getALnsEntityCategoryList() : mEntity.aLnsEntityCategoryList;
            if(mCategories!=null) aLnsEntityCategoryList=mCategories;
            List<Comment> mComments = attached ? mEntity.getCommentList() : mEntity.commentList;
            if(mComments!=null) commentList=mComments;
        }
    }

    // KEEP METHODS - put your custom methods here

    public void onBeforeSave(){
    }

    // KEEP METHODS END

}
