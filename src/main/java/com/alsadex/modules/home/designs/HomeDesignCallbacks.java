package com.alsadex.modules.home.designs;

import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;

/**
 * Taps on the home screen's buttons, reported by its HomeDesign.
 */
public interface HomeDesignCallbacks {

    void onHomeButtonClicked(HomeButton button);

    void onTopButtonClicked(HomeTopButton button);
}
