/*
 * Global layout listener that calls the fragment's applyBackground whenever its root content gets
 * a new non-zero size.
 */
package com.alsadex.modules.basic;

import android.view.ViewTreeObserver;

class ContentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final GEBasicFragment fragment;

    private int lastHeight, lastWidth;

    ContentLayoutListener(GEBasicFragment fragment) {
        super();
        this.fragment = fragment;
        lastHeight = 0;
        lastWidth = 0;
    }

    @Override
    public void onGlobalLayout() {
        // reapply the background when the content size changes
        int currentHeight = fragment.rootContent.getHeight();
        int currentWidth = fragment.rootContent.getWidth();

        // Zero sizes are skipped, and since the last size starts at 0x0, the first real layout
        // always applies the background.
        if (currentHeight != 0 && currentWidth != 0) {
            if (currentHeight != lastHeight || currentWidth != lastWidth) {
                lastHeight = currentHeight;
                lastWidth = currentWidth;
                fragment.applyBackground();
            }
        }
    }
}
