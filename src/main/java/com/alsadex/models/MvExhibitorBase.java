/*
 * Holds one record that links to an Exhibitor through entId, along with an event id, a numeric
 * note, two text notes and favorite and checked flags. Jackson maps the plain fields and skips
 * unknown properties, but it ignores the relation cache and the DAO handles. A DaoSession must be
 * attached through __setDaoSession before getExhibitor can load a missing relation and before
 * delete, update or refresh can run. Each of those throws DaoException otherwise. updateNotNull
 * merges another instance into this one field by field.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvExhibitorDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.Visit2;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvExhibitorBase extends AbstractPojo implements Visit2 {

    protected Long id;
    protected Long evt_id;
    protected Integer note5;
    protected String noteA;
    protected String noteM;
    protected Boolean favorite;
    protected Boolean checked;
    /**
     * Foreign key of the Exhibitor that getExhibitor returns; setExhibitor keeps it in step with
     * the cached object.
     */
    protected Long entId;

	@JsonIgnore
    protected Exhibitor exhibitor;
    /**
     * Key that exhibitor was last loaded or set for; when it differs from entId, the cached object
     * is stale and getExhibitor reloads it.
     */
    @JsonIgnore
    protected Long exhibitor__resolvedKey;

	/**
	 * Transient and ignored by Jackson, so the session link is never serialized; only
	 * __setDaoSession sets it.
	 */
	@JsonIgnore
    protected transient DaoSession daoSession;

	@JsonIgnore
    protected transient MvExhibitorDao myDao;

    public MvExhibitorBase() {
    }

    public MvExhibitorBase(Long id) {
        this.id = id;
    }

    public MvExhibitorBase(Long id, Long evt_id, Integer note5, String noteA, String noteM, Boolean favorite, Boolean checked, Long entId) {
        this.id = id;
        this.evt_id = evt_id;
        this.note5 = note5;
        this.noteA = noteA;
        this.noteM = noteM;
        this.favorite = favorite;
        this.checked = checked;
        this.entId = entId;
    }

    /** Attaches this entity to the given DAO session, or detaches it when null. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Caching the DAO lets delete, update and refresh check one field; passing null clears
        // both, so those calls then throw.
        myDao = daoSession != null ? daoSession.getMvExhibitorDao() : null;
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
    public Exhibitor getExhibitor() {
        // Reloads when nothing is resolved yet or entId has changed since, e.g. after setEntId(7)
        // while key 3 is cached. With entId null the resolved key stays null, so every call goes
        // back to the DAO.
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(entId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            exhibitor = daoSession.getExhibitorDao().load(entId);
            exhibitor__resolvedKey = entId;
        }
        return exhibitor;
    }

    public void setExhibitor(Exhibitor exhibitor) {
        this.exhibitor = exhibitor;
        // Rewrites the foreign key and marks it resolved, so the next getExhibitor returns this
        // object without a load; null clears the key.
        entId = exhibitor == null ? null : exhibitor.getId();
        exhibitor__resolvedKey = entId;
    }

    /** Deletes this entity. It must be attached to a DAO context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast assumes the concrete instance is an MvExhibitor, the type this DAO handles; any
        // other subclass gets a ClassCastException.
        myDao.delete((MvExhibitor)this);
    }

    /** Updates this entity. It must be attached to a DAO context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MvExhibitor)this);
    }

    /** Reloads this entity. It must be attached to a DAO context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MvExhibitor)this);
    }

    /**
     * Copies the non-null values and the resolved relation of the given entity into this one.
     *
     * @param t Instance of the same entity element
     **/
    public void updateNotNull(MvExhibitor t) {
        // A null field in t never overwrites a value here, so this merge cannot clear fields.
        if (this == t) return;
        if (t.id != null) {
            id = t.id;
        }
        if (t.evt_id != null) {
            evt_id = t.evt_id;
        }
        if (t.note5 != null) {
            note5 = t.note5;
        }
        if (t.noteA != null) {
            noteA = t.noteA;
        }
        if (t.noteM != null) {
            noteM = t.noteM;
        }
        if (t.favorite != null) {
            favorite = t.favorite;
        }
        if (t.checked != null) {
            checked = t.checked;
        }
        if (t.entId != null) {
            entId = t.entId;
        }
        // Runs on t, so t must be attached unless its exhibitor is already resolved for its entId,
        // or DaoException is thrown; a found exhibitor also overwrites entId here.
        Exhibitor localExhibitor = t.getExhibitor();
        if (localExhibitor != null) {
            setExhibitor(t.getExhibitor());
        }
    }


    /**
     * Hook run before saving; empty by default.
     */
    public void onBeforeSave() {}
}
