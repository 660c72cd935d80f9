package com.alsadex.libs.actions;

import android.graphics.drawable.Drawable;

/**
 * One entry of an ActionMenu: the id given back to the ActionListener, a title and an icon.
 */
public class ActionItem {

    private final int id;
    private final String title;
    private final Drawable icon;

    public ActionItem(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
