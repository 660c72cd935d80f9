/*
 * Holds the views of one event row and the event id the row currently shows.
 */
package com.alsadex.modules.eventslauncher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.ui.views.DotProgressBar;

class EventViewHolder {
    public View rootView;
    public TextView titleView;
    public ImageView imageView;
    public TextView dateView;
    public TextView placeView;
    public DotProgressBar progressBar;
    /**
     * Stays -1 until the row is first bound, so a fresh row has no previous event to unregister.
     */
    public long eventId = -1L;
}
