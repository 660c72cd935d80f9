package com.animation.view;

import android.view.View;

/**
 * Stand-in for the unpublished animation helper library: sets a view's alpha.
 */
public final class AnimationHelper {
    private AnimationHelper() {
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
