/*
 * Holds one field description record that Jackson fills from JSON under short keys and that a
 * greenDAO session later attaches to, after which it lazily loads its owning section and the sort,
 * field and category rows linked to its id. A DaoSession must be set through __setDaoSession
 * before any relation getter or delete, update or refresh, otherwise each throws DaoException. The
 * to-one section is cached against the key it was loaded with, while each to-many list stays
 * cached until its reset method clears it. Concrete instances must be LnsFieldDescription, because
 * the DAO calls cast this to that type.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsFieldDescriptionDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so new server fields do not
 * break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsFieldDescriptionBase {
    @JsonProperty("id")
    protected String id;
    @JsonProperty("tp")
    protected String type;
    @JsonProperty("sc")
    protected Boolean searchable;
    @JsonProperty("img")
    protected String icon;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("tg")
    protected String target;
    @JsonProperty("tgmod")
    protected String targetModule;
    @JsonProperty("prio")
    protected Integer prio;
    /**
     * Foreign key to the owning LnsSection; getLnsSection compares it with lnsSection__resolvedKey
     * to decide whether the cached section is stale.
     */
    protected Long idSection;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LnsFieldDescriptionDao myDao;

    @JsonIgnore
    protected LnsSection lnsSection;
    /**
     * Value of idSection at the last load or set of lnsSection; null means the section has not
     * been resolved yet.
     */
    @JsonIgnore
    protected Long lnsSection__resolvedKey;

    /**
     * Each list stays null until its getter first queries it, and returns to null after its reset
     * method.
     */
    @JsonIgnore
    protected List<LnsSort> lnsSortList;
    @JsonIgnore
    protected List<LnsField> lnsFieldList;
    @JsonIgnore
    protected List<LnsCategory> lnsCategoryList;

    public LnsFieldDescriptionBase() {
    }

    public LnsFieldDescriptionBase(final String id) {
        this.id = id;
    }

    /**
     * Arguments are stored in this exact order, so callers that build rows positionally must pass
     * the columns in the same sequence.
     */
    public LnsFieldDescriptionBase(final String id, final String type, final Boolean searchable, final String icon, final String name, final String target, final String targetModule, final Integer prio, final Long idSection) {
        this.id = id;
        this.type = type;
        this.searchable = searchable;
        this.icon = icon;
        this.name = name;
        this.target = target;
        this.targetModule = targetModule;
        this.prio = prio;
        this.idSection = idSection;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(final DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, which makes delete, update, refresh and any unresolved
        // relation getter throw DaoException.
        myDao = daoSession != null ? daoSession.getLnsFieldDescriptionDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public Boolean getSearchable() {
        return searchable;
    }

    public void setSearchable(final Boolean searchable) {
        this.searchable = searchable;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(final String target) {
        this.target = target;
    }

    public String getTargetModule() {
        return targetModule;
    }

    public void setTargetModule(final String targetModule) {
        this.targetModule = targetModule;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(final Integer prio) {
        this.prio = prio;
    }

    public Long getIdSection() {
        return idSection;
    }

    public void setIdSection(final Long idSection) {
        this.idSection = idSection;
    }

    /** To-one relationship, resolved on first access. */
    public LnsSection getLnsSection() {
        // Reloads when nothing is cached or the key changed, for example cached key 5 with
        // idSection later set to 7; while idSection is null the resolved key stays null, so every
        // call repeats the load.
        if (lnsSection__resolvedKey == null || !lnsSection__resolvedKey.equals(idSection)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final LnsSection n = daoSession.getLnsSectionDao().load(idSection);
            lnsSection = n;
            // Recording the key used for this load is what lets the next call with the same
            // idSection return the cached section without a query.
            lnsSection__resolvedKey = idSection;
        }
        return lnsSection;
    }

    public void setLnsSection(final LnsSection lnsSection) {
        this.lnsSection = lnsSection;
        // Keeps the foreign key and the cache in step: setting a section with id 4 makes idSection
        // 4 and marks 4 as resolved, so the next get returns this object without loading.
        idSection = lnsSection == null ? null : lnsSection.getId();
        lnsSection__resolvedKey = idSection;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<LnsSort> getLnsSortList() {
        // The whole check, query and store run under the instance lock, so a concurrent reset
        // cannot interleave with a load.
        if (lnsSortList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queries by this entity's id, so id must be set before the first call; the result is
            // kept as is and not copied.
            lnsSortList = daoSession.getLnsSortDao()._queryLnsFieldDescription_LnsSortList(id);
        }
        return lnsSortList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsSortList() {
        // Only clears the cache; the next getLnsSortList call runs a fresh query.
        lnsSortList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<LnsField> getLnsFieldList() {
        if (lnsFieldList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsFieldList = daoSession.getLnsFieldDao()._queryLnsFieldDescription_LnsFieldList(id);
        }
        return lnsFieldList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsFieldList() {
        lnsFieldList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<LnsCategory> getLnsCategoryList() {
        if (lnsCategoryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsCategoryList = daoSession.getLnsCategoryDao()._queryLnsFieldDescription_LnsCategoryList(id);
        }
        return lnsCategoryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsCategoryList() {
        lnsCategoryList = null;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Requires an earlier __setDaoSession with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((LnsFieldDescription) this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsFieldDescription) this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsFieldDescription) this);
    }

    /**
     * Copies the non-null values of another entity into this one.
     *
     * @param other from where the values will come
     */
    public void updateNotNull(final LnsFieldDescription other) {
        // Copying from itself is a no-op, which also avoids triggering relation loads on the same
        // object.
        if (this == other) {
            return;
        }
        // Plain columns are copied only when the other value is non-null, so nulls in other never
        // erase values here.
        if (other.id != null) {
            this.id = other.id;
        }
        if (other.type != null) {
            this.type = other.type;
        }
        if (other.searchable != null) {
            this.searchable = other.searchable;
        }
        if (other.icon != null) {
            this.icon = other.icon;
        }
        if (other.name != null) {
            this.name = other.name;
        }
        if (other.target != null) {
            this.target = other.target;
        }
        if (other.targetModule != null) {
            this.targetModule = other.targetModule;
        }
        if (other.prio != null) {
            this.prio = other.prio;
        }
        if (other.idSection != null) {
            this.idSection = other.idSection;
        }
        // These getters run on other, so they lazily load its relations and throw DaoException if
        // other is detached and nothing is cached yet.
        if (other.getLnsSection() != null) {
            this.setLnsSection(other.getLnsSection());
        }
        // Assigns the same List instance that other holds, so later changes to that list are seen
        // by both entities.
        if (other.getLnsSortList() != null) {
            this.lnsSortList = other.getLnsSortList();
        }
        if (other.getLnsFieldList() != null) {
            this.lnsFieldList = other.getLnsFieldList();
        }
        if (other.getLnsCategoryList() != null) {
            this.lnsCategoryList = other.getLnsCategoryList();
        }
    }

    /**
     * Empty hook with no body; subclasses can override it to prepare values before saving.
     */
    public void onBeforeSave() {
    }

}
