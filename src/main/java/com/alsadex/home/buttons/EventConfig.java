package com.alsadex.home.buttons;

import com.alsadex.Application;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.repository.LiveRepository;

/**
 * Theme of the live module screens.
 * Its design is the default one (Mod_id 0, Type 1) that DefaultTheme loads; the module's home
 * button gives the title and icon.
 */
public class EventConfig extends DefaultTheme {

    private static volatile EventConfig instance;

    public static EventConfig getInstance() {
        if (needsNewInstance(instance)) {
            synchronized (EventConfig.class) {
                if (needsNewInstance(instance)) {
                    instance = new EventConfig();
                }
            }
        }
        return instance;
    }

    protected EventConfig() {
        super();
        // A missing button leaves homeButton null, and the title then comes from the base style.
        homeButton = Application.getInstance().getCurrentSession().getHomeButtonDao().queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq(LiveRepository.getKey())).unique();
    }

    public static void resetInstance() {
        instance = null;
    }
}
