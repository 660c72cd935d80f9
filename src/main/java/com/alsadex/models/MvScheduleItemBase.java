/*
 * Stores a schedule entry's eight column values and links it, through entId, to a ScheduleItem
 * loaded lazily from the DaoSession. Its getters and setters serve the Visit2 interface.
 * __setDaoSession must be called before getScheduler can load or delete, update and refresh can
 * run; each throws DaoException while detached. getScheduler caches the loaded item and
 * scheduler__resolvedKey tracks which entId it matches, while setScheduler writes item, entId and
 * key together. updateNotNull merges the non-null values of another MvScheduleItem.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvScheduleItemDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.Visit2;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvScheduleItemBase extends AbstractPojo implements Visit2 {

    protected Long id;
    protected Long evt_id;
    protected Integer note5;
    protected String noteA;
    protected String noteM;
    protected Boolean favorite;
    protected Boolean checked;
    /**
     * Foreign key of the ScheduleItem; getScheduler reloads whenever it differs from
     * scheduler__resolvedKey.
     */
    protected Long entId;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient MvScheduleItemDao myDao;

    @JsonIgnore
    protected ScheduleItem scheduler;
    /**
     * The entId the cached scheduler belongs to; null means the next getScheduler must load.
     */
    @JsonIgnore
    protected Long scheduler__resolvedKey;

    public MvScheduleItemBase() {
    }

    public MvScheduleItemBase(Long id) {
        this.id = id;
    }

    public MvScheduleItemBase(Long id, Long evt_id, Integer note5, String noteA, String noteM, Boolean favorite, Boolean checked, Long entId) {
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
        // A null session detaches the entry, clearing myDao too, so the DAO calls throw.
        myDao = daoSession != null ? daoSession.getMvScheduleItemDao() : null;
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

    /**
     * To-one relationship, resolved on first access.
     */
    public ScheduleItem getScheduler() {
        // Example: scheduler cached for entId 10, then setEntId(11) makes the key 10 differ from
        // 11, so the item is loaded again; a null entId keeps the key null, so each call reloads.
        if (scheduler__resolvedKey == null || !scheduler__resolvedKey.equals(entId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ScheduleItem schedulerNew = daoSession.getScheduleItemDao().load(entId);
            scheduler = schedulerNew;
            scheduler__resolvedKey = entId;
        }
        return scheduler;
    }

    public void setScheduler(ScheduleItem scheduler) {
        this.scheduler = scheduler;
        // Setting null clears entId and the key, so the entry then refers to no schedule item and
        // a later getScheduler needs a session.
        entId = scheduler == null ? null : scheduler.getId();
        scheduler__resolvedKey = entId;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this object to be an MvScheduleItem, the type the DAO works on.
        myDao.delete((MvScheduleItem) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MvScheduleItem) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MvScheduleItem) this);
    }

    /**
     * Update only values that are not null
     */
    public void updateNotNull(final MvScheduleItem newEntity) {
        if (this == newEntity) {
            return;
        }

        // A null field in newEntity counts as no value, so this merge can set fields but never
        // clear them; for example a newEntity with only favorite set changes favorite alone.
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
        // Throws DaoException when newEntity is detached and its scheduler was never resolved or
        // set; a returned item also overwrites entId and the key through setScheduler.
        if (newEntity.getScheduler() != null)
            this.setScheduler(newEntity.getScheduler());
    }

    /**
     * Empty hook; nothing is done before save unless a subclass overrides it.
     */
    public void onBeforeSave() {
    }
}
