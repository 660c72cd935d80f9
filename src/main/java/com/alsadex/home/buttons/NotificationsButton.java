/*
 * Resolves the title of the notifications home button from the DAO session of one module, and
 * falls back to a localized string. Unlike the singleton buttons, a new object is built per module
 * id, and it queries the database on every getTitle call instead of caching.
 */
package com.alsadex.home.buttons;

import android.text.TextUtils;

import com.alsadex.logging.core.Logger;

import com.alsadex.Application;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.meditalger.R;
import com.alsadex.models.HomeTopButton;
import com.alsadex.repository.ModuleKeys;

public class NotificationsButton extends DefaultTheme
{

    private long moduleId;

    public NotificationsButton(long moduleId)
    {
        this.moduleId = moduleId;
    }

    @Override
    public String getTitle()
    {
        // Stays null if the query throws, so a failed lookup also ends in the default title.
        String title = null;
        try
        {
            HomeTopButton button = Application.getInstance()
                    .getSession(moduleId)
                    .getHomeTopButtonDao()
                    .queryBuilder()
                    .where(HomeTopButtonDao.Properties.Module.eq(ModuleKeys.getNotificationsModule()))
                    .unique();

            title = button == null ? null : button.getTitle();
        }
        catch (Exception e)
        {
            Logger.error("Error while getting Notifications module title, setting it to the default value");
        }
        // A null or empty stored title, for example "", returns the global_notifications string
        // resource instead.
        return TextUtils.isEmpty(title) ? Application.getInstance().getString(R.string.global_notifications) : title;
    }
}
