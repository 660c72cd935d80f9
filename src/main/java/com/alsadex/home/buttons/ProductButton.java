/*
 * Styles the product home button: it decides visibility, colors, gradients, drawables and text
 * appearance. A single instance is built lazily from the current DAO session, which supplies the
 * product design row and the home-button row. Each override asks whether the design row was found.
 * If it was, the DefaultTheme implementation runs against this object; if not, the call goes to
 * the shared DefaultTheme instance. clearInstance discards the singleton so it is rebuilt on the
 * next getInstance.
 */
package com.alsadex.home.buttons;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;

public class ProductButton extends DefaultTheme
{
    /**
     * volatile lets the unlocked first check in getInstance see an instance that another thread
     * has fully published.
     */
    private static volatile ProductButton instance = null;

    /**
     * Checks twice, once without the lock and once inside it, so concurrent first callers
     * construct at most one ProductButton. The losing thread then reads the winner's instance.
     */
    public static ProductButton getInstance()
    {
        if (needsNewInstance(instance))
        {
            synchronized (ProductButton.class)
            {
                if (needsNewInstance(instance))
                {
                    instance = new ProductButton();
                }
            }
        }

        return instance;
    }

    /**
     * Non-null only when no design row matched at construction; otherwise the design branch of
     * each override never touches it.
     */
    private DefaultTheme fallback;

    protected ProductButton()
    {
        // Event id and context come from the application singleton at construction and are not
        // refreshed on later calls.
        eventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();

        DaoSession session = Application.getInstance().getCurrentSession();

        DesignDao designDao = session.getDesignDao();
        HomeButtonDao homeButtonDao = session.getHomeButtonDao();

        // Matches Mod_id 14 with Type 1. unique() returns null when nothing matches, and that null
        // is what sends every override to the fallback.
        design = designDao.queryBuilder()
                .where(DesignDao.Properties.Mod_id.eq(14),
                        DesignDao.Properties.Type.eq(1))
                .unique();

        // Looks up the button by the key "product". A missing row leaves the inherited homeButton
        // null.
        homeButton = homeButtonDao.queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq("product"))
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
        // Visibility follows the same rule as the styling: a missing design row means the default
        // theme decides.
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
        // Unlike some sibling buttons, this class routes the action bar color through the design
        // check as well.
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
        // Applies text styling through whichever theme is active. Nothing is returned, so the only
        // effect is on v.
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
        // The check selector drawable comes from the inherited code when the design exists,
        // otherwise from the default instance's own builder.
        return design != null ? super.createCheckSelector() : fallback.createCheckSelector();
    }

    /**
     * Nulls the cached instance so that needsNewInstance sees null on the next getInstance call.
     */
    public static void clearInstance()
    {
        instance = null;
    }
}
