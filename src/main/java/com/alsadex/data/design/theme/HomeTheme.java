package com.alsadex.data.design.theme;

import com.alsadex.Application;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.repository.InfoEventRepository;

/**
 * Theme of the info module screens.
 * Its design is the default one (Mod_id 0, Type 1) that DefaultTheme loads; the module's home
 * button gives the title and icon.
 */
public class HomeTheme extends DefaultTheme {

    private static volatile HomeTheme instance;

    public static HomeTheme getInstance() {
        if (needsNewInstance(instance)) {
            synchronized (HomeTheme.class) {
                if (needsNewInstance(instance)) {
                    instance = new HomeTheme();
                }
            }
        }
        return instance;
    }

    protected HomeTheme() {
        super();
        // A missing button leaves homeButton null, and the title then comes from the base style.
        homeButton = Application.getInstance().getCurrentSession().getHomeButtonDao().queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq(InfoEventRepository.getKey())).unique();
    }

    public static void resetInstance() {
        instance = null;
    }
}
