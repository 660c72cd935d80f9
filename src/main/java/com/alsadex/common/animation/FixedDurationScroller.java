/*
 * A Scroller whose every scroll runs for the duration field, 600 ms, whichever startScroll
 * overload is called.
 */
package com.alsadex.common.animation;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that always scrolls with a fixed duration, ignoring the requested one
 */
public class FixedDurationScroller extends Scroller {

    private int duration = 600;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is ignored in favour of this.duration, so a request for
        // 250 still takes 600 ms.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
