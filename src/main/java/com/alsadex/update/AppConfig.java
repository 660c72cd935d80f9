package com.alsadex.update;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.repository.ModuleProvider;

import java.util.List;

/**
 * The home screen of the current event: its module buttons and top buttons, read once from the
 * event's database and kept until the instance is replaced or reset.
 */
public class AppConfig extends ModuleProvider {

    private static volatile AppConfig instance;

    private List<HomeButton> homeButtons;
    private List<HomeTopButton> homeTopButtons;

    public static AppConfig getInstance() {
        if (needsInstance(instance)) {
            synchronized (AppConfig.class) {
                if (needsInstance(instance)) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    protected AppConfig() {
    }

    /**
     * The target type that opens the home screen, as used by adverts and agenda items.
     */
    public static String getTypeName() {
        return "menu";
    }

    @Override
    public String getModuleKey() {
        return getTypeName();
    }

    public synchronized List<HomeButton> getHomeButtons() {
        if (homeButtons == null) {
            homeButtons = getSession().getHomeButtonDao().loadAll();
        }
        return homeButtons;
    }

    public synchronized List<HomeTopButton> getHomeTopButtons() {
        if (homeTopButtons == null) {
            homeTopButtons = getSession().getHomeTopButtonDao().loadAll();
        }
        return homeTopButtons;
    }

    /**
     * The first home button of the module key, or null when the home screen has none.
     */
    public HomeButton getHomeButton(String key) {
        for (HomeButton button : getHomeButtons()) {
            if (key != null && key.equals(button.getModule())) {
                return button;
            }
        }
        return null;
    }

    /**
     * A module is enabled when the home screen has a button for it.
     */
    public boolean isEnabled(String key) {
        return getHomeButton(key) != null;
    }

    private DaoSession getSession() {
        return Application.getInstance().getCurrentSession();
    }

    public static void resetInstance() {
        instance = null;
    }
}
