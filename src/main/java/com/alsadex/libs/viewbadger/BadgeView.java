package com.alsadex.libs.viewbadger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Text badge drawn over a target view. Showing it puts the target in a frame (in the target's
 * place) and adds the badge on top at the badge position and margins; hiding it removes the badge
 * from that frame again.
 */
public class BadgeView extends TextView {

    private View mTarget;
    private int mBadgePosition = Gravity.RIGHT;
    private int mHorizontalMargin;
    private int mVerticalMargin;

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTargetView(View target) {
        mTarget = target;
    }

    /**
     * Horizontal gravity of the badge over the target (Gravity.LEFT or Gravity.RIGHT); it stays at
     * the top.
     */
    public void setBadgePosition(int position) {
        mBadgePosition = position;
    }

    /**
     * @param horizontal distance from the target's side edge
     * @param vertical distance from the target's top edge
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        mHorizontalMargin = horizontal;
        mVerticalMargin = vertical;
    }

    public void show(boolean animate) {
        show(animate ? fade(0, 1) : null);
    }

    public void show(Animation animation) {
        clearAnimation();
        if (getParent() == null) {
            FrameLayout container = getContainer();
            if (container == null) {
                return;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | mBadgePosition);
            params.topMargin = mVerticalMargin;
            params.leftMargin = mHorizontalMargin;
            params.rightMargin = mHorizontalMargin;
            container.addView(this, params);
        }
        setVisibility(View.VISIBLE);
        if (animation != null) {
            startAnimation(animation);
        }
    }

    public void hide(boolean animate) {
        hide(animate ? fade(1, 0) : null);
    }

    private static Animation fade(float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(200);
        return animation;
    }

    public void hide(Animation animation) {
        if (animation == null) {
            clearAnimation();
            detach();
        } else {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    // the listener stays on the shared animation, so it's removed here
                    a.setAnimationListener(null);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            detach();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
            startAnimation(animation);
        }
    }

    private void detach() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * The frame around the target, made on first use; null while the target has no parent.
     */
    private FrameLayout getContainer() {
        ViewParent parent = mTarget == null ? null : mTarget.getParent();
        if (parent instanceof BadgeContainer) {
            return (BadgeContainer) parent;
        }
        if (!(parent instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(mTarget);
        ViewGroup.LayoutParams params = mTarget.getLayoutParams();
        group.removeView(mTarget);
        BadgeContainer container = new BadgeContainer(getContext());
        group.addView(container, index, params);
        container.addView(mTarget, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
