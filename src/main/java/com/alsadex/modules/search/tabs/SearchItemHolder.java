package com.alsadex.modules.search.tabs;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @Description : Optimized holder for {@link SearchResultsAdapter}
 */

class SearchItemHolder {
    /**
     * Kept in each row's tag so recycled rows skip findViewById.
     */
    public TextView title;
    public LinearLayout descriptionsContainer;
}
