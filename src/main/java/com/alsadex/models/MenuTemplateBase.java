/*
 * Stores one menu template as an entity that Jackson can read and greenDAO can persist. Fields are
 * filled either positionally by the full constructor or one by one through the setters, which
 * store values as given. They neither parse the colour strings nor check the ranges.
 * __setDaoSession attaches the entity to MenuTemplateDao, and until a non-null session is
 * attached, delete, update and refresh throw DaoException. Each of those calls casts this object
 * to MenuTemplate.
 */
package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MenuTemplateDao;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

/**
 * Look of the home menu: template type, colours without '#', background and blur/opacity ranges.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MenuTemplateBase {

    protected Long id;
    protected String type;
    /**
     * Colour fields are kept as raw strings; nothing here converts them to colour values, so
     * callers must do that.
     */
    protected String layerColor;
    protected String selectedColor;
    protected String backgroundUrl;
    protected String backgroundColor;
    protected String textColor;
    /**
     * The four range bounds are boxed Floats, so each may be null when it was never set or was
     * absent from the JSON.
     */
    protected Float blurMin;
    protected Float blurMax;
    protected Float opacityMin;
    protected Float opacityMax;
    /**
     * Null when unset; unboxing it to int would throw NullPointerException.
     */
    protected Integer position;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MenuTemplateDao myDao;

    /**
     * Leaves every field null; Jackson calls it before applying the JSON properties.
     */
    public MenuTemplateBase() {
    }

    public MenuTemplateBase(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional, and blurMin, blurMax, opacityMin and opacityMax are four Floats in
     * a row, so swapping two of them still compiles and stores the wrong bounds.
     */
    public MenuTemplateBase(Long id, String type, String layerColor, String selectedColor, String backgroundUrl, String backgroundColor, String textColor, Float blurMin, Float blurMax, Float opacityMin, Float opacityMax, Integer position) {
        this.id = id;
        this.type = type;
        this.layerColor = layerColor;
        this.selectedColor = selectedColor;
        this.backgroundUrl = backgroundUrl;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.blurMin = blurMin;
        this.blurMax = blurMax;
        this.opacityMin = opacityMin;
        this.opacityMax = opacityMax;
        this.position = position;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null also clears myDao, which detaches the entity from the database.
        myDao = daoSession != null ? daoSession.getMenuTemplateDao() : null;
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

    public String getLayerColor() {
        return layerColor;
    }

    public void setLayerColor(String layerColor) {
        this.layerColor = layerColor;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public Float getBlurMin() {
        return blurMin;
    }

    public void setBlurMin(Float blurMin) {
        // Stored as given; neither this setter nor setBlurMax compares the minimum with the
        // maximum.
        this.blurMin = blurMin;
    }

    public Float getBlurMax() {
        return blurMax;
    }

    public void setBlurMax(Float blurMax) {
        this.blurMax = blurMax;
    }

    public Float getOpacityMin() {
        return opacityMin;
    }

    public void setOpacityMin(Float opacityMin) {
        this.opacityMin = opacityMin;
    }

    public Float getOpacityMax() {
        return opacityMax;
    }

    public void setOpacityMax(Float opacityMax) {
        this.opacityMax = opacityMax;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // With no attached DAO there is nothing to delegate to, so the call fails with a
        // DaoException rather than a NullPointerException on the next line.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The row is found through the entity's key, so id needs to be set.
        myDao.delete((MenuTemplate) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Saves the current field values to the row with this id.
        myDao.update((MenuTemplate) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites the fields in memory with the stored values, discarding setter changes that
        // were not saved.
        myDao.refresh((MenuTemplate) this);
    }

    /** Empty hook called before saving. */
    public void onBeforeSave() {
    }

}
