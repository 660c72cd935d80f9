/*
 * Themes the "map" home button and its screens from the Design row with Mod_id 5 and Type 1 and
 * the HomeButton row whose module is "map". The DefaultTheme constructor loads the Mod_id 0 row
 * first; this constructor then replaces design and homeButton. With no Mod_id 5 row, design is
 * null and the styling getters forward to the shared DefaultTheme in fallback. applyBackground is
 * the exception: it paints a fixed resource color whatever the design. One object is cached
 * statically and returned by getMapInstance.
 */
package com.alsadex.home.buttons;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.meditalger.R;
import com.alsadex.models.Design;

public class MapTheme extends DefaultTheme {

    /**
     * Volatile so that the unlocked first check in getMapInstance sees a fully built object.
     */
    private static volatile MapTheme instance;

    /**
     * Assigned only when the Mod_id 5 query finds nothing and read only on the design == null
     * branch. It stays fixed for this object's lifetime.
     */
    private DefaultTheme fallback;

    /**
     * needsNewInstance is checked outside and again inside the MapTheme.class lock, so racing
     * threads create one object per cached state. This lock differs from the one
     * DefaultTheme.getInstance uses.
     */
    public static MapTheme getMapInstance() {
        if (needsNewInstance(instance)) {
            synchronized (MapTheme.class) {
                if (needsNewInstance(instance)) {
                    instance = new MapTheme();
                }
            }
        }
        return instance;
    }

    protected MapTheme() {
        super();

        // Repeats the values initialize() already stored through super().
        eventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();
        DaoSession session = Application.getInstance().getCurrentSession();
        DesignDao dao = session.getDesignDao();
        HomeButtonDao buttonDao = session.getHomeButtonDao();
        // unique() gives null when nothing matches, and that null makes each override below use
        // fallback.
        design = dao.queryBuilder()
                .where(DesignDao.Properties.Mod_id.eq(5), DesignDao.Properties.Type
                        .eq(1))
                .unique();
        // Looked up independently of design. getTitle is not overridden, so the title comes from
        // this row whether or not the design falls back.
        homeButton = buttonDao.queryBuilder().where(HomeButtonDao.Properties.Module.eq("map")).unique();

        if (design == null) {
            fallback = DefaultTheme.getInstance();
        }
    }

    @Override
    public boolean isVisible() {
        return design != null ? super.isVisible() : fallback.isVisible();
    }

    @Override
    protected boolean isGradient() {
        return design != null ? super.isGradient() : fallback.isGradient();
    }

    @Override
    protected int[] getGradientColors() {
        return design != null ? super.getGradientColors() : fallback.getGradientColors();
    }

    @Override
    protected int getDefaultColor() {
        return design != null ? super.getDefaultColor() : fallback.getDefaultColor();
    }

    @Override
    public Drawable getBackground() {
        return design != null ? super.getBackground() : fallback.getBackground();
    }

    @Override
    public int getHeaderBlendColor() {
        return design != null ? super.getHeaderBlendColor() : fallback.getHeaderBlendColor();
    }

    @Override
    public int getFillColor() {
        return design != null ? super.getFillColor() : fallback.getFillColor();
    }

    @Override
    public int getTextColor() {
        return design != null ? super.getTextColor() : fallback.getTextColor();
    }

    @Override
    public int getEvenRowColor() {
        return design != null ? super.getEvenRowColor() : fallback.getEvenRowColor();
    }

    @Override
    public int getOddRowColor() {
        return design != null ? super.getOddRowColor() : fallback.getOddRowColor();
    }

    @Override
    public int getCheckColor() {
        return design != null ? super.getCheckColor() : fallback.getCheckColor();
    }

    @Override
    public int getSelectedColor() {
        return design != null ? super.getSelectedColor() : fallback.getSelectedColor();
    }

    @Override
    public Drawable getWhiteBackground() {
        return design != null ? super.getWhiteBackground() : fallback.getWhiteBackground();
    }

    @Override
    public int getShadowColor() {
        return design != null ? super.getShadowColor() : fallback.getShadowColor();
    }

    @Override
    public int getAccentColor() {
        return design != null ? super.getAccentColor() : fallback.getAccentColor();
    }

    /**
     * getActionBarColor is not overridden. With design null, it reads this object's null design
     * and returns the actionbar_background resource, while this method asks fallback.
     * getCachedActionBarColor's dark branch takes the former path.
     */
    @Override
    public int getToolbarColor() {
        return design != null ? super.getToolbarColor() : fallback.getToolbarColor();
    }

    @Override
    public int getTitleTextColor() {
        return design != null ? super.getTitleTextColor() : fallback.getTitleTextColor();
    }

    @Override
    public void applyBackground(View v, Context context, Target viewContext) {
        // Ignores design and the Target argument. The map always gets a plain color from resources,
        // read through the context passed in rather than the stored one.
        v.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.background_holo_light)));
    }

    /**
     * Loading goes through a new ImageLoader either way. The branch only picks which object's
     * applyText runs.
     */
    @Override
    public void applyText(View v, String text) {
        if (design != null)
            super.applyText(v, text);
        else
            fallback.applyText(v, text);
    }

    /**
     * The fallback path uses and fills fallback's own cached row-color fields, not the fields of
     * this object.
     */
    @Override
    public Drawable createEvenRowSelector() {
        return design != null ? super.createEvenRowSelector() : fallback.createEvenRowSelector();
    }

    @Override
    public Drawable createOddRowSelector() {
        return design != null ? super.createOddRowSelector() : fallback.createOddRowSelector();
    }

    @Override
    public Drawable createCheckSelector() {
        return design != null ? super.createCheckSelector() : fallback.createCheckSelector();
    }

    /**
     * Clears only this class's cache and takes no lock. DefaultTheme's shared instance and this
     * object's fallback reference are not touched.
     */
    public static void resetMapInstance() {
        instance = null;
    }
}
