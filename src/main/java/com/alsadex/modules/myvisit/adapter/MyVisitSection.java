/*
 * Abstract base for the "my visit" menu rows. It holds a title, a description, a count and either
 * a drawable icon or an icon URL, and subclasses supply open() to navigate when the row is chosen.
 */
package com.alsadex.modules.myvisit.adapter;

import android.graphics.drawable.Drawable;

public abstract class MyVisitSection {
	private String title;
	private String description;
	private Drawable icon;
	private String iconUrl;
	private int count;
	
	/**
	 * Drawable form: iconUrl is null and count is -1, which MyVisitSectionsAdapter reads as "hide
	 * the count".
	 */
	public MyVisitSection(String title, String description, Drawable icon) {
		super();
		this.title = title;
		this.description = description;
		this.icon = icon;
		this.iconUrl = null;
		this.count = -1;
	}
	
	/**
	 * URL form: icon stays null, so the adapter loads iconUrl instead.
	 */
	public MyVisitSection(String title, String description, int count, String iconUrl) {
		super();
		this.title = title;
		this.description = description;
		this.iconUrl = iconUrl;
		this.icon = null;
		this.count = count;
	}
	
	public abstract void open();

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
	
	public Drawable getIcon() {
		return icon;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}
	
	public int getCount() {
		return count;
	}
}
