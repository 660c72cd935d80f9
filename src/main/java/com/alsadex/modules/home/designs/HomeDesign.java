package com.alsadex.modules.home.designs;

import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;

import com.alsadex.loaders.NotificationsUnreadData;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;

import java.util.List;

/**
 * Layout and views of the home screen: the module buttons, the top bar buttons and the unread
 * notifications. HomeFragment loads the data and hands it over; taps go back through
 * HomeDesignCallbacks or the item click listener given with the buttons.
 */
public interface HomeDesign {

    int getLayoutId();

    void setCallbacks(HomeDesignCallbacks callbacks);

    /**
     * Finds the design's views in the inflated home layout.
     */
    void bindViews(View view);

    /**
     * The view listing the module buttons, or null before bindViews.
     */
    AdapterView getAdapterView();

    void refresh();

    void onConfigurationChanged(Configuration newConfig);

    /**
     * A null list clears the buttons.
     */
    void setButtons(List<HomeButton> buttons, AdapterView.OnItemClickListener listener);

    void setTopButtons(List<HomeTopButton> buttons);

    void setUnreadNotifications(NotificationsUnreadData data);
}
