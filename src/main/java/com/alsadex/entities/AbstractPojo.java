package com.alsadex.entities;

import android.os.Parcelable;

/**
 * Base of the stored models: each is Parcelable, and its DAO calls onBeforeSave just before the
 * entity's values are bound for an insert or update.
 */
public abstract class AbstractPojo implements Parcelable {

    /** Hook run before the entity is written; empty by default. */
    public void onBeforeSave() {
    }
}
