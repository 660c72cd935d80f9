/*
 * Supplies colors, drawables and the title for the "myagenda" home button and its screens, using
 * the Design row with Mod_id 18 and Type 1. The DefaultTheme constructor runs first and loads the
 * Mod_id 0 row; this constructor then replaces design and homeButton with this module's rows. When
 * no module row exists, design is null and nearly every styling call goes to the shared
 * DefaultTheme held in fallback, so callers get the general theme with this module's title. One
 * object is cached in a static field and handed out by getAgendaInstance.
 */
package com.alsadex.home.buttons;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.models.Design;

public class AgendaTheme extends DefaultTheme {

    /**
     * Volatile so that the unlocked first check in getAgendaInstance sees a fully built object.
     */
    private static volatile AgendaTheme instance;

    /**
     * Set only when the Mod_id 18 query finds no row and read only on the design == null branch.
     * It is fixed for the life of this object.
     */
    private DefaultTheme fallback;

    /**
     * needsNewInstance is asked once without the lock and again under the AgendaTheme.class lock,
     * so threads racing here build one object per cached state. This lock is separate from the one
     * DefaultTheme.getInstance takes.
     */
    public static AgendaTheme getAgendaInstance() {
        if (needsNewInstance(instance)) {
            synchronized (AgendaTheme.class) {
                if (needsNewInstance(instance)) {
                    instance = new AgendaTheme();
                }
            }
        }
        return instance;
    }

    protected AgendaTheme() {
        super();

        // These are the same values that initialize() already set through super().
        eventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();
        DaoSession session = Application.getInstance().getCurrentSession();
        DesignDao dao = session.getDesignDao();
        HomeButtonDao buttonDao = session.getHomeButtonDao();
        // unique() yields null when no row matches, and that null switches every override below to
        // fallback.
        design = dao.queryBuilder()
                .where(DesignDao.Properties.Mod_id.eq(18), DesignDao.Properties.Type.eq(1))
                .unique();
        // Looked up separately from design, so the module button still supplies the title when the
        // styling falls back.
        homeButton = buttonDao.queryBuilder().where(HomeButtonDao.Properties.Module.eq("myagenda")).unique();

        if (design == null) {
            fallback = DefaultTheme.getInstance();
        }
    }

    /**
     * The title never goes to fallback. It comes from homeButton when that row exists, whatever
     * design holds.
     */
    @Override
    public String getTitle() {
        return super.getTitle();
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
     * getActionBarColor has no override here. With design null, a direct getActionBarColor call,
     * and the dark branch of getCachedActionBarColor, read this object's null design and return
     * the actionbar_background resource, while this method returns fallback's value.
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
    public void applyText(View v, String text) {
        if (design != null)
            super.applyText(v, text);
        else
            fallback.applyText(v, text);
    }

    /**
     * The fallback selectors use and fill fallback's own cached row-color fields, not this
     * object's.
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
     * Clears only this class's cache and takes no lock; DefaultTheme's shared instance is left as
     * it is. The next getAgendaInstance reruns both queries.
     */
    public static void resetAgendaInstance() {
        instance = null;
    }
}
