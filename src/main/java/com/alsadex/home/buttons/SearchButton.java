/*
 * Provides the search home button's theme as a lazily built singleton. Construction reads a design
 * row and the "search" home-button row from the current DAO session. Every styling override
 * returns the inherited DefaultTheme result when the design row was found, and the shared
 * DefaultTheme's result when it was not. Unlike most sibling buttons, this class declares no
 * clearInstance, so a built instance is replaced only when needsNewInstance reports it must be.
 */
package com.alsadex.home.buttons;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;

public class SearchButton extends DefaultTheme
{
    /**
     * volatile pairs with the synchronized block in getInstance so unlocked readers never see a
     * half-published value.
     */
    private static volatile SearchButton instance = null;

    /**
     * Two needsNewInstance checks, the second one under the class lock, keep concurrent first
     * calls from running the constructor's database queries twice.
     */
    public static SearchButton getInstance()
    {
        if (needsNewInstance(instance))
        {
            synchronized (SearchButton.class)
            {
                if (needsNewInstance(instance))
                {
                    instance = new SearchButton();
                }
            }
        }

        return instance;
    }

    /**
     * Populated only on the no-design path, so it is null whenever design was found.
     */
    private DefaultTheme fallback;

    protected SearchButton()
    {
        eventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();

        DaoSession session = Application.getInstance().getCurrentSession();

        DesignDao designDao = session.getDesignDao();
        HomeButtonDao homeButtonDao = session.getHomeButtonDao();

        // Uses Mod_id 0 and Type 1. A null result from unique() is the sole trigger for the
        // fallback.
        design = designDao.queryBuilder()
                .where(DesignDao.Properties.Mod_id.eq(0),
                        DesignDao.Properties.Type.eq(1))
                .unique();

        // The inherited homeButton is null when no row carries the module key "search".
        homeButton = homeButtonDao.queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq("search"))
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
        // If the design row is absent, the default theme alone decides whether the button is
        // shown.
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
     * getActionBarColor is not overridden in this class, so it runs the inherited code even when
     * design is null; the color getters from here down all use the design check.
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
        // Text styling goes to exactly one theme; with no design row the superclass version is
        // never called.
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
        // The even-row selector comes from the active theme; the odd-row and check selectors below
        // use the same choice.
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
        return design != null ? super.createCheckSelector() : fallback.createCheckSelector();
    }
}
