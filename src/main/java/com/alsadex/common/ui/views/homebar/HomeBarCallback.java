package com.alsadex.common.ui.views.homebar;

import com.alsadex.models.HomeTopButton;

/**
 * Told when a top bar button is tapped.
 */
public interface HomeBarCallback {

    void onButtonClick(HomeTopButton button);
}
