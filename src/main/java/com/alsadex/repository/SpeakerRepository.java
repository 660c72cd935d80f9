/*
 * Serves the speaker module's data from the current event's session: name search with optional
 * highlighted-first ordering, search across many text fields, lookups by id and per-speaker
 * favourite flags. The highlighted-first choice comes from a per-event preference. Favourites are
 * stored as MvSpeaker records and are kept in step with a loaded speaker's cached visit list. A
 * single instance is shared through getInstance and dropped by clearInstance.
 */
package com.alsadex.repository;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.MvSpeakerDao;
import com.alsadex.dao.SpeakerDao;
import com.alsadex.models.MvSpeaker;
import com.alsadex.models.Speaker;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class SpeakerRepository extends ModuleProvider {

    /**
     * Volatile so the unlocked read in getInstance sees a fully built object once it is non-null.
     */
    private static volatile SpeakerRepository  instance = null;

    public static SpeakerRepository getInstance() {
        if (needsNewInstance(instance)) {
            synchronized (SpeakerRepository.class) {
                // The repeated check inside the lock keeps threads that raced past the first check
                // from creating separate instances.
                if (needsNewInstance(instance)) {
                    instance = new SpeakerRepository();
                }
            }
        }

        return instance;
    }

    protected SpeakerRepository() {

    }

    public static String getTypeName() {
        return "speaker";
    }

    @Override
    public String getModuleKey() {
        return getTypeName();
    }

    public LazyList<Speaker> searchSpeakers(String searchQuery) {
        QueryBuilder<Speaker> queryBuilder = Application.getInstance().getCurrentSession().getSpeakerDao()
                .queryBuilder().where(SpeakerDao.Properties.Evt_id.eq(Application.getInstance().getCurrentEventId()));

        // An empty or null query skips the name filter, so every speaker of the current event is
        // listed.
        if (!TextUtils.isEmpty(searchQuery)) {
            queryBuilder = queryBuilder.where(SpeakerDao.Properties.Name.like("%" + searchQuery + "%"));
        }

        // Highlighted speakers sort first when the preference asks for it, and name is then the
        // tie-breaker; otherwise only name order applies.
        if (isHighlightedFirst())
            queryBuilder.orderDesc(SpeakerDao.Properties.Highlighted);

        return queryBuilder.orderAsc(SpeakerDao.Properties.Name).listLazy();

    }

    public Speaker getSpeaker(long id) {
        SpeakerDao speakerDao = Application.getInstance().getCurrentSession().getSpeakerDao();
        return speakerDao.load(id);
    }

    public List<Speaker> searchSpeakersByAnyField(String searchQuery) {
        QueryBuilder<Speaker> queryBuilder = Application.getInstance().getCurrentSession().getSpeakerDao().queryBuilder();

        // A speaker matches when any one of ten text fields contains the query as a substring;
        // results are sorted by name.
        return queryBuilder.where(SpeakerDao.Properties.Evt_id.eq(getEventId()),
                queryBuilder.or(
                        SpeakerDao.Properties.Name.like("%" + searchQuery + "%"),
                        SpeakerDao.Properties.Website.like("%" + searchQuery + "%"),
                        SpeakerDao.Properties.Address.like("%" + searchQuery + "%"),
                        SpeakerDao.Properties.Bio.like("%" + searchQuery + "%"),
                        SpeakerDao.Properties.Company.like("%" + searchQuery + "%"),
                        SpeakerDao.Properties.Docs.like("%" + searchQuery + "%"),
                        SpeakerDao.Properties.Email.like("%" + searchQuery + "%"),
                        SpeakerDao.Properties.Fax.like("%" + searchQuery + "%"),
                        SpeakerDao.Properties.Function.like("%" + searchQuery + "%"),
                        SpeakerDao.Properties.Phone.like("%" + searchQuery + "%")

                )
        ).orderAsc(SpeakerDao.Properties.Name).listLazy();
    }

    public boolean hasSpeakerSearchResults(String searchQuery) {
        List<Speaker> list = searchSpeakersByAnyField(searchQuery);

        try {
            // The result is computed before the finally block closes the LazyList, so its cursor
            // is released on return.
            return list != null && list.size() > 0;
        } finally {
            if (list instanceof LazyList) ((LazyList<Speaker>) list).close();
        }
    }

    public static void clearInstance() {
        instance = null;
    }

    public List<Speaker> getSpeakersByIds(long[] ids) {
        SpeakerDao speakerDao = Application.getInstance().getCurrentSession().getSpeakerDao();
        QueryBuilder<Speaker> queryBuilder = speakerDao.queryBuilder();
        WhereCondition whereStatement = null;
        // Split by length because or() needs two conditions before its varargs; e.g. ids {3, 8}
        // give Id=3 OR Id=8, and a single id needs no or() at all.
        if (ids.length == 1) {
            whereStatement = SpeakerDao.Properties.Id.eq(ids[0]);
        } else if (ids.length == 2) {
            whereStatement = SpeakerDao.Properties.Id.eq(ids[0]);
            whereStatement = queryBuilder.or(whereStatement, SpeakerDao.Properties.Id.eq(ids[1]));
        } else if (ids.length >= 3) {
            whereStatement = SpeakerDao.Properties.Id.eq(ids[0]);
            WhereCondition secondStatement = SpeakerDao.Properties.Id.eq(ids[1]);
            WhereCondition[] whereStatements = new WhereCondition[ids.length - 2];
            for (int i = 2; i < ids.length; i++) {
                whereStatements[i - 2] = SpeakerDao.Properties.Id.eq(ids[i]);
            }
            whereStatement = queryBuilder.or(whereStatement, secondStatement, whereStatements);
        }

        return queryBuilder.where(SpeakerDao.Properties.Evt_id.eq(getEventId()), whereStatement).list();
    }

    public boolean isHighlightedFirst() {
        // A missing preference defaults to 1, so highlighted-first ordering is on unless this
        // event's setting stores another value.
        return Application.getInstance().getPrefs().getInt("speakerheadh_" + Application.getInstance().getCurrentEventId(), 1) == 1;
    }

    public void setFavorite(long menuId, boolean favorited) {

        MvSpeakerDao mvDao = Application.getInstance().getCurrentSession().getMvSpeakerDao();
        Speaker item = this.getSpeaker(menuId);

        if (null != item) {
            MvSpeaker mv = null;

            // With no visit record yet, a new MvSpeaker is created for this event and speaker;
            // otherwise the first visit record is reused.
            if (item.getVisit().isEmpty()) {
                mv = new MvSpeaker();

                mv.setEvt_id(Application.getInstance().getCurrentEventId());
                mv.setEntId(menuId);
            } else {
                mv = item.getVisit().get(0);
                // Returns early when the flag is already as requested, avoiding a needless write.
                if (mv.getFavorite() != null && mv.getFavorite() == favorited)
                    return;
                item.getVisit().clear();
            }
            mv.setFavorite(favorited);
            mvDao.insertOrReplace(mv);
            item.getVisit().add(mv);
        } else {
            // Speaker not loaded: update the stored record directly
            MvSpeaker mv = mvDao.queryBuilder().where(MvSpeakerDao.Properties.EntId.eq(menuId)).unique();
            if (mv == null) {
                mv = new MvSpeaker();
            } else {
                if (mv.getFavorite() != null && mv.getFavorite() == favorited)
                    return;
            }

            mv.setEvt_id(Application.getInstance().getCurrentEventId());
            mv.setEntId(menuId);
            mv.setFavorite(favorited);
            mvDao.insertOrReplace(mv);
        }
    }

}
