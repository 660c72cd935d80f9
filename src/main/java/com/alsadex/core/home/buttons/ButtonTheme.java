package com.alsadex.core.home.buttons;

import com.alsadex.Application;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.repository.BadgeModuleProvider;

/**
 * Theme of the badge module screen.
 * Its design is the default one (Mod_id 0, Type 1) that DefaultTheme loads; the module's home
 * button gives the title and icon.
 */
public class ButtonTheme extends DefaultTheme {

    private static volatile ButtonTheme instance;

    public static ButtonTheme getInstance() {
        if (needsNewInstance(instance)) {
            synchronized (ButtonTheme.class) {
                if (needsNewInstance(instance)) {
                    instance = new ButtonTheme();
                }
            }
        }
        return instance;
    }

    protected ButtonTheme() {
        super();
        // A missing button leaves homeButton null, and the title then comes from the base style.
        homeButton = Application.getInstance().getCurrentSession().getHomeButtonDao().queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq(BadgeModuleProvider.getKey())).unique();
    }

    public static void resetInstance() {
        instance = null;
    }
}
