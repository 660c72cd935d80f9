/*
 * Activity-wide layout listener that reapplies the current fragment's background when the
 * activity's content view changes size.
 */
package com.alsadex.modules.basic;

import android.view.View;
import android.view.ViewTreeObserver;

class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final GEMainActivity activity;
    private int lastHeight, lastWidth;

    MainLayoutListener(GEMainActivity activity) {
        this.activity = activity;
        View contentView = activity.findViewById(android.R.id.content);
        // Starts from the size at construction, so only a later change triggers a reapply.
        if (contentView != null) {
            lastHeight = contentView.getHeight();
            lastWidth = contentView.getWidth();
        }
    }

    @Override
    public void onGlobalLayout() {
        // reapply the background when the content size changes
        View contentView = activity.findViewById(android.R.id.content);
        GEBasicFragment fragment = activity.getCurrentFragment();

        if (contentView != null && fragment != null) {
            int currentHeight = contentView.getHeight();
            int currentWidth = contentView.getWidth();

            // A dimension counts only when it changed and is above zero: rotating from 720x1280 to
            // 1280x720 applies, while a height dropping to 0 with the width unchanged does not.
            // The stored size is then replaced, including any zero.
            if ((currentHeight != lastHeight &&
                    currentHeight > 0) || (currentWidth != lastWidth && currentWidth > 0)) {
                lastHeight = currentHeight;
                lastWidth = currentWidth;
                fragment.applyBackground();
            }
        }
    }
}
