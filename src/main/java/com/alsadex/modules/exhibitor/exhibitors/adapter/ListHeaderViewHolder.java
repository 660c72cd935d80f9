/*
 * Holds a section header's separator TextView for reuse by ExhibitorListAdapter.
 */
package com.alsadex.modules.exhibitor.exhibitors.adapter;

import android.widget.TextView;

class ListHeaderViewHolder {
    TextView headerText;
}
