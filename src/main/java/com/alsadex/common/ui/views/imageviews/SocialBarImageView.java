/*
 * Image view that carries a count badge with configurable colors. setBadgeCount builds the badge
 * on the first positive count and tints its two background layers with the colors from
 * setBadgeColors. On later calls it shows the badge, updates its number or hides it. A changed
 * count on a visible badge triggers a short pulse, and hiding the view with GONE also hides the
 * badge without animation.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import com.alsadex.util2.DisplayUtils;
import com.alsadex.libs.viewbadger.BadgeView;
import com.alsadex.meditalger.R;

public class SocialBarImageView extends ImageView {
    /**
     * These colors are applied only when the badge is first built, so setBadgeColors must come
     * before the first positive count to have any effect.
     */
    private int primaryColor;
    private int secondaryColor;
    private int textColor;

    /**
     * 330 ms scale-in with overshoot, used when an animated count first shows the badge.
     */
    private Animation showAnimation, hideAnimation;

    /**
     * Created lazily on the first positive count and then kept and reused.
     */
    private BadgeView badgeView;

    /**
     * These animate badgeView, so they can only be built once the badge exists.
     */
    private ObjectAnimator scaleXAnimator, scaleYAnimator;
    private AnimatorSet animatorSet;

    public SocialBarImageView(Context context) {
        this(context, null);
    }

    public SocialBarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialBarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAnimations();
    }

    private void initAnimations() {
        showAnimation = new ScaleAnimation(0,1,0,1);
        showAnimation.setInterpolator(new OvershootInterpolator());
        showAnimation.setDuration(330);

        hideAnimation = new ScaleAnimation(1,0,1,0);
        hideAnimation.setInterpolator(new AnticipateInterpolator());
        hideAnimation.setDuration(330);
    }


    // Pulse of the badge when its count changes
    private void initPulseAnimators() {
        // With a single value, the animation runs from the current scaleX to 1.3. REVERSE with one
        // repeat brings it back, so one pulse goes 1 → 1.3 → 1 over 300 ms.
        scaleXAnimator = ObjectAnimator.ofFloat(badgeView, "scaleX", new float[]{1.3f}).setDuration(150);
        scaleXAnimator.setInterpolator(new AccelerateInterpolator());
        scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        scaleXAnimator.setRepeatCount(1);

        scaleYAnimator = ObjectAnimator.ofFloat(badgeView, "scaleY", new float[]{1.3f}).setDuration(150);
        scaleYAnimator.setInterpolator(new AccelerateInterpolator());
        scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        scaleYAnimator.setRepeatCount(1);

        animatorSet = new AnimatorSet();
        // Both axes scale together as one pulse.
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
    }

    public void setBadgeColors(int primaryColor, int secondaryColor, int textColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.textColor = textColor;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The change may come from this view or from an ancestor. Only GONE hides the badge,
        // without animation; INVISIBLE leaves it alone, and becoming visible again does not bring
        // it back until the next setBadgeCount.
        if (visibility == View.GONE && badgeView != null && badgeView.isShown()) {
            badgeView.hide(false);
        }
    }

    public void setBadgeCount(int badgeCount, boolean animated) {
        // A zero or negative count hides a visible badge at once. The badge object is kept for
        // reuse.
        if ( badgeCount <= 0 ){
            if ( badgeView != null && badgeView.isShown()){
                badgeView.hide(false);
            }
        }else{
            if (  badgeView == null  ){
                // Inflated without a parent. The layout root must be a BadgeView with a
                // LayerDrawable background of at least two layers, or the casts and getDrawable(1)
                // fail.
                badgeView = (BadgeView) LayoutInflater.from(getContext()).inflate(R.layout.badge_socialbar,null,false);

                LayerDrawable d = (LayerDrawable) badgeView.getBackground();
                // MULTIPLY tints each layer's pixels: layer 0 by primaryColor and layer 1 by
                // secondaryColor.
                d.getDrawable(0).setColorFilter(primaryColor, PorterDuff.Mode.MULTIPLY);
                d.getDrawable(1).setColorFilter(secondaryColor, PorterDuff.Mode.MULTIPLY);

                badgeView.setTextColor(textColor);
                badgeView.setTargetView(this);
                badgeView.setBadgePosition(Gravity.RIGHT);
                badgeView.setBadgeMargin(DisplayUtils.dpToPx(12), DisplayUtils.dpToPx(8));
                initPulseAnimators();
            }
            // A hidden badge gets the new number and appears, scaled in only when animated is
            // true.
            if( !badgeView.isShown() ) {
                badgeView.setText(String.valueOf(badgeCount));
                if (animated)
                    badgeView.show(showAnimation);
                else
                    badgeView.show(false);
            } else if (!badgeView.getText().toString().equals(String.valueOf(badgeCount))){
                badgeView.setText(String.valueOf(badgeCount));
                // A pulse that is already running finishes rather than restarting. With animated
                // false, only the text changes.
                if (animated && !animatorSet.isRunning()) {
                    animatorSet.cancel();
                    animatorSet.start();
                }
            }

        }
    }
}
