/*
 * Supplies the theme of the www link home button as a lazily built singleton. The constructor
 * pulls the matching design row and the "wwwlink" home-button row from the current DAO session
 * into inherited fields. When no design row exists, every override forwards to the shared
 * DefaultTheme; otherwise each override runs the superclass logic on this object. No clearInstance
 * is declared here, so replacing the instance depends only on needsNewInstance.
 */
package com.alsadex.home.buttons;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;

public class WwwLinkButton extends DefaultTheme
{
    /**
     * The volatile write, made inside the synchronized block, is what the unlocked read in
     * getInstance relies on.
     */
    private static volatile WwwLinkButton instance = null;

    /**
     * The class lock plus a second needsNewInstance check keep concurrent first callers from each
     * running the constructor's queries.
     */
    public static WwwLinkButton getInstance()
    {
        if (needsNewInstance(instance))
        {
            synchronized (WwwLinkButton.class)
            {
                if (needsNewInstance(instance))
                {
                    instance = new WwwLinkButton();
                }
            }
        }

        return instance;
    }

    /**
     * Holds the default theme only on the path where design is null.
     */
    private DefaultTheme fallback;

    protected WwwLinkButton()
    {
        // Event id and context come from the application at construction time and are not
        // refreshed later.
        eventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();

        DaoSession session = Application.getInstance().getCurrentSession();

        DesignDao designDao = session.getDesignDao();
        HomeButtonDao homeButtonDao = session.getHomeButtonDao();

        // Mod_id 20 with Type 1. unique() returns null when absent, selecting the fallback, and
        // throws on a duplicate match.
        design = designDao.queryBuilder()
                .where(DesignDao.Properties.Mod_id.eq(20),
                        DesignDao.Properties.Type.eq(1))
                .unique();

        // Key "wwwlink"; a missing row leaves the inherited homeButton null.
        homeButton = homeButtonDao.queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq("wwwlink"))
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
        return design != null ? super.isGradient() : fallback.isGradient();
    }

    @Override
    protected int[] getGradientColors()
    {
        // Returns the array exactly as the chosen theme builds it.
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
     * Action bar color is not overridden in this class, so it skips the design check; this and the
     * following color getters do use it.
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
        // Styling of v is delegated whole to one theme, depending on whether a design row was
        // found.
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
        // The last override keeps the same rule: the default instance supplies the check selector
        // when design is null.
        return design != null ? super.createCheckSelector() : fallback.createCheckSelector();
    }
}
