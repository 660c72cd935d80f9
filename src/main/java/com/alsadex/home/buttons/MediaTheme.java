/*
 * Themes the "media" home button and its screens from the Design row with Mod_id 6 and Type 1 and
 * the matching HomeButton row. The inherited constructor loads the Mod_id 0 row; this constructor
 * then overwrites design and homeButton. If no Mod_id 6 row exists, design stays null and the
 * overrides forward to the shared DefaultTheme in fallback, while the title still comes from the
 * media button. The instance is cached statically by getMediaInstance.
 */
package com.alsadex.home.buttons;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.models.Design;

public class MediaTheme extends DefaultTheme {

    /**
     * Volatile so that a thread reading it outside the lock gets a fully constructed object.
     */
    private static volatile MediaTheme instance;

    /**
     * Non-null only when the Mod_id 6 query returned no row. It is captured once here.
     */
    private DefaultTheme fallback;

    /**
     * A double check under the MediaTheme.class lock, separate from DefaultTheme's lock, builds at
     * most one object per cached state.
     */
    public static MediaTheme getMediaInstance() {
        if (needsNewInstance(instance)) {
            synchronized (MediaTheme.class) {
                if (needsNewInstance(instance)) {
                    instance = new MediaTheme();
                }
            }
        }
        return instance;
    }

    protected MediaTheme() {
        super();

        // Same values that initialize() stored during super().
        eventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();
        DaoSession session = Application.getInstance().getCurrentSession();
        DesignDao dao = session.getDesignDao();
        HomeButtonDao buttonDao = session.getHomeButtonDao();
        // A null result from unique() routes the overrides below to fallback.
        design = dao.queryBuilder()
                .where(DesignDao.Properties.Mod_id.eq(6),DesignDao.Properties.Type.eq(1))
                .unique();
        homeButton = buttonDao.queryBuilder().where(HomeButtonDao.Properties.Module.eq("media")).unique();

        // The shared DefaultTheme may be created here as a side effect when it does not yet exist.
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

    @Override
    public int getToolbarColor() {
        return design != null ? super.getToolbarColor() : fallback.getToolbarColor();
    }

    @Override
    public int getTitleTextColor() {
        return design != null ? super.getTitleTextColor() : fallback.getTitleTextColor();
    }

    /**
     * Either branch ends in a new ImageLoader; only the receiving object differs.
     */
    @Override
    public void applyText(View v, String text) {
        if (design != null)
            super.applyText(v, text);
        else
            fallback.applyText(v, text);
    }

    /**
     * With design null, the selectors come from fallback and use fallback's cached row colors.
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
     * Unlike AgendaTheme and MapTheme, this class forwards getActionBarColor, so with design null
     * the action bar, toolbar and getCachedActionBarColor all take fallback's header colors.
     */
    @Override
    public int getActionBarColor() {
        return  (design != null
                ? super.getActionBarColor()
                : fallback.getActionBarColor());
    }

    /**
     * Resets only this class's cache, without a lock. The next getMediaInstance reruns both
     * queries and may take a new fallback.
     */
    public static void resetMediaInstance() {
        instance = null;
    }
}
