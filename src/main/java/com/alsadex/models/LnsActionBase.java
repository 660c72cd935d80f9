/*
 * Holds one action record that serves both as a JSON shape for Jackson and as a greenDAO entity.
 * Jackson fills the fields from keys such as type, params, name, icon, where and prio, and skips
 * keys it does not know. A DaoSession handed in through __setDaoSession lets delete, update and
 * refresh go through the LnsActionDao. Those three calls need the session first and cast this to
 * LnsAction, so they work only on LnsAction instances. updateNotNull merges another action into
 * this one field by field.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsActionDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsActionBase {

    protected Long id;
    @JsonProperty("type")
    protected String type;
    /**
     * The params value is kept as a raw String in jsonParams and is not parsed in this class.
     */
    @JsonProperty("params")
    protected String jsonParams;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("icon")
    protected String icon;
    @JsonProperty("where")
    protected Integer where;
    @JsonProperty("prio")
    protected Integer prio;
    protected String idStructure;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LnsActionDao myDao;

    public LnsActionBase() {
    }

    public LnsActionBase(Long id) {
        this.id = id;
    }

    public LnsActionBase(Long id, String type, String jsonParams, String name, String icon, Integer where, Integer prio, String idStructure) {
        this.id = id;
        this.type = type;
        this.jsonParams = jsonParams;
        this.name = name;
        this.icon = icon;
        this.where = where;
        this.prio = prio;
        this.idStructure = idStructure;
    }

    /** called by internal mechanisms, do not call yourself. */
    public  void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLnsActionDao() : null;
    }
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJsonParams() {
        return jsonParams;
    }

    public void setJsonParams(String jsonParams) {
        this.jsonParams = jsonParams;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getWhere() {
        return where;
    }

    public void setWhere(Integer where) {
        this.where = where;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getIdStructure() {
        return idStructure;
    }

    public void setIdStructure(String idStructure) {
        this.idStructure = idStructure;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        myDao.delete((LnsAction) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        myDao.update((LnsAction) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        myDao.refresh((LnsAction) this);
    }

    /**
     * Copies each non-null field of u over this one and leaves fields where u holds null
     * untouched; for example, a u with only prio=3 changes prio and nothing else. Passing this
     * itself returns at once. id is copied too, so a non-null u.id replaces this entity's key.
     */
    public void updateNotNull(LnsAction u) {
        if (this == u) {
            return;
        }
        if (u.id != null) {
            this.id = u.id;
        }
        if (u.type != null) {
            this.type = u.type;
        }
        if (u.jsonParams != null) {
            this.jsonParams = u.jsonParams;
        }
        if (u.name != null) {
            this.name = u.name;
        }
        if (u.icon != null) {
            this.icon = u.icon;
        }
        if (u.where != null) {
            this.where = u.where;
        }
        if (u.prio != null) {
            this.prio = u.prio;
        }
        if (u.idStructure != null) {
            this.idStructure = u.idStructure;
        }
    }

    /**
     * Empty here; it is public and non-final, so a subclass can override it.
     */
    public void onBeforeSave() {

    }

}
