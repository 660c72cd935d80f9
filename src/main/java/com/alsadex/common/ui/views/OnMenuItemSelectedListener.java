package com.alsadex.common.ui.views;

import com.actionbarsherlock.view.MenuItem;

/**
 * Receives the item picked in an OverflowMenu.
 */
public interface OnMenuItemSelectedListener {

    public boolean onMenuItemClick(MenuItem item);
}
