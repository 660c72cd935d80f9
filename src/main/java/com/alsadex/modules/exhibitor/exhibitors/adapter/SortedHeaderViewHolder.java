/*
 * Holds a section header's separator TextView for reuse by ExhibitorSortedAdapter.
 */
package com.alsadex.modules.exhibitor.exhibitors.adapter;

import android.widget.TextView;

class SortedHeaderViewHolder {
    TextView headerText;
}
