/*
 * Holds one design record: nine color strings, one image string, event and module ids and an
 * integer type, stored through the greenDAO DesignDao. The session must be attached with
 * __setDaoSession before delete, update or refresh, because each of those throws DaoException
 * while myDao is null. updateNotNull merges another Design into this one field by field and skips
 * nulls, so partial data never blanks out stored values. The subclass Design is the concrete type
 * the DAO works with, which is why every DAO call casts this to Design.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

/**
 * JSON keys with no matching field are skipped instead of failing deserialization, so payloads
 * with extra properties still load.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DesignBase extends AbstractPojo {

    /**
     * Every column is a boxed type, so null is a legal value, and updateNotNull reads null as
     * "nothing to copy".
     */
    protected Long id;
    protected String hbgColor;
    protected String htxtColor;
    protected String ctxtColor;
    protected String cbgColor;
    protected String cbgImage;
    protected String coddColor;
    protected String cevenColor;
    protected String chColor;
    protected String cselColor;
    protected Long evt_id;
    protected Long mod_id;
    protected Integer type;

    /**
     * Marked transient and JsonIgnore, so the session is left out of both Java serialization and
     * JSON and must be attached again afterwards.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Derived from daoSession, and null means the entity is detached.
     */
    @JsonIgnore
    protected transient DesignDao myDao;

    public DesignBase() {
    }

    public DesignBase(Long id) {
        this.id = id;
    }

    public DesignBase(Long id, String hbgColor, String htxtColor, String ctxtColor, String cbgColor, String cbgImage, String coddColor, String cevenColor, String chColor, String cselColor, Long evt_id, Long mod_id, Integer type) {
        this.id = id;
        this.hbgColor = hbgColor;
        this.htxtColor = htxtColor;
        this.ctxtColor = ctxtColor;
        this.cbgColor = cbgColor;
        this.cbgImage = cbgImage;
        this.coddColor = coddColor;
        this.cevenColor = cevenColor;
        this.chColor = chColor;
        this.cselColor = cselColor;
        this.evt_id = evt_id;
        this.mod_id = mod_id;
        this.type = type;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears myDao as well, which detaches the entity so that delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getDesignDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHbgColor() {
        return hbgColor;
    }

    public void setHbgColor(String hbgColor) {
        this.hbgColor = hbgColor;
    }

    public String getHtxtColor() {
        return htxtColor;
    }

    public void setHtxtColor(String htxtColor) {
        this.htxtColor = htxtColor;
    }

    public String getCtxtColor() {
        return ctxtColor;
    }

    public void setCtxtColor(String ctxtColor) {
        this.ctxtColor = ctxtColor;
    }

    public String getCbgColor() {
        return cbgColor;
    }

    public void setCbgColor(String cbgColor) {
        this.cbgColor = cbgColor;
    }

    public String getCbgImage() {
        return cbgImage;
    }

    public void setCbgImage(String cbgImage) {
        this.cbgImage = cbgImage;
    }

    public String getCoddColor() {
        return coddColor;
    }

    public void setCoddColor(String coddColor) {
        this.coddColor = coddColor;
    }

    public String getCevenColor() {
        return cevenColor;
    }

    public void setCevenColor(String cevenColor) {
        this.cevenColor = cevenColor;
    }

    public String getChColor() {
        return chColor;
    }

    public void setChColor(String chColor) {
        this.chColor = chColor;
    }

    public String getCselColor() {
        return cselColor;
    }

    public void setCselColor(String cselColor) {
        this.cselColor = cselColor;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public Long getMod_id() {
        return mod_id;
    }

    public void setMod_id(Long mod_id) {
        this.mod_id = mod_id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails fast with a DaoException instead of a NullPointerException when no session was
        // attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO is typed for Design, so calling this on any other subclass would throw
        // ClassCastException.
        myDao.delete((Design) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Design) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Design) this);
    }

    /**
     * Example: if entity has hbgColor "#fff" and a null cselColor, this object takes "#fff" and
     * keeps its own cselColor. A self-merge returns at once, and a null entity throws
     * NullPointerException at the first field read.
     */
    public void updateNotNull(Design entity) {
        if (this == entity) {
            return;
        }
        // The id is copied too, so a merge can change which row this object refers to on its next
        // update.
        if (entity.id != null) {
            id = entity.id;
        }
        if (entity.hbgColor != null) {
            hbgColor = entity.hbgColor;
        }
        if (entity.htxtColor != null) {
            htxtColor = entity.htxtColor;
        }
        if (entity.ctxtColor != null) {
            ctxtColor = entity.ctxtColor;
        }
        if (entity.cbgColor != null) {
            cbgColor = entity.cbgColor;
        }
        if (entity.cbgImage != null) {
            cbgImage = entity.cbgImage;
        }
        if (entity.coddColor != null) {
            coddColor = entity.coddColor;
        }
        if (entity.cevenColor != null) {
            cevenColor = entity.cevenColor;
        }
        if (entity.chColor != null) {
            chColor = entity.chColor;
        }
        if (entity.cselColor != null) {
            cselColor = entity.cselColor;
        }
        if (entity.evt_id != null) {
            evt_id = entity.evt_id;
        }
        if (entity.mod_id != null) {
            mod_id = entity.mod_id;
        }
        if (entity.type != null) {
            type = entity.type;
        }
    }


    @Override
    public String toString() {
        // String fields are wrapped in quotes and numeric fields are not, and nulls print as the
        // word null.
        return "DesignBase{" +
                "id=" + id +
                ", hbgColor='" + hbgColor + '\'' +
                ", htxtColor='" + htxtColor + '\'' +
                ", ctxtColor='" + ctxtColor + '\'' +
                ", cbgColor='" + cbgColor + '\'' +
                ", cbgImage='" + cbgImage + '\'' +
                ", coddColor='" + coddColor + '\'' +
                ", cevenColor='" + cevenColor + '\'' +
                ", chColor='" + chColor + '\'' +
                ", cselColor='" + cselColor + '\'' +
                ", evt_id=" + evt_id +
                ", mod_id=" + mod_id +
                ", type=" + type +
                '}';
    }

    /**
     * This override of the AbstractPojo hook does nothing, so no field is adjusted before saving.
     */
    @Override
    public void onBeforeSave() {
    }

}
