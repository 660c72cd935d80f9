/*
 * Themes the speaker home button through a singleton that is created on first use from the current
 * DAO session. The constructor stores the speaker design row and home-button row in inherited
 * fields, and keeps the shared DefaultTheme when the design row is missing. Every override
 * afterwards asks one question, whether design is non-null. The answer decides between the
 * superclass implementation and the default instance. clearInstance drops the singleton so the
 * next getInstance may rebuild it.
 */
package com.alsadex.home.buttons;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;

public class SpeakerButton extends DefaultTheme
{
    /**
     * volatile guarantees that the instance assigned under the lock is visible to the unlocked
     * first check.
     */
    private static volatile SpeakerButton instance = null;

    /**
     * needsNewInstance is checked once outside the lock for speed and once inside for correctness,
     * so racing callers share one SpeakerButton.
     */
    public static SpeakerButton getInstance()
    {
        if (needsNewInstance(instance))
        {
            synchronized (SpeakerButton.class)
            {
                if (needsNewInstance(instance))
                {
                    instance = new SpeakerButton();
                }
            }
        }

        return instance;
    }

    /**
     * Only assigned when the design lookup found nothing; read only on the design == null
     * branches.
     */
    private DefaultTheme fallback;

    protected SpeakerButton()
    {
        // The event id and context are captured once here from the application singleton and do
        // not follow later changes of event.
        eventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();

        DaoSession session = Application.getInstance().getCurrentSession();

        DesignDao designDao = session.getDesignDao();
        HomeButtonDao homeButtonDao = session.getHomeButtonDao();

        // Looks up Mod_id 11 with Type 1. unique() returns null on no match, which selects the
        // fallback, and throws on more than one.
        design = designDao.queryBuilder()
                .where(DesignDao.Properties.Mod_id.eq(11),
                        DesignDao.Properties.Type.eq(1))
                .unique();

        // Keyed by "speaker"; when no row exists, the inherited homeButton is null.
        homeButton = homeButtonDao.queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq("speaker"))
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
        // The action bar color is included in the design check for this button.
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
        // Shadow color, like every color here, is never blended: it comes wholly from one theme.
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
        // Without a design row the default instance styles v, and the superclass code is not run.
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
        // Selectors are produced by the active theme each time they are requested.
        return design != null ? super.createCheckSelector() : fallback.createCheckSelector();
    }

    /**
     * Clears the static field by class-qualified name, which has the same effect as the
     * unqualified form in the sibling buttons.
     */
    public static void clearInstance()
    {
        SpeakerButton.instance = null;
    }
}
