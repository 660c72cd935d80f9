package com.alsadex.common.ui.views.tags;

import android.view.View;

/**
 * Told when a tag of a TagViewContainer is tapped.
 */
public interface TagClickListener {

    void onTagClick(View widget);
}
