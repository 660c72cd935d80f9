/*
 * Base for the per-module providers. It supplies default null texts and a placeholder icon, and
 * looks up advert configuration and adverts by the current event id together with the key each
 * subclass returns from getModuleKey. The advert lookups depend on getModuleKey being implemented
 * and on getEventId from BaseProvider.
 */
package com.alsadex.repository;

import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.dao.AdvertCfgDao;
import com.alsadex.dao.AdvertDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.logging.core.Logger;
import com.alsadex.meditalger.R;
import com.alsadex.models.Advert;
import com.alsadex.models.AdvertCfg;
import com.alsadex.update.BaseProvider;

import java.util.List;

public abstract class ModuleProvider extends BaseProvider {
    protected ModuleProvider() {
    }

    public void setPlaceholderImage(ImageView imageView) {
        imageView.setImageResource(R.drawable.icon);
    }

    /**
     * Module identifier that every advert lookup uses to select configuration rows.
     */
    public abstract String getModuleKey();

    /**
     * Called by a screen before it loads its data. The providers keep nothing to drop.
     */
    public void clear() {
    }

    /**
     * Returns null by default; subclasses may override it to supply a title.
     */
    public String getTitle() {
        return null;
    }

    public String getSubtitle() {
        return null;
    }

    public String getHeader() { return null; }

    public String getFooter() {
        return null;
    }

    /**
     * Returns null when the module has no config. Only one row is returned if several match.
     */
    public AdvertCfg getAdvertConfig() {
        DaoSession session = Application.getInstance().getCurrentSession();
        return session.getAdvertCfgDao().queryBuilder()
                .where(AdvertCfgDao.Properties.Evt_id.eq(getEventId()),
                        AdvertCfgDao.Properties.Mod.eq(getModuleKey()))
                .limit(1)
                .unique();
    }

    public List<Advert> getTopAdverts() {
        return loadAdverts("TOP");
    }

    public List<Advert> getBottomAdverts() {
        return loadAdverts("BOT");
    }

    /**
     * Finds the single config row for this event, module and location, then loads the adverts
     * whose ids are listed in its comma-separated Adv field. For example, "3,7" loads adverts 3
     * and 7 in random order. Returns null when there is no config or Adv is null, and also when
     * unique throws on finding several rows, since that is caught and logged. Ids that match no
     * advert just yield a shorter or empty list.
     */
    public List<Advert> loadAdverts(String location) {
        DaoSession session = Application.getInstance().getCurrentSession();
        AdvertDao advertDao = session.getAdvertDao();
        AdvertCfgDao advertCfgDao = session.getAdvertCfgDao();

        try {
            AdvertCfg config = advertCfgDao.queryBuilder()
                    .where(AdvertCfgDao.Properties.Evt_id.eq(getEventId()),
                            AdvertCfgDao.Properties.Mod.eq(getModuleKey()),
                            AdvertCfgDao.Properties.Loc.eq(location))
                    .unique();

            if(config != null) {
                String[] adsList = null;

                if (config.getAdv() != null) {
                    adsList = config.getAdv().split(",");
                }

                if (adsList != null && adsList.length > 0) {
                    return advertDao.queryBuilder()
                            .where(AdvertDao.Properties.Evt_id.eq(getEventId()),
                                    AdvertDao.Properties.Id.in(adsList))
                            .orderRaw("RANDOM()")
                            .list();
                }
            }
        } catch (Exception e) {
            Logger.error(e, "Error while getting adverts");
        }

        return null;
    }
}
