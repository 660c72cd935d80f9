/*
 * Crossfades between two drawables. The old one stays opaque underneath, while the new one's alpha
 * is animated from 0 to 255 on top of it. transitionTo starts a ValueAnimator whose update
 * callbacks set the top layer's alpha and invalidate. When the fade ends or is cancelled, the top
 * drawable becomes the base layer and the top slot is cleared. A shared flag limits that promotion
 * to once per fade, because a cancel is followed by an end callback.
 */
package com.alsadex.common.animation;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * This Drawable can perform transitions from drawable to another by implementing a cross fade.
 */
public class CrossfadeDrawable extends Drawable implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * previousDrawable is drawn opaque underneath, and currentDrawable is drawn on top at the
     * alpha last set by onAnimationUpdate.
     */
    private Drawable previousDrawable;
    private Drawable currentDrawable;
    private ValueAnimator animator;

    /**
     * True from a cancel until the next fade starts or repeats.
     */
    private boolean animating;

    public CrossfadeDrawable(Drawable previousDrawable) {
        this.previousDrawable = previousDrawable;
    }

    @Override
    public void draw(Canvas canvas) {
        if (previousDrawable != null) {
            previousDrawable.setBounds(getBounds());
            // Reset to full alpha on every frame, so the base stays opaque whatever alpha it kept
            // from an earlier fade.
            previousDrawable.setAlpha(255);
            previousDrawable.draw(canvas);
        }
        if (currentDrawable != null) {
            currentDrawable.setBounds(getBounds());
            currentDrawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // Both null gives TRANSPARENT, and one null gives the other's opacity. Two layers resolve
        // to the less opaque of the two, so OPAQUE with TRANSLUCENT yields TRANSLUCENT.
        return currentDrawable == null
                ? previousDrawable == null
                ? PixelFormat.TRANSPARENT
                : previousDrawable.getOpacity()
                : previousDrawable == null
                ? currentDrawable.getOpacity()
                : resolveOpacity(previousDrawable.getOpacity(),
                currentDrawable.getOpacity());
    }

    public void transitionTo(Drawable toDrawable, int duration) {

        // Skip if we're already animating this drawable
        if (animator != null) {
            if (animator.isRunning()) {
                if (currentDrawable == toDrawable) {
                    return;
                }
                // cancel calls onAnimationCancel at once, which makes the half-faded drawable the
                // full-alpha base, so the new fade starts over it.
                animator.cancel();
            }
            // Listeners are removed only after the cancel, so the old animator still reports that
            // cancel here but cannot call back once it is replaced.
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
        }

        // Skip if we're already animating this drawable
        if ((animator != null && animator.isRunning())) {
            if (isSameDrawable(currentDrawable, toDrawable)) {
                return;
            } else if (isSameDrawable(previousDrawable, toDrawable)) {
                animator.cancel();
                return;
            } else {
                animator.cancel();
            }
        } else if (isSameDrawable(previousDrawable, toDrawable)) {
            // A target that matches the base, by reference or by its wrapped Bitmap, is already
            // shown opaque, so no fade starts.
            return;
        }

        currentDrawable = toDrawable;
        // Alpha rises linearly from 0 to 255; with a 300 ms duration, the value at 150 ms is 127.
        animator = ValueAnimator.ofInt(new int[]{0, 255}).setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.start();
    }

    private boolean isSameDrawable(Drawable first, Drawable second) {
        // Bitmaps are compared by reference, so two BitmapDrawables over one Bitmap object count
        // as the same, but equal pixels in different Bitmaps do not.
        return first == second || first instanceof BitmapDrawable && second instanceof BitmapDrawable && ((BitmapDrawable) first).getBitmap() == ((BitmapDrawable) second).getBitmap();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // toDrawable may be null, and then the updates have nothing to fade.
        if (currentDrawable != null) {
            currentDrawable.setAlpha((Integer) animation.getAnimatedValue());
            invalidateSelf();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Clearing the flag lets this fade's natural end do the promotion, even after an earlier
        // fade was cancelled.
        animating = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The swap is skipped while the flag set in onAnimationCancel is still true, because the
        // cancel already did it; this keeps the promotion to once per fade.
        if (!animating) {
            previousDrawable = currentDrawable;
            currentDrawable = null;
            if (previousDrawable != null) {
                previousDrawable.setAlpha(255);
            }
            invalidateSelf();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        animating = true;
        previousDrawable = currentDrawable;
        currentDrawable = null;
        if (previousDrawable != null) {
            previousDrawable.setAlpha(255);
        }
        invalidateSelf();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        animating = false;
    }
}
