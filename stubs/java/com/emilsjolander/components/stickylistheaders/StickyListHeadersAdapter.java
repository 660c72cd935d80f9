package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Stand-in for the StickyListHeaders 1.x library (only 2.x, another package, is on Maven
 * Central): an adapter whose items are grouped under headers. Items with the same header id
 * share one header.
 */
public interface StickyListHeadersAdapter extends ListAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
