/*
 * Supplies the colors, drawables, visibility and text styling for the networking home button as a
 * lazily built singleton shared across the process. The constructor loads one design row and one
 * home-button row from the current DAO session. Each styling override then chooses between two
 * sources: if the design row exists, the inherited DefaultTheme logic runs on this object's own
 * fields; if not, the same call goes to the shared DefaultTheme instance. getButtonTitle skips
 * that choice. clearInstance drops the cached object so a later getInstance can rebuild it from
 * the session current at that time.
 */
package com.alsadex.home.buttons;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;

public class NetworkingButton extends DefaultTheme
{
    /**
     * volatile makes the write done inside the synchronized block visible to threads that pass the
     * lock-free first check in getInstance.
     */
    private static volatile NetworkingButton instance = null;

    /**
     * Double-checked lookup. The first needsNewInstance test skips locking on the usual path. The
     * second test runs under the class lock, so two racing threads cannot both construct.
     * Construction runs database queries on whichever thread asks first.
     */
    public static NetworkingButton getInstance()
    {
        if (needsNewInstance(instance))
        {
            synchronized (NetworkingButton.class)
            {
                if (needsNewInstance(instance))
                {
                    instance = new NetworkingButton();
                }
            }
        }

        return instance;
    }

    /**
     * Assigned only when no design row was found and null otherwise. Every override reads it only
     * on its design == null branch.
     */
    private DefaultTheme fallback;

    protected NetworkingButton()
    {
        // The inherited fields are filled from the application singleton. They hold the event that
        // was current at construction, not at later calls.
        eventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();

        DaoSession session = Application.getInstance().getCurrentSession();

        DesignDao designDao = session.getDesignDao();
        HomeButtonDao homeButtonDao = session.getHomeButtonDao();

        // unique() gives null when no row has Mod_id 0 and Type 1, and throws when several rows
        // match, so a duplicate design row makes construction fail.
        design = designDao.queryBuilder()
                .where(DesignDao.Properties.Mod_id.eq(0),
                        DesignDao.Properties.Type.eq(1))
                .unique();

        // Stored in the inherited homeButton field. It is null when no home button row has the
        // module key "networking".
        homeButton = homeButtonDao.queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq("networking"))
                .unique();

        // Without a module specific design, the default theme answers every call
        if (design == null)
        {
            fallback = DefaultTheme.getInstance();
        }
    }

    @Override
    public String getButtonTitle()
    {
        // Returns the same literal whether a design row was found or not.
        return "badge";
    }

    @Override
    public boolean isVisible()
    {
        // Every override below follows this pattern. With a non-null design, the DefaultTheme code
        // runs against this object's design and homeButton; otherwise the shared default instance
        // answers. Calls not overridden here, such as getActionBarColor, always run the inherited
        // code.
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
        // The array is returned straight from whichever theme answers; no copy is made here.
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
        // Void form of the same choice. Exactly one of the two themes styles v with the text.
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
        return design != null ? super.createCheckSelector() : fallback.createCheckSelector();
    }

    /**
     * Forgets the cached button. The next getInstance passes null to needsNewInstance, which
     * decides whether a new button is built from the current session.
     */
    public static void clearInstance()
    {
        instance = null;
    }
}
