/*
 * Styles the web link home button as a lazily created singleton. The constructor reads the web
 * link design row and the "weblink" home-button row from the current DAO session. If the design
 * row is missing, it keeps the shared DefaultTheme, and every override forwards to it. If the
 * design row exists, every override runs the inherited DefaultTheme code against this object.
 * clearInstance discards the cached button so the next getInstance can rebuild it.
 */
package com.alsadex.home.buttons;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;

public class WebLinkButton extends DefaultTheme
{
    /**
     * volatile so threads reading it without the lock observe a completed construction.
     */
    private static volatile WebLinkButton instance = null;

    /**
     * Checks needsNewInstance before and after acquiring the class lock. Only the thread that
     * still sees a need after locking builds the button.
     */
    public static WebLinkButton getInstance()
    {
        if (needsNewInstance(instance))
        {
            synchronized (WebLinkButton.class)
            {
                if (needsNewInstance(instance))
                {
                    instance = new WebLinkButton();
                }
            }
        }

        return instance;
    }

    /**
     * Null unless construction found no design row; each override consults design before reading
     * this.
     */
    private DefaultTheme fallback;

    protected WebLinkButton()
    {
        // Inherited context and event id are filled from the application singleton as construction
        // begins.
        eventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();

        DaoSession session = Application.getInstance().getCurrentSession();

        DesignDao designDao = session.getDesignDao();
        HomeButtonDao homeButtonDao = session.getHomeButtonDao();

        // Mod_id 9 with Type 1. Exactly one match sets design; none leaves it null; more than one
        // makes unique() throw.
        design = designDao.queryBuilder()
                .where(DesignDao.Properties.Mod_id.eq(9),
                        DesignDao.Properties.Type.eq(1))
                .unique();

        // Stored for the inherited implementation and stays null when no "weblink" row exists.
        homeButton = homeButtonDao.queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq("weblink"))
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
        // With no design row, visibility is whatever the default theme reports.
        return design != null ? super.isVisible() : fallback.isVisible();
    }

    @Override
    protected boolean isGradient()
    {
        return design != null ? super.isGradient() : fallback.isGradient();
    }

    @Override
    protected int[] getGradientColors()
    {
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

    /**
     * getActionBarColor is not overridden here and so always uses the inherited code; the
     * remaining color getters follow the design check.
     */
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
        // The text styling of v is done by exactly one of the two themes, never both.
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
        // The check selector follows the same design-or-default choice as the row selectors above
        // it.
        return design != null ? super.createCheckSelector() : fallback.createCheckSelector();
    }

    /**
     * After this, the next getInstance passes null to needsNewInstance, which decides whether a
     * new button is built.
     */
    public static void clearInstance()
    {
        instance = null;
    }
}
