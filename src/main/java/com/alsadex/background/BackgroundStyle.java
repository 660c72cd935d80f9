/*
 * Base style provider with default values that subclasses override. getBackground builds a
 * dithered top-to-bottom gradient from getGradientColors when isGradient is true, and otherwise a
 * solid drawable of the action-bar color resource. The other defaults are black text, white fill,
 * visible, no stroke colors and an empty title. applyBackground paints a light color resource
 * through setViewBackground.
 */
package com.alsadex.background;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.meditalger.R;
import com.alsadex.update.BaseProvider;

public class BackgroundStyle extends BaseProvider {

    private static BackgroundStyle instance;
    
    protected BackgroundStyle() {
    
    }

    protected boolean isGradient() {
        return false;
    }

    protected int[] getGradientColors() {
        return null;
    }

    protected int getDefaultColor() {
        return Application.getInstance().getResources().getColor(R.color.actionbar_background);
    }

    public Drawable getBackground() {
        Drawable d;
        if (isGradient()) {
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, getGradientColors());
            gd.setDither(true);
            d = gd;
        } else {
            d = new ColorDrawable(getDefaultColor());
        }
        return d;
    }
    
    public String getTitle() {
        return "";
    }
    
    public void applyBackground(View view, Context context, Target builder) {
        setViewBackground(view, new ColorDrawable(context.getResources().getColor(R.color.holo_light)));
    }
    
    /**
     * An ImageView gets the drawable as its content image, so the view's scale type governs it.
     * Any other view gets it as the background, which stretches it to the view's bounds.
     */
    protected void setViewBackground(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ImageView v = ((ImageView) view);
            v.setImageDrawable(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public int[] getStrokeColors() {
        return null;
    }

    public int getTextColor() {
        return Color.BLACK;
    }

    public boolean isVisible() {
        return true;
    }

    public int getFillColor() {
        return Color.WHITE;
    }

    public static void resetInstance() {
        instance = null;
    }
}
