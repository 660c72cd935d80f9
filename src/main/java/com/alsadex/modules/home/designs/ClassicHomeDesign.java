/*
 * Classic home screen: a HomeBar of top buttons above a GridView of module buttons. bindViews must
 * run first on the inflated layout, because every setter pushes its data straight into the bound
 * views. After that, setButtons, setTopButtons and setUnreadNotifications may come in any order.
 * Grid taps go to the listener passed with the buttons. Top bar taps come back through
 * onButtonClick and are forwarded to the HomeDesignCallbacks when one is set. Whether the theme is
 * light comes from the context when it is a GEBaseActivity.
 */
package com.alsadex.modules.home.designs;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.StringHelper;
import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.common.ui.views.homebar.HomeBar;
import com.alsadex.common.ui.views.homebar.HomeBarCallback;
import com.alsadex.loaders.NotificationsUnreadData;
import com.alsadex.meditalger.R;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.modules.basic.GEBaseActivity;

import java.util.List;

/**
 * The top bar (HomeBar with its overflow menu) above a grid of the module buttons, each showing
 * its icon and title.
 */
public class ClassicHomeDesign implements HomeDesign, HomeBarCallback {

    private final Context context;
    private HomeDesignCallbacks callbacks;
    private HomeBar homeBar;
    private GridView gridView;
    /**
     * The adapter is created with the design so bindViews can attach it to the grid. It shows
     * nothing until setButtons gives it a list.
     */
    private final ButtonsAdapter adapter = new ButtonsAdapter();
    /**
     * Holds the last unread counts so setTopButtons can put them on a rebuilt bar. It stays null
     * until setUnreadNotifications is first called.
     */
    private NotificationsUnreadData unreadData;

    public ClassicHomeDesign(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_design_classic;
    }

    @Override
    public void setCallbacks(HomeDesignCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void bindViews(View view) {
        homeBar = (HomeBar) view.findViewById(R.id.homebar);
        homeBar.setCallbacks(this);
        gridView = (GridView) view.findViewById(R.id.gridview_home_buttons);
        gridView.setAdapter(adapter);
    }

    @Override
    public AdapterView getAdapterView() {
        return gridView;
    }

    @Override
    public void refresh() {
        // Redraws the grid from the list it already holds, for example after titles or icons
        // changed in the same objects.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        homeBar.setConfigurationChanged(newConfig);
    }

    @Override
    public void setButtons(List<HomeButton> buttons, AdapterView.OnItemClickListener listener) {
        adapter.buttons = buttons;
        adapter.notifyDataSetChanged();
        // The listener receives positions into the same list the adapter shows, so the adapter's
        // getItem(position) returns the tapped button.
        gridView.setOnItemClickListener(listener);
    }

    @Override
    public void setTopButtons(List<HomeTopButton> buttons) {
        homeBar.setButtons(buttons, isLightTheme());
        // The notifications button is new, so the last counts are shown on it again.
        showUnreadNotifications();
    }

    @Override
    public void setUnreadNotifications(NotificationsUnreadData data) {
        unreadData = data;
        showUnreadNotifications();
    }

    @Override
    public void onButtonClick(HomeTopButton button) {
        if (callbacks != null) {
            callbacks.onTopButtonClicked(button);
        }
    }

    private void showUnreadNotifications() {
        // Nothing is drawn until counts have arrived, because setTopButtons also calls this and
        // may run first.
        if (unreadData != null) {
            homeBar.updateNotificationBadge(unreadData.getNewCount(), unreadData.getUnreadCount(), isLightTheme());
        }
    }

    private boolean isLightTheme() {
        // Any other kind of context, such as an application context, counts as not light.
        return context instanceof GEBaseActivity && ((GEBaseActivity) context).isLightTheme();
    }

    private class ButtonsAdapter extends BaseAdapter {
        List<HomeButton> buttons;

        @Override
        public int getCount() {
            // A null list, as before the first setButtons or after setButtons(null), gives an
            // empty grid.
            return buttons == null ? 0 : buttons.size();
        }

        @Override
        public HomeButton getItem(int position) {
            return buttons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every part below is set again; a recycled row still
            // carries the previous button's tint and image.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.simple_list_item_image_text, parent, false);
            HomeButton button = getItem(position);
            ((TextView) view.findViewById(R.id.textview)).setText(button.getTitle());
            ImageView icon = (ImageView) view.findViewById(R.id.imageview);
            if (button.getColorFilter() != null) {
                icon.setColorFilter(button.getColorFilter());
            } else {
                // Without clearing, a recycled row would keep an earlier button's tint.
                icon.clearColorFilter();
            }
            if (!TextUtils.isEmpty(button.getIcon())) {
                // The icon string goes through StringHelper.normalize before Picasso loads it into
                // the row's ImageView.
                PicassoHolder.getPicasso(context).load(StringHelper.normalize(button.getIcon())).into(icon);
            } else {
                // With no icon, the drawable is emptied so a recycled row does not keep another
                // button's image.
                icon.setImageDrawable(null);
            }
            return view;
        }
    }
}
