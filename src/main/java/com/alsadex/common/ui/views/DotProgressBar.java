/*
 * Draws a row of ten circles in onDraw from shared state: max, progress, ended, indeterminate and
 * runningDot. setMax and setProgress feed the count of filled dots, and ended overrides both.
 * setIndeterminate starts or stops a runnable, posted on the view every 120 ms, that advances
 * runningDot and redraws. Visibility is handled apart, by showProgress and hideProgress with alpha
 * fades; the fadingOut flag lets a show that comes during a fade-out cancel the pending hide.
 * reset brings everything back to a hidden, empty row.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Row of dots showing a download: the share of filled dots is progress / max. In indeterminate
 * mode a single filled dot runs along the row; once ended every dot is filled.
 */
public class DotProgressBar extends View {

    private static final int DOTS = 10;
    private static final long STEP_MS = 120;

    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;
    private boolean indeterminate;
    private boolean ended;
    private boolean animating;
    private int runningDot;
    /**
     * True while a fade-out runs; it is checked when the fade ends, so a showProgress called in
     * between keeps the bar visible.
     */
    private boolean fadingOut;

    private final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            if (animating) {
                // Wraps back to the first dot after the tenth: 9 becomes 0.
                runningDot = (runningDot + 1) % DOTS;
                invalidate();
                // The runnable reposts itself while animating stays true; stopAnimation clears the
                // flag and the pending post, which ends the loop.
                postDelayed(this, STEP_MS);
            }
        }
    };

    public DotProgressBar(Context context) {
        this(context, null);
    }

    public DotProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        filledPaint.setColor(Color.DKGRAY);
        emptyPaint.setColor(Color.LTGRAY);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..max; for example 150 with max 100 stores 100, and -5 stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    /**
     * Indeterminate mode starts the running dot; leaving it stops the animation.
     */
    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        if (indeterminate) {
            startAnimation();
        } else {
            stopAnimation();
        }
        invalidate();
    }

    public boolean isIndeterminateMode() {
        return indeterminate;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
        invalidate();
    }

    private void startAnimation() {
        // The guard keeps repeated calls from posting a second runnable, which would double the
        // speed.
        if (!animating) {
            animating = true;
            // Any pending step is removed before posting, so only one step is ever queued.
            removeCallbacks(stepRunnable);
            postDelayed(stepRunnable, STEP_MS);
        }
    }

    public void stopAnimation() {
        animating = false;
        removeCallbacks(stepRunnable);
    }

    /**
     * Back to the empty state of a new row: no progress, not ended, not running, hidden.
     */
    public void reset() {
        stopAnimation();
        indeterminate = false;
        ended = false;
        progress = 0;
        runningDot = 0;
        clearAnimation();
        setVisibility(GONE);
    }

    /**
     * Makes the bar visible, fading it in when animate is set and it was hidden or fading out.
     */
    public void showProgress(boolean animate) {
        // A bar that is fading out still counts as visible but is about to vanish, so it is shown
        // again; fadingOut is cleared so the old fade's end listener leaves it visible.
        if (getVisibility() != VISIBLE || fadingOut) {
            fadingOut = false;
            // Stops a running fade before the new one starts.
            clearAnimation();
            setVisibility(VISIBLE);
            if (animate) {
                fade(0f, 1f, null);
            }
        }
    }

    /**
     * Hides the bar, fading it out first when animate is set and it was visible.
     */
    public void hideProgress(boolean animate) {
        if (getVisibility() == VISIBLE && animate) {
            fadingOut = true;
            fade(1f, 0f, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The bar is hidden only if no showProgress came during the fade.
                    if (fadingOut) {
                        fadingOut = false;
                        setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            // Without animation, or when the bar is already hidden, it is hidden at once and any
            // fade is dropped.
            clearAnimation();
            setVisibility(GONE);
        }
    }

    private void fade(float from, float to, Animation.AnimationListener listener) {
        AlphaAnimation anim = new AlphaAnimation(from, to);
        anim.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        anim.setAnimationListener(listener);
        startAnimation(anim);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repost loop once the view leaves the window, so the runnable no longer runs.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float step = w / (float) DOTS;
        // Each dot gets a slot of width/10; the radius is 80% of half the smaller of slot and
        // height, which leaves gaps between dots.
        float radius = Math.min(step, h) / 2f * 0.8f;
        // For example, progress 37 of max 100 gives 37 * 10 / 100 = 3 filled dots, since integer
        // division rounds down; a max of 0 gives none.
        int filled = ended ? DOTS : (max > 0 ? progress * DOTS / max : 0);
        for (int i = 0; i < DOTS; i++) {
            // In indeterminate mode, unless ended, only the running dot is filled.
            boolean on = indeterminate && !ended ? i == runningDot : i < filled;
            canvas.drawCircle(getPaddingLeft() + step * (i + 0.5f), getPaddingTop() + h / 2f, radius,
                    on ? filledPaint : emptyPaint);
        }
    }
}
