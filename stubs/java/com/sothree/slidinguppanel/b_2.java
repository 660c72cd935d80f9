package com.sothree.slidinguppanel;

import android.view.View;

/**
 * Stand-in for the obfuscated PanelSlideListener of SlidingUpPanelLayout 2.0.x (not on Maven
 * Central).
 */
public interface b_2 {
    /** onPanelSlide: offset 0 is expanded, 1 collapsed. */
    void a(View panel, float slideOffset);

    /** onPanelCollapsed. */
    void a_(View panel);

    /** onPanelExpanded. */
    void b(View panel);

    /** onPanelAnchored. */
    void c(View panel);
}
