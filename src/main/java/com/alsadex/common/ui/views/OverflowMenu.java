/*
 * Wraps an ActionBarSherlock MenuBuilder and a MenuPopupHelper tied to an anchor view. Items are
 * added through getMenu or inflate, and show opens the popup at the anchor. The builder calls back
 * onMenuItemSelected, which passes the picked item to the listener.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.view.View;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.internal.view.menu.MenuPopupHelper;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * Pop-up menu anchored to a view (the overflow button), built on ActionBarSherlock's menu classes.
 */
public class OverflowMenu implements MenuBuilder.Callback {

    private final Context context;
    private final MenuBuilder menu;
    private final MenuPopupHelper popup;
    private OnMenuItemSelectedListener listener;

    public OverflowMenu(Context context, View anchor) {
        this.context = context;
        menu = new MenuBuilder(context);
        menu.setCallback(this);
        // The popup shares the same MenuBuilder, so items added after construction still appear
        // when show is called.
        popup = new MenuPopupHelper(context, menu, anchor);
    }

    public Menu getMenu() {
        return menu;
    }

    public void inflate(int menuRes) {
        new MenuInflater(context).inflate(menuRes, menu);
    }

    public void setOnMenuItemSelectedListener(OnMenuItemSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        popup.show();
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // Returns false when no listener is set, so the pick counts as unhandled; otherwise the
        // listener's result decides.
        return listener != null && listener.onMenuItemClick(item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }
}
