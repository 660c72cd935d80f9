/*
 * Keeps two drawables and a flipped flag. The flag changes at once, while the shown drawable
 * follows either at once (unanimated) or half-way through a FlipAnimation. The animation turns the
 * view's drawing through 180 degrees on the axes enabled when it runs. It takes duration and
 * interpolator when it is created, and tells the OnFlipListener at start and end. Clicks go
 * through onClick, which starts an animated toggle and then reports the new state.
 */
package com.alsadex.libs.flipimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.alsadex.meditalger.R;

/**
 * ImageView showing one of two drawables, the front one (android:src) or the flipped one
 * (flipDrawable attribute, or setFlippedBitmap), turning around over the enabled axes when the
 * state changes. A click toggles the state and tells the listener, unless the caller sets its own
 * click listener.
 */
public class FlipImageView extends ImageView implements View.OnClickListener {

    private static final int DEFAULT_DURATION = 500;

    private Drawable mDrawable;
    private Drawable mFlippedDrawable;
    private boolean mIsFlipped;
    private int mDuration = DEFAULT_DURATION;
    private Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
    private boolean mRotationXEnabled;
    private boolean mRotationYEnabled = true;
    private boolean mRotationZEnabled;
    private OnFlipListener mListener;

    public FlipImageView(Context context) {
        this(context, null);
    }

    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captures android:src, which the super constructor has already set; null when no src is
        // given.
        mDrawable = getDrawable();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlipImageView);
        mFlippedDrawable = a.getDrawable(R.styleable.FlipImageView_flipDrawable);
        a.recycle();
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        toggleFlip();
        if (mListener != null) {
            // The state is already the new one here, though the animation has only just started.
            mListener.onClick(mIsFlipped);
        }
    }

    public void setOnFlipListener(OnFlipListener listener) {
        mListener = listener;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setRotationXEnabled(boolean enabled) {
        mRotationXEnabled = enabled;
    }

    public void setRotationYEnabled(boolean enabled) {
        mRotationYEnabled = enabled;
    }

    public void setRotationZEnabled(boolean enabled) {
        mRotationZEnabled = enabled;
    }

    public void setNonFlippedBitmap(Bitmap bitmap) {
        // The bitmap replaces the front drawable, and is shown right away only when the front is
        // the visible face.
        mDrawable = new BitmapDrawable(getResources(), bitmap);
        if (!mIsFlipped) {
            setImageDrawable(mDrawable);
        }
    }

    public void setFlippedBitmap(Bitmap bitmap) {
        mFlippedDrawable = new BitmapDrawable(getResources(), bitmap);
        if (mIsFlipped) {
            setImageDrawable(mFlippedDrawable);
        }
    }

    public boolean isFlipped() {
        return mIsFlipped;
    }

    /**
     * Toggles the state with animation.
     */
    public void toggleFlip() {
        toggleFlip(true);
    }

    /**
     * Toggles the state.
     */
    public void toggleFlip(boolean animated) {
        setFlipped(!mIsFlipped, animated);
    }

    public void setFlipped(boolean flipped, boolean animated) {
        if (animated) {
            // Asking for the current state with animation does nothing, so no listener calls
            // follow.
            if (flipped != mIsFlipped) {
                mIsFlipped = flipped;
                startAnimation(new FlipAnimation());
            }
        } else {
            // Stops a running flip so its half-way swap cannot override the drawable shown here.
            clearAnimation();
            mIsFlipped = flipped;
            showDrawable();
        }
    }

    private void showDrawable() {
        Drawable drawable = mIsFlipped ? mFlippedDrawable : mDrawable;
        // A null drawable for the current face leaves the previous image in place.
        if (drawable != null) {
            setImageDrawable(drawable);
        }
    }

    /**
     * Turns the view by half a turn over the enabled axes, swapping the drawable half-way.
     */
    private class FlipAnimation extends Animation implements Animation.AnimationListener {

        private final Camera mCamera = new Camera();
        /**
         * Makes the drawable swap happen once, although every frame past half-way runs the
         * transformation.
         */
        private boolean mSwapped;
        private float mCenterX;
        private float mCenterY;

        FlipAnimation() {
            setDuration(mDuration);
            setInterpolator(mInterpolator);
            setAnimationListener(this);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            mCenterX = width / 2f;
            mCenterY = height / 2f;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // At interpolated time 0.25 this is 45 degrees; at 0.75 it is 135, turned into -45
            // below, so the new face comes back from edge-on to flat.
            float degrees = 180f * interpolatedTime;
            if (interpolatedTime >= 0.5f) {
                // second half: the other face, turned from -90 back to 0
                degrees -= 180f;
                if (!mSwapped) {
                    mSwapped = true;
                    // Posted instead of called directly, so the image changes outside the frame
                    // drawing that runs this transformation.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showDrawable();
                        }
                    });
                }
            }
            Matrix matrix = t.getMatrix();
            mCamera.save();
            mCamera.rotateX(mRotationXEnabled ? degrees : 0);
            mCamera.rotateY(mRotationYEnabled ? degrees : 0);
            mCamera.rotateZ(mRotationZEnabled ? degrees : 0);
            // The camera rotates around the origin; the two translations move the origin to the
            // view's centre first and back after, so the view turns around its middle.
            mCamera.getMatrix(matrix);
            mCamera.restore();
            matrix.preTranslate(-mCenterX, -mCenterY);
            matrix.postTranslate(mCenterX, mCenterY);
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (mListener != null) {
                mListener.onFlipStart();
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Sets the final drawable again, which also covers a run where no frame reached the
            // half-way point.
            showDrawable();
            if (mListener != null) {
                mListener.onFlipEnd();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
