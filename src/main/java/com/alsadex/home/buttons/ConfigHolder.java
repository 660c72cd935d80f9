package com.alsadex.home.buttons;

import com.alsadex.Application;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.repository.ExhibitorRepository;

/**
 * Theme of the exhibitor module screens.
 * Its design is the default one (Mod_id 0, Type 1) that DefaultTheme loads; the module's home
 * button gives the title and icon.
 */
public class ConfigHolder extends DefaultTheme {

    private static volatile ConfigHolder instance;

    public static ConfigHolder getInstance() {
        if (needsNewInstance(instance)) {
            synchronized (ConfigHolder.class) {
                if (needsNewInstance(instance)) {
                    instance = new ConfigHolder();
                }
            }
        }
        return instance;
    }

    protected ConfigHolder() {
        super();
        // A missing button leaves homeButton null, and the title then comes from the base style.
        homeButton = Application.getInstance().getCurrentSession().getHomeButtonDao().queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq(ExhibitorRepository.getKey())).unique();
    }

    public static void resetInstance() {
        instance = null;
    }
}
