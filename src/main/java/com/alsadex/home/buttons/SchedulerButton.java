/*
 * Gives the scheduler home button its visual theme through a lazily created singleton. At
 * construction it reads the scheduler design row and home-button row from the session current at
 * that moment, and remembers the shared DefaultTheme when no design row exists. Each getter and
 * styling method then picks one source: the inherited DefaultTheme code applied to this object's
 * fields when the design row was found, or the shared default instance when it was not.
 * clearInstance lets callers force a rebuild, for example after the current session changes.
 */
package com.alsadex.home.buttons;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;

public class SchedulerButton extends DefaultTheme
{
    /**
     * Declared volatile so a thread reading it outside the lock sees the completed assignment.
     */
    private static volatile SchedulerButton instance = null;

    /**
     * Lazy, thread-aware creation. needsNewInstance is consulted before and after taking the class
     * lock, and the second check stops a thread that waited on the lock from building a second
     * object.
     */
    public static SchedulerButton getInstance()
    {
        if (needsNewInstance(instance))
        {
            synchronized (SchedulerButton.class)
            {
                if (needsNewInstance(instance))
                {
                    instance = new SchedulerButton();
                }
            }
        }

        return instance;
    }

    /**
     * Holds the shared default theme only when the design lookup returned null.
     */
    private DefaultTheme fallback;

    protected SchedulerButton()
    {
        // These inherited fields are set before the queries from the application's current event
        // and context.
        eventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();

        DaoSession session = Application.getInstance().getCurrentSession();

        DesignDao designDao = session.getDesignDao();
        HomeButtonDao homeButtonDao = session.getHomeButtonDao();

        // Queries for Mod_id 2 and Type 1. If two rows match, unique() throws and no instance is
        // stored.
        design = designDao.queryBuilder()
                .where(DesignDao.Properties.Mod_id.eq(2),
                        DesignDao.Properties.Type.eq(1))
                .unique();

        // Stored for the inherited code; the key is the literal "scheduler".
        homeButton = homeButtonDao.queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq("scheduler"))
                .unique();

        // Without a module specific design, the default theme answers every call
        if (design == null)
        {
            fallback = DefaultTheme.getInstance();
        }
    }

    @Override
    public boolean isVisible()
    {
        return design != null ? super.isVisible() : fallback.isVisible();
    }

    @Override
    protected boolean isGradient()
    {
        // Gradient on or off, like the other color decisions, comes from one of the two themes and
        // is never mixed between them.
        return design != null ? super.isGradient() : fallback.isGradient();
    }

    @Override
    protected int[] getGradientColors()
    {
        // Gives whatever array the chosen theme produces; this class neither copies nor changes
        // it.
        return design != null ? super.getGradientColors() : fallback.getGradientColors();
    }

    @Override
    protected int getDefaultColor()
    {
        return design != null ? super.getDefaultColor() : fallback.getDefaultColor();
    }

    @Override
    public Drawable getBackground()
    {
        return design != null ? super.getBackground() : fallback.getBackground();
    }

    @Override
    public int getHeaderBlendColor()
    {
        return design != null ? super.getHeaderBlendColor() : fallback.getHeaderBlendColor();
    }

    @Override
    public int getActionBarColor()
    {
        // Action bar color is routed through the design check too, so a missing design row gives
        // the default theme's action bar color.
        return design != null ? super.getActionBarColor() : fallback.getActionBarColor();
    }

    @Override
    public int getFillColor()
    {
        return design != null ? super.getFillColor() : fallback.getFillColor();
    }

    @Override
    public int getTextColor()
    {
        return design != null ? super.getTextColor() : fallback.getTextColor();
    }

    @Override
    public int getEvenRowColor()
    {
        return design != null ? super.getEvenRowColor() : fallback.getEvenRowColor();
    }

    @Override
    public int getOddRowColor()
    {
        return design != null ? super.getOddRowColor() : fallback.getOddRowColor();
    }

    @Override
    public int getCheckColor()
    {
        return design != null ? super.getCheckColor() : fallback.getCheckColor();
    }

    @Override
    public int getSelectedColor()
    {
        return design != null ? super.getSelectedColor() : fallback.getSelectedColor();
    }

    @Override
    public Drawable getWhiteBackground()
    {
        return design != null ? super.getWhiteBackground() : fallback.getWhiteBackground();
    }

    @Override
    public int getShadowColor()
    {
        return design != null ? super.getShadowColor() : fallback.getShadowColor();
    }

    @Override
    public int getAccentColor()
    {
        return design != null ? super.getAccentColor() : fallback.getAccentColor();
    }

    @Override
    public int getToolbarColor()
    {
        return design != null ? super.getToolbarColor() : fallback.getToolbarColor();
    }

    @Override
    public int getTitleTextColor()
    {
        return design != null ? super.getTitleTextColor() : fallback.getTitleTextColor();
    }

    @Override
    public void applyText(View v, String text)
    {
        // When design is null, v is styled entirely by the default instance and the superclass
        // code is skipped.
        if (design != null)
        {
            super.applyText(v, text);
        }
        else
        {
            fallback.applyText(v, text);
        }
    }

    @Override
    public Drawable createEvenRowSelector()
    {
        return design != null ? super.createEvenRowSelector() : fallback.createEvenRowSelector();
    }

    @Override
    public Drawable createOddRowSelector()
    {
        return design != null ? super.createOddRowSelector() : fallback.createOddRowSelector();
    }

    @Override
    public Drawable createCheckSelector()
    {
        // Builds a fresh or shared selector as the chosen theme decides; this class adds no
        // caching.
        return design != null ? super.createCheckSelector() : fallback.createCheckSelector();
    }

    /**
     * Resets the singleton field; the following getInstance hands null to needsNewInstance and may
     * construct again.
     */
    public static void clearInstance()
    {
        instance = null;
    }
}
