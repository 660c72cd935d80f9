package com.alsadex.home.buttons;

import com.alsadex.Application;
import com.alsadex.dao.HomeButtonDao;

/**
 * Theme of one module given by its id (an lns module or an events launcher). Not a singleton:
 * each instance reads the home button whose moduleId matches, on top of the default design.
 */
public class LnsAdapterHelper extends DefaultTheme {

    public LnsAdapterHelper(String moduleId) {
        super();
        homeButton = Application.getInstance().getCurrentSession().getHomeButtonDao().queryBuilder()
                .where(HomeButtonDao.Properties.ModuleId.eq(moduleId)).unique();
    }
}
