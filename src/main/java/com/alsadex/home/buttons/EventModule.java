package com.alsadex.home.buttons;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.models.Design;
import com.alsadex.models.MenuTemplate;

import java.util.List;

/**
 * Theme of the home screen: the menu design (Mod_id 0, Type 0) when the event has one, otherwise
 * the default design, and the layout type of the stored menu template.
 */
public class EventModule extends DefaultTheme {

    private static volatile EventModule instance;

    private MenuTemplate menuTemplate;

    public static EventModule getInstance() {
        if (needsNewInstance(instance)) {
            synchronized (EventModule.class) {
                if (needsNewInstance(instance)) {
                    instance = new EventModule();
                }
            }
        }
        return instance;
    }

    protected EventModule() {
        super();
        DaoSession session = Application.getInstance().getCurrentSession();
        Design menuDesign = session.getDesignDao().queryBuilder()
                .where(DesignDao.Properties.Mod_id.eq(0), DesignDao.Properties.Type.eq(0))
                .unique();
        if (menuDesign != null) {
            design = menuDesign;
        }
        // The menu mapper stores at most one template.
        List<MenuTemplate> templates = session.getMenuTemplateDao().loadAll();
        menuTemplate = templates.isEmpty() ? null : templates.get(0);
    }

    /**
     * MenuTemplate.TYPE_CLASSIC or TYPE_MODERN; the default type when no template is stored.
     */
    public String getHomeDesignType() {
        return menuTemplate == null ? MenuTemplate.TYPE_DEFAULT : menuTemplate.getTemplateType();
    }

    public static void resetInstance() {
        instance = null;
    }
}
