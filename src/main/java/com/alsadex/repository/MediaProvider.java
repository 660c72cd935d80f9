/*
 * Answers media queries for the current event: categories with their media counts, the media in a
 * category or of a type, and which of the three fixed types picture, movie and other have any
 * items. Each query is raw SQL run through a greenDAO DAO and returned as an uncached lazy list.
 * The boolean checks close their lists themselves, while lists returned by getCategories and
 * getMedia are left for the caller to close. The shared instance follows the same
 * getInstance/reset lifecycle as the other module providers.
 */
package com.alsadex.repository;

import com.alsadex.Application;
import com.alsadex.dao.CategoryMediaDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MediaDao;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

public class MediaProvider extends ModuleProvider {
    private static volatile MediaProvider instance = null;

    public static MediaProvider getInstance() {

        // needsInstance is checked again under the class lock so racing first callers do not each
        // create a provider.
        if (needsInstance(instance)) {
            synchronized (MediaProvider.class) {
                if (needsInstance(instance)) {
                    instance = new MediaProvider();
                }
            }
        }

        return instance;
    }

    protected MediaProvider() {
    }

    public static String getKey() {
        return "media";
    }

    @Override
    public String getModuleKey() {
        return getKey();
    }

    /**
     * Returns one row per category holding media of the current event whose TYPE matches the type
     * pattern. COUNT is the number of media links in that category. The DAO reads columns by
     * position, so the select order must match the CategoryMedia entity. Categories with no
     * matching media are absent because of the inner joins. Results are sorted by PRIO.
     */
    public LazyList<CategoryMedia> getCategories(String type) {
        String sql = "SELECT c._id, c.NAME, Count(1) AS `COUNT`, c.`PRIO`, c.EVT_ID, c.PARENT_ID "
                + "from CATEGORY_MEDIA c "
                + "INNER JOIN AMEDIA_CATE amc "
                + "ON c._id = amc.CATE_ID "
                + "INNER JOIN MEDIA m "
                + "ON  amc.MEDIA_ID = m._id "
                + "WHERE m.EVT_ID = ? "
                + "AND m.TYPE LIKE ? "
                + "GROUP BY c._id "
                + "HAVING Count(DISTINCT c._id) > 0 "
                + " ORDER BY c.PRIO; ";

        List<Object> params = new ArrayList<Object>();
        params.add(Application.getInstance().getCurrentEventId());
        // Bound to LIKE, so the type may contain SQL wildcards, and ASCII letters match regardless
        // of case.
        params.add(type);

        CategoryMediaDao dao = Application.getInstance().getCurrentSession().getCategoryMediaDao();
        Query query = Query.internalCreate(dao, sql, params.toArray());

        return query.listLazyUncached();
    }

    public CategoryMedia getCategory(long id) {
        DaoSession session = Application.getInstance().getCurrentSession();
        return session.getCategoryMediaDao().load(id);
    }

    /**
     * A categoryId above zero restricts results to media linked to that category. Zero or a
     * negative id returns every media of the type for the event. For example, getMedia(0, "movie")
     * lists all movies, and getMedia(5, "movie") lists only those linked to category 5.
     */
    public LazyList<Media> getMedia(long categoryId, String type) {
        String sql;
        List<Object> params = new ArrayList<Object>();

        if (categoryId > 0) {
            sql = "Select m.* from MEDIA m "
                    + "INNER JOIN AMEDIA_CATE amc "
                    + "ON m._id = amc.MEDIA_ID "
                    + "WHERE m.EVT_ID = ? "
                    + "AND m.TYPE LIKE ? "
                    + "AND amc.CATE_ID = ?";

            params.add(Application.getInstance().getCurrentEventId());
            params.add(type);
            params.add(categoryId);
        } else {
            sql = "Select m.* from MEDIA m "
                    + "WHERE m.EVT_ID = ? "
                    + "AND m.TYPE LIKE ? ";

            params.add(Application.getInstance().getCurrentEventId());
            params.add(type);
        }

        // Appended after the branch so both forms of the query share the same PRIO ordering.
        sql += " ORDER BY m.PRIO;";

        MediaDao dao = Application.getInstance().getCurrentSession().getMediaDao();
        Query query = Query.internalCreate(dao, sql, params.toArray());

        return query.listLazyUncached();
    }

    /**
     * Goes through getCategories, so media with no category link are not counted. The list is
     * closed here to release its cursor.
     */
    public boolean hasMedia(String type) {
        LazyList<CategoryMedia> categoryList = getCategories(type);

        boolean found = categoryList.size() > 0;
        categoryList.close();
        return found;
    }

    /**
     * Closed right after the size check so the cursor opened by the lazy list is released.
     */
    public boolean hasPictures() {
        List<Object> params = new ArrayList<Object>();
        params.add(Application.getInstance().getCurrentEventId());

        MediaDao dao = Application.getInstance().getCurrentSession().getMediaDao();
        String m = "Select m.* from MEDIA m WHERE m.EVT_ID = ? AND m.TYPE LIKE 'picture' ORDER BY m.PRIO";

        Query query = Query.internalCreate(dao, m, params.toArray());
        LazyList<Media> medias = query.listLazyUncached();

        boolean found = medias.size() > 0;
        medias.close();
        return found;
    }

    public boolean hasMovies() {
        List<Object> params = new ArrayList<Object>();
        params.add(Application.getInstance().getCurrentEventId());

        MediaDao dao = Application.getInstance().getCurrentSession().getMediaDao();
        String m = "Select m.* from MEDIA m WHERE m.EVT_ID = ? AND m.TYPE LIKE 'movie' ORDER BY m.PRIO";

        Query query = Query.internalCreate(dao, m, params.toArray());
        LazyList<Media> medias = query.listLazyUncached();

        boolean found = medias.size() > 0;
        medias.close();
        return found;
    }

    public boolean hasOtherMedia() {
        List<Object> params = new ArrayList<Object>();
        params.add(Application.getInstance().getCurrentEventId());

        MediaDao dao = Application.getInstance().getCurrentSession().getMediaDao();
        String m = "Select m.* from MEDIA m WHERE m.EVT_ID = ? AND m.TYPE LIKE 'other' ORDER BY m.PRIO";

        Query query = Query.internalCreate(dao, m, params.toArray());
        LazyList<Media> medias = query.listLazyUncached();

        boolean found = medias.size() > 0;
        medias.close();
        return found;
    }

    /**
     * Runs three separate queries and returns matching types in the fixed order picture, movie,
     * other. The result is an empty list when the event has none.
     */
    public List<String> getMediaTypes() {
        List<String> types = new ArrayList<String>();

        if (hasPictures()) {
            types.add("picture");
        }

        if (hasMovies()) {
            types.add("movie");
        }

        if (hasOtherMedia()) {
            types.add("other");
        }

        return types;
    }

    public static void reset() {
        instance = null;
    }
}
