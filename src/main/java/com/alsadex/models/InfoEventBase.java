/*
 * Holds the persisted fields of an event and binds them to JSON through Jackson and to a greenDAO
 * table through InfoEventDao. Only some of the fields carry @JsonProperty; the rest are plain
 * fields with getters and setters. After __setDaoSession attaches a session, delete, update and
 * refresh pass this object, cast to InfoEvent, to the DAO, and they throw DaoException while it is
 * detached. updateNotNull merges another instance's non-null fields in and covers every data
 * field, so a new field needs a new branch there.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import java.util.Date;

/**
 * Class base POJO InfoEvent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class InfoEventBase extends AbstractPojo {

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient InfoEventDao myDao;
    /**
     * Transient and JSON-ignored like myDao, so neither DAO reference survives serialization, and
     * a restored object must be attached again.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Boxed types throughout let every field be null, meaning unset; updateNotNull relies on this
     * to skip fields.
     */
    @JsonProperty("id")
    protected Long id;
    @JsonProperty("lang")
    protected String lang;
    @JsonProperty("type")
    protected String type;
    @JsonProperty("icon")
    protected String icon;
    @JsonProperty("splash")
    protected String splash;
    protected String spimg;
    protected Integer sptime;
    protected String splink;
    /**
     * Nullable Boolean; InfoEvent's parcel code writes null as false.
     */
    protected Boolean spreload;
    @JsonProperty("timezone")
    protected String timezone;
    @JsonProperty("name")
    protected String name;
    /**
     * start and end are Dates that InfoEvent parcels with writeValue, so null survives a round
     * trip.
     */
    @JsonProperty("start")
    protected Date start;
    @JsonProperty("end")
    protected Date end;
    @JsonProperty("password")
    protected String password;
    protected String distitle;
    protected String discontent;
    protected String venue;
    protected String address;
    protected String country;
    protected String city;
    /**
     * lat and lgt are nullable Floats; InfoEvent writes null as 0 to a parcel.
     */
    protected Float lat;
    protected Float lgt;
    /**
     * Bit field; InfoEvent.isMooBoxActivated tests bit 0, and a null value counts as no bits set.
     */
    protected Integer flags;

    public InfoEventBase() {
    }

    public InfoEventBase(Long id) {
        this.id = id;
    }

    /**
     * Assigns each of the 23 data fields in declaration order; myDao and daoSession stay null
     * until __setDaoSession.
     */
    public InfoEventBase(Long id, String lang, String type, String icon, String splash, String spimg, Integer sptime, String splink,
                         Boolean spreload, String timezone, String name, Date start, Date end, String password, String distitle, String discontent,
                         String venue, String address, String country, String city, Float lat, Float lgt, Integer flags) {
        this.id = id;
        this.lang = lang;
        this.type = type;
        this.icon = icon;
        this.splash = splash;
        this.spimg = spimg;
        this.sptime = sptime;
        this.splink = splink;
        this.spreload = spreload;
        this.timezone = timezone;
        this.name = name;
        this.start = start;
        this.end = end;
        this.password = password;
        this.distitle = distitle;
        this.discontent = discontent;
        this.venue = venue;
        this.address = address;
        this.country = country;
        this.city = city;
        this.lat = lat;
        this.lgt = lgt;
        this.flags = flags;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, which makes the three DAO methods below throw.
        myDao = daoSession != null ? daoSession.getInfoEventDao() : null;
    }

    /**
     * Returns the boxed id, which is null until assigned; InfoEvent.writeToParcel unboxes it.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSplash() {
        return splash;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    public String getSpimg() {
        return spimg;
    }

    public void setSpimg(String spimg) {
        this.spimg = spimg;
    }

    public Integer getSptime() {
        return sptime;
    }

    public void setSptime(Integer sptime) {
        this.sptime = sptime;
    }

    public String getSplink() {
        return splink;
    }

    public void setSplink(String splink) {
        this.splink = splink;
    }

    public Boolean getSpreload() {
        return spreload;
    }

    public void setSpreload(Boolean spreload) {
        this.spreload = spreload;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getStart() {
        // Returns the stored Date object itself, so changes the caller makes to it also change
        // this entity.
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDistitle() {
        return distitle;
    }

    public void setDistitle(String distitle) {
        this.distitle = distitle;
    }

    public String getDiscontent() {
        return discontent;
    }

    public void setDiscontent(String discontent) {
        this.discontent = discontent;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * May return null; a caller that needs a number must check first.
     */
    public Float getLat() {
        return lat;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public Float getLgt() {
        return lgt;
    }

    public void setLgt(Float lgt) {
        this.lgt = lgt;
    }

    public Integer getFlags() {
        return flags;
    }

    /**
     * Replaces all bits at once; there is no per-flag setter here.
     */
    public void setFlags(Integer flags) {
        this.flags = flags;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // Guard shared by delete, update and refresh: a detached entity raises DaoException before
        // any DAO call.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO works on InfoEvent, so the runtime object must be an InfoEvent for this cast to
        // succeed.
        myDao.delete((InfoEvent) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((InfoEvent) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((InfoEvent) this);
    }

    /**
     * Copies each non-null field of anotherInstance over this one and keeps the rest, so a merge
     * can set fields but never clear them. Passing this returns at once; anotherInstance must be
     * non-null. Example: merging an instance with only city "Lyon" and flags 1 set changes only
     * city and flags.
     */
    public void updateNotNull(InfoEvent anotherInstance) {
        if (this == anotherInstance) {
            return;
        }
        if (anotherInstance.id != null) {
            this.id = anotherInstance.id;
        }
        if (anotherInstance.lang != null) {
            this.lang = anotherInstance.lang;
        }
        if (anotherInstance.type != null) {
            this.type = anotherInstance.type;
        }
        if (anotherInstance.icon != null) {
            this.icon = anotherInstance.icon;
        }
        if (anotherInstance.splash != null) {
            this.splash = anotherInstance.splash;
        }
        if (anotherInstance.spimg != null) {
            this.spimg = anotherInstance.spimg;
        }
        // sptime is an Integer, so 0 is copied like any other value; only null is skipped.
        if (anotherInstance.sptime != null) {
            this.sptime = anotherInstance.sptime;
        }
        if (anotherInstance.splink != null) {
            this.splink = anotherInstance.splink;
        }
        if (anotherInstance.spreload != null) {
            this.spreload = anotherInstance.spreload;
        }
        if (anotherInstance.timezone != null) {
            this.timezone = anotherInstance.timezone;
        }
        if (anotherInstance.name != null) {
            this.name = anotherInstance.name;
        }
        if (anotherInstance.start != null) {
            this.start = anotherInstance.start;
        }
        if (anotherInstance.end != null) {
            this.end = anotherInstance.end;
        }
        if (anotherInstance.password != null) {
            this.password = anotherInstance.password;
        }
        if (anotherInstance.distitle != null) {
            this.distitle = anotherInstance.distitle;
        }
        if (anotherInstance.discontent != null) {
            this.discontent = anotherInstance.discontent;
        }
        if (anotherInstance.venue != null) {
            this.venue = anotherInstance.venue;
        }
        if (anotherInstance.address != null) {
            this.address = anotherInstance.address;
        }
        if (anotherInstance.country != null) {
            this.country = anotherInstance.country;
        }
        if (anotherInstance.city != null) {
            this.city = anotherInstance.city;
        }
        // The same holds for coordinates: 0.0 is copied, and only null is skipped.
        if (anotherInstance.lat != null) {
            this.lat = anotherInstance.lat;
        }
        if (anotherInstance.lgt != null) {
            this.lgt = anotherInstance.lgt;
        }
        if (anotherInstance.flags != null) {
            this.flags = anotherInstance.flags;
        }
    }

    /**
     * Empty hook; nothing runs before a save.
     */
    public void onBeforeSave() {

    }
}
