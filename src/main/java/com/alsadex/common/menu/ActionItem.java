/*
 * Holds a menu entry's icon, title, optional subtitle and optional Action. The constructor used
 * decides whether the item reports itself clickable, and performAction runs the stored action when
 * one exists.
 */
package com.alsadex.common.menu;

import android.graphics.drawable.Drawable;

import com.alsadex.common.actions.Action;

public class ActionItem
{

	private Drawable icon;
	private String title;
	private boolean clickable;
	private Action action;

	public boolean isClickable()
	{
		return clickable;
	}

	public Drawable getIcon()
	{
		return icon;
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * No action is stored, so the item reports not clickable and performAction does nothing.
	 */
	public ActionItem(Drawable icon, String title)
	{
		super();
		this.icon = icon;
		this.title = title;
		this.clickable = false;
	}

	/**
	 * The item is marked clickable even when action is null; performAction then skips the call.
	 */
	public ActionItem(Drawable icon, String title, Action action)
	{
		super();
		this.icon = icon;
		this.title = title;
		this.action = action;
		this.clickable = true;
	}

	public void performAction()
	{
		if (action != null)
		{
			action.run();
		}
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	/**
	 * Set after construction; ExhibitorItem and LnsEntityItem store an icon string here.
	 */
	private String subtitle;

}
