package com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager animating its two visible pages while scrolling, after the chosen transition effect.
 * The adapter tells which object (Fragment or View) it created for each position with
 * setObjectForPosition, so the pager can find the page views.
 */
public class JazzyViewPager extends ViewPager {

    private static final float ZOOM_MIN = 0.5f;

    private TransitionEffect mEffect = TransitionEffect.Standard;
    private final Map<Integer, Object> mObjects = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        mEffect = effect;
    }

    public void setObjectForPosition(Object object, int position) {
        mObjects.put(position, object);
    }

    private View findViewFromObject(int position) {
        Object object = mObjects.get(position);
        if (object instanceof Fragment) {
            return ((Fragment) object).getView();
        }
        return object instanceof View ? (View) object : null;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        if (mEffect == TransitionEffect.ZoomOutAndIn) {
            // the left page shrinks as it leaves, the right page grows as it comes
            scale(findViewFromObject(position), 1f - (1f - ZOOM_MIN) * offset);
            scale(findViewFromObject(position + 1), ZOOM_MIN + (1f - ZOOM_MIN) * offset);
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }

    private static void scale(View view, float scale) {
        if (view != null) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
