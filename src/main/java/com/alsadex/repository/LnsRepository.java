/*
 * Reads and updates the lns module's data through greenDAO sessions obtained from the Application
 * singleton: categories, list-screen filters, entities, fields, sections, actions, comments and
 * several counts. Most methods use the current session; loadCategory picks a session by event id,
 * and countEntitiesInCategory and updateCategoryCounts take one as a parameter. Entity lists come
 * either from hand-built SQL strings joined across the note tables or from LnsQueryBuilder, whose
 * SqlQuery supplies both the SQL and its bound arguments. The moduleId field is read only by
 * loadCategoryFilters, countFavorites and updateCategoryCounts, so those paths depend on the
 * one-argument constructor; other methods take the module id as a parameter.
 */
package com.alsadex.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.CommentDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsActionDao;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.LnsSectionDao;
import com.alsadex.dao.LnsSettingsDao;
import com.alsadex.dao.MvLnsAnnotationNoteDao;
import com.alsadex.dao.MvLnsAudioNoteDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.dao.MvLnsPhotoNoteDao;
import com.alsadex.dao.MvLnsVideoNoteDao;
import com.alsadex.dao.MvLnsWrittenNoteDao;
import com.alsadex.home.buttons.VisitTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.Comment;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSection;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.lns.list.FilterItem;
import com.alsadex.modules.lns.list.LnsQueryBuilder;
import com.alsadex.modules.lns.list.SqlQuery;
import com.alsadex.util2.StringUtils;
import com.alsadex.logging.core.Logger;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class LnsRepository extends ModuleProvider {

    /**
     * Module used by loadCategoryFilters, countFavorites and updateCategoryCounts; stays null with
     * the no-argument constructor, and the same-named parameters of other methods shadow it.
     */
    private String moduleId;

    public LnsRepository() {}

    public LnsRepository(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * Fixed key "lns", available statically and through getModuleKey, so callers can identify this
     * provider without an instance.
     */
    public static String moduleKey() { return "lns"; }

    @Override
    public String getModuleKey() { return moduleKey(); }

	/**
	 * Uses the session of the given event rather than the current one; greenDAO's load returns
	 * null when no row has that id.
	 */
	public LnsCategory loadCategory(long eventId, String categoryId) {
		return Application.getInstance().getSession(eventId).getLnsCategoryDao().load(categoryId);
	}
	
	public List<LnsModule> getAllModules() {
		return Application.getInstance().getCurrentSession().getLnsModuleDao().loadAll();
	}
	
	public LnsModule loadModule(String moduleId) {
		return Application.getInstance().getCurrentSession().getLnsModuleDao().load(moduleId);
	}

    /**
     * Builds one level of the category tree: the root categories when parentId is null or empty,
     * otherwise the children of parentId. The result is a greenDAO LazyList, which reads rows from
     * an open cursor as they are accessed.
     */
    public LazyList<LnsCategory> queryCategories(String moduleId, String parentId, CategoryFilter catFilter) {
        QueryBuilder<LnsCategory> qb = Application.getInstance().getCurrentSession().getLnsCategoryDao().queryBuilder();
        // Keeps categories whose Count is null or positive, so categories never counted by
        // updateCategoryCounts still appear, while those counted as 0 are hidden.
        qb.where(qb.or(LnsCategoryDao.Properties.Count.isNull(), LnsCategoryDao.Properties.Count.gt(0)));

        if (!TextUtils.isEmpty(parentId)) {
            qb.where(LnsCategoryDao.Properties.IdModule.eq(moduleId), LnsCategoryDao.Properties.IdCategoryParent.eq(parentId));
        } else {
            qb.where(LnsCategoryDao.Properties.IdModule.eq(moduleId), LnsCategoryDao.Properties.IdCategoryParent.isNull());
        }

        // ALL adds no condition, which is why it has no case here.
        switch (catFilter) {
            case NO_FDID:
                qb.where(LnsCategoryDao.Properties.IdFieldDescription.isNull());
                break;
            case FDID:
                qb.where(LnsCategoryDao.Properties.IdFieldDescription.isNotNull());
                break;
        }

        // Sorted by priority, with name breaking ties.
        return qb.orderAsc(LnsCategoryDao.Properties.Prio, LnsCategoryDao.Properties.Name).listLazy();
    }

    /**
     * Turns the module's LnsSettings filter table into FilterItems for the list screen. Each row
     * from StringUtils.splitTable becomes one FilterItem, except a row whose first cell is
     * "categoriesfl", which is dropped and only marks where the top-level categories are inserted.
     */
    public List<FilterItem> buildFilters(String moduleId, boolean visitEnabled) {
        LnsSettings settings = Application.getInstance().getCurrentSession().getLnsSettingsDao().queryBuilder()
                .where(LnsSettingsDao.Properties.IdModule.eq(moduleId)).unique();

        String[][] filters;
        try {
            // greenDAO's unique() returns null when no settings row matches, so the call then
            // throws; that and any parse error land in the catch, which substitutes a single
            // alphabetical filter.
            filters = StringUtils.splitTable(settings.getFilters());
        } catch (Exception e) {
            Logger.error(e, "Error while getting global filters for module " + moduleId);
            // Fallback row in the same four-cell shape used for the visit and category rows below.
            filters = new String[][]{{"alpha", Application.getInstance().getString(R.string.menu_order_alpha), "0", "false"}};
        }

        List<FilterItem> filterList = new ArrayList<FilterItem>();
        int index = 0;
        // Stays -1 when no row is the marker; with several markers the last one's position wins.
        int categoryIndex = -1;
        for (String[] fi : filters) {
            if (fi[0] != null && "categoriesfl".equals(fi[0])) {
                categoryIndex = index;
            } else {
                filterList.add(new FilterItem(fi));
            }
            // index counts every row, the marker included, so for rows alpha, categoriesfl, fav
            // the marker index is 1, which in filterList [alpha, fav] is the slot right after
            // alpha.
            ++index;
        }

        // Categories are loaded only when the marker is present; mergeFilters changes filterList
        // in place, so its return value is not needed.
        if (categoryIndex >= 0) {
            List<FilterItem> categoryFilters = loadCategoryFilters();
            mergeFilters(categoryIndex, filterList, categoryFilters);
        }

        // The visit item is prepended after the merge, so it cannot shift the insert position
        // computed above.
        if (visitEnabled)
            filterList.add(0, new FilterItem(new String[]{"visit", VisitTheme.getVisitInstance().getTitle(), null, Boolean.TRUE.toString()}));

        // Reached only when visit is off and settings gave no kept rows, for example a table
        // holding just the categoriesfl marker with no categories to insert.
        if (filterList.isEmpty())
            filterList.add(new FilterItem(new String[]{"alpha", Application.getInstance().getString(R.string.menu_order_alpha), "0", Boolean.FALSE.toString()}));

        // sort for visit
        if (visitEnabled)
            Collections.sort(filterList, new Comparator<FilterItem>() {
                // Moves the item whose value equals VisitManager.getKey() to the front; every
                // other pair compares equal, and because Collections.sort is stable those items
                // keep their order.
                @Override
                public int compare(FilterItem lhs, FilterItem rhs) {
                    String key = VisitManager.getKey();
                    if (key.equals(lhs.getValue()))
                        return -1;
                    else if (key.equals(rhs.getValue()))
                        return 1;
                    return 0;
                }
            });

        return filterList;
    }

    /**
     * Removes each item that equals a category item under FilterItem.equals, then inserts the
     * whole category list at categoryIndex, which drops by one for every removal before it so it
     * still points at the same neighbour. Example: items [a, c1, b], categoryIndex 2, categories
     * [c1, c2]: c1 at index 1 is removed and the index becomes 1, leaving [a, b], then [a, c1, c2,
     * b].
     */
    private List<FilterItem> mergeFilters(int categoryIndex, List<FilterItem> filterItems, List<FilterItem> subFilters) {
        int index = 0;
        Iterator<FilterItem> iter = filterItems.iterator();
        while (iter.hasNext()) {
            FilterItem fi = iter.next();

            // the counter advances for every item that is kept in the list
            boolean removed = false;
            for(final FilterItem fli : subFilters)
                if (fi.equals(fli)) {
                    // A selection that came from the settings row carries over to the category
                    // item that replaces it.
                    fli.setSelected(fi.isSelected());
                    iter.remove();
                    // Only removals before the insertion point shift it; a removal at or after it
                    // leaves it in place.
                    if (index < categoryIndex) {
                        --categoryIndex;
                    }
                    removed = true;
                    break;
                }
            if (!removed)
                ++index;
        }

        // Category items go in their query order, priority then name.
        filterItems.addAll(categoryIndex, subFilters);
        return filterItems;
    }

    /**
     * One unselected FilterItem per top-level category of the moduleId field, carrying the
     * category name and id; the whole LazyList is iterated.
     */
    private List<FilterItem> loadCategoryFilters() {
        List<LnsCategory> categories = queryCategories(moduleId, null, CategoryFilter.ALL);

        List<FilterItem> filterList = new ArrayList<FilterItem>(categories.size());
        for (LnsCategory c : categories) {
            String[] param = new String[]{"category", c.getName(), c.getId(), Boolean.FALSE.toString()};
            filterList.add(new FilterItem(param));
        }
        return filterList;
    }

    /**
     * Returns "SELECT <property> FROM <table> " with a trailing space, used as the IN subqueries
     * of the note conditions.
     */
    private static String buildSelectQuery(String property, String table) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ").append(property).append(" FROM ").append(table).append(" ");
        return sb.toString();
    }

	// entities of a module that have at least one note
	private static final StringBuilder noteJoinClause = new StringBuilder()
			.append(" INNER JOIN ").append("MV_LNS").append(" mv ON mv.ENT_ID=T.ID ").append(" WHERE (mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (")
			.append(buildSelectQuery(MvLnsAnnotationNoteDao.Properties.VisitId.columnName, "MV_LNS_ANNOTATION_NOTE")).append(')')
			.append(" OR mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (")
			.append(buildSelectQuery(MvLnsAudioNoteDao.Properties.VisitId.columnName, "MV_LNS_AUDIO_NOTE")).append(')')
			.append(" OR mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (")
			.append(buildSelectQuery(MvLnsPhotoNoteDao.Properties.VisitId.columnName, "MV_LNS_PHOTO_NOTE")).append(')')
			.append(" OR mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (")
			.append(buildSelectQuery(MvLnsVideoNoteDao.Properties.VisitId.columnName, "MV_LNS_VIDEO_NOTE")).append(')')
			.append(" OR mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (")
			.append(buildSelectQuery(MvLnsWrittenNoteDao.Properties.VisitId.columnName, "MV_LNS_WRITTEN_NOTE")).append(')')
			.append(" OR mv.").append(MvLnsDao.Properties.Note5.columnName).append(" IS NOT NULL ")
            .append(") AND T.").append(LnsEntityDao.Properties.IdModule.columnName).append("=?")
			.append(" ORDER BY UPPER(T.").append(LnsEntityDao.Properties.Name.columnName).append(") ASC");

	/**
	 * The static noteJoinClause is built once and turned into a string on each call; it refers to
	 * the entity table as alias T and binds moduleId to its single placeholder. The returned
	 * Cursor is open and must be closed by the caller.
	 */
	public Cursor queryEntityCursor(String moduleId) {
        return Application.getInstance().getCurrentSession().getLnsEntityDao().queryCursor(noteJoinClause.toString(), new String[]{moduleId});
	}
	
	/**
	 * Counts entities of the moduleId field that have an MV_LNS row with Favorite = 1. The WHERE
	 * fixes one module, so grouping by module id yields at most one row; with no match there is no
	 * row and 0 is returned.
	 */
	public int countFavorites() {
		int ret = 0;
		String columnE = MessageFormat.format("COUNT(T.{0})", LnsEntityDao.Properties.Id.columnName);
	    StringBuilder sb = new StringBuilder().append("SELECT ").append(columnE).append(" FROM ").append("LNS_ENTITY").append(" T ")
	    .append(" INNER JOIN ").append("MV_LNS").append(" mv ")
	    .append(" ON T.").append(LnsEntityDao.Properties.Id.columnName).append("=mv.").append(MvLnsDao.Properties.EntId.columnName)
	    .append(" WHERE mv.").append(MvLnsDao.Properties.Favorite.columnName).append("=1")
	    .append(" AND T.").append(LnsEntityDao.Properties.IdModule.columnName).append("=?")
	    .append(" GROUP BY T.").append(LnsEntityDao.Properties.IdModule.columnName).append(';');
	    
		SQLiteDatabase db = Application.getInstance().getCurrentSession().getDatabase();
		Cursor cursor = db.rawQuery(sb.toString(), new String[]{moduleId});
		// The cursor is closed here after the single value is read.
		if (cursor != null) {
			if (cursor.moveToFirst())
				ret = cursor.getInt(0);
			cursor.close();
		}
		return ret;
	}

    /**
     * Runs the build() form of the LnsQueryBuilder query directly on the current database and
     * returns an open Cursor that the caller must close. isAlpha maps to highlighted-only and
     * isQuickSearch to name-only; queryEntities runs the same settings with buildAll() instead.
     */
    public Cursor queryRawCursor(String idModule, String search, String catId,
                                 boolean isFavorite, boolean isAlpha, boolean isQuickSearch,
                                 LnsSort sort) {
        SqlQuery query = new LnsQueryBuilder(idModule)
                .setSearchText(search)
                .setCategoryId(catId)
                .setFavoritesOnly(isFavorite)
                .setHighlightedOnly(isAlpha)
                .setNameOnly(isQuickSearch)
                .setSort(sort)
                .build();

        return Application.getInstance().getCurrentSession().getDatabase().rawQuery(query.getSql(), query.getArgs().toArray(new String[query.getArgs().size()]));
    }

    /**
     * Always a name-only search, with a null sort.
     */
    public List<LnsEntity> findEntities(String idModule, String search, String catId, boolean isFavorite, boolean isAlpha) {
        return findEntitiesFiltered(idModule, search, catId, isFavorite, isAlpha, true);
    }

    /**
     * Passes a null sort to queryEntities.
     */
    public List<LnsEntity> findEntitiesFiltered(String idModule, String search, String catId, boolean isFavorite, boolean isAlpha, boolean isQuickSearch) {
        return queryEntities(idModule, search, catId, isFavorite, isAlpha, isQuickSearch, null);
    }

    /**
     * Runs the buildAll() form of the query through the entity DAO's queryLazy with the query's
     * SQL and arguments, returning entities rather than a raw Cursor.
     */
    public List<LnsEntity> queryEntities(String idModule, String search, String catId, boolean isFavorite, boolean isAlpha, boolean isQuickSearch, LnsSort sort) {
        SqlQuery query = new LnsQueryBuilder(idModule)
                .setSearchText(search)
                .setCategoryId(catId)
                .setFavoritesOnly(isFavorite)
                .setHighlightedOnly(isAlpha)
                .setNameOnly(isQuickSearch)
                .setSort(sort)
                .buildAll();

        return Application.getInstance().getCurrentSession().getLnsEntityDao().queryLazy(query.getSql(),
                query.getArgs().toArray(new String[query.getArgs().size()]));
	}

	/**
	 * Counts against the current session.
	 */
	public int countCategoryEntities(String catId) {
		return countEntitiesInCategory(Application.getInstance().getCurrentSession(), catId);
	}
	
	/**
	 * Counts distinct entities linked to any category whose id starts with catId, through LIKE
	 * catId%. Example: catId "12" gives pattern "12%", which matches "12", "123" and "12.4".
	 * SQLite LIKE ignores ASCII case, and % or _ inside catId act as wildcards. Returns 0 when
	 * there is no cursor or no row.
	 */
	public int countEntitiesInCategory(DaoSession session, String catId) {
		ALnsEntityCategoryDao dao = session.getALnsEntityCategoryDao();
		
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT COUNT(DISTINCT(").append(ALnsEntityCategoryDao.Properties.IdEntity.columnName).append("))")
			.append(" FROM ").append("ALNS_ENTITY_CATEGORY").append(" ")
			.append("WHERE ").append(ALnsEntityCategoryDao.Properties.IdCategory.columnName)
			.append(" LIKE ? ").append(';');

		final String selectionArgs[] = new String[] {catId + "%"};								 
		
		// Queries the given session's database, so updateCategoryCounts can count in a session
		// other than the current one.
		Cursor cursor = dao.getDatabase().rawQuery(sb.toString(), selectionArgs);

		if (cursor != null) {
            // finally closes the cursor on both the return path and the no-row path.
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
		return 0;
	}
	
	public LnsEntity loadEntity(String entId) {
		return Application.getInstance().getCurrentSession().getLnsEntityDao().load(entId);
	}

	/**
	 * Loads an entity's fields joined with their descriptions and sections, ordered by section
	 * priority; the inner joins drop any field without a description or a section. Keeping f first
	 * in FROM puts the field columns at the start of each SELECT * row, where the field DAO reads
	 * them.
	 */
	public List<LnsField> loadFields(String entId) {
        List<Object> args = new ArrayList<Object>();

        StringBuilder sb = new StringBuilder()
                .append("SELECT * FROM ").append("LNS_FIELD").append(" f ")
                .append(" INNER JOIN ").append("LNS_ENTITY").append(" e ")
                .append(" ON f.").append(LnsFieldDao.Properties.IdEntity.columnName)
                .append("=e.").append(LnsEntityDao.Properties.Id.columnName)
                .append(" INNER JOIN ").append("LNS_FIELD_DESCRIPTION").append(" fd ")
                .append(" ON fd.").append(LnsFieldDescriptionDao.Properties.Id.columnName)
                .append("=f.").append(LnsFieldDao.Properties.IdFieldDescription.columnName)
                .append(" INNER JOIN ").append("LNS_SECTION").append(" s ")
                .append(" ON s.").append(LnsSectionDao.Properties.Id.columnName)
                .append("=fd.").append(LnsFieldDescriptionDao.Properties.IdSection.columnName)
                .append(" WHERE f.").append(LnsFieldDao.Properties.IdEntity.columnName).append(" = ? ")
                .append(" ORDER BY s.").append(LnsSectionDao.Properties.Prio.columnName);
        args.add(entId);

		return Query.internalCreate(Application.getInstance().getCurrentSession().getLnsFieldDao(), sb.toString(), args.toArray()).listLazy();
	}

	/**
	 * Returns modules with at least one entity whose MV_LNS row has a note in any of the five note
	 * tables or a non-null Note5, the same test as noteJoinClause but across all modules. DISTINCT
	 * applies to the whole selected row, not only the parenthesised id, and the column list must
	 * match what the module DAO reads from each row.
	 */
	public List<LnsModule> findModulesWithNotes() {
		StringBuilder sb = new StringBuilder().append("SELECT ")
				.append("DISTINCT (mo.").append(LnsModuleDao.Properties.Id.columnName).append("), ")
				.append("mo.").append(LnsModuleDao.Properties.Name.columnName).append(", ")
				.append("mo.").append(LnsModuleDao.Properties.Type.columnName).append(", ")
				.append("mo.").append(LnsModuleDao.Properties.IdStructure.columnName)
				.append(" FROM ").append("LNS_MODULE").append(" mo ")
				.append(" INNER JOIN ").append("LNS_ENTITY").append(" le ").append("ON mo.")
				.append(LnsModuleDao.Properties.Id.columnName).append("=le.")
    			.append(LnsEntityDao.Properties.IdModule.columnName)
        		.append(" INNER JOIN ").append("MV_LNS").append(" mv ")
    			.append("ON mv.").append(MvLnsDao.Properties.EntId.columnName).append("=le.").append(LnsEntityDao.Properties.Id.columnName)
                .append(" WHERE ")

                .append("(mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (")
                .append(buildSelectQuery(MvLnsAnnotationNoteDao.Properties.VisitId.columnName, "MV_LNS_ANNOTATION_NOTE")).append(')')
                .append(" OR mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (")
                .append(buildSelectQuery(MvLnsAudioNoteDao.Properties.VisitId.columnName, "MV_LNS_AUDIO_NOTE")).append(')')
                .append(" OR mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (")
                .append(buildSelectQuery(MvLnsPhotoNoteDao.Properties.VisitId.columnName, "MV_LNS_PHOTO_NOTE")).append(')')
                .append(" OR mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (")
                .append(buildSelectQuery(MvLnsVideoNoteDao.Properties.VisitId.columnName, "MV_LNS_VIDEO_NOTE")).append(')')
                .append(" OR mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (")
                .append(buildSelectQuery(MvLnsWrittenNoteDao.Properties.VisitId.columnName, "MV_LNS_WRITTEN_NOTE")).append(')')
                .append(" OR mv.").append(MvLnsDao.Properties.Note5.columnName).append(" IS NOT NULL ")
                .append(");")
	    ;

        // The query has no placeholders, hence the empty argument array.
        return Query.internalCreate(Application.getInstance().getCurrentSession().getLnsModuleDao(), sb.toString(), new Object[0]).listLazy();
	}
	
	/**
	 * Returns modules with an entity whose name contains search, or with a field whose description
	 * is searchable and whose string or string-array value contains it. The left joins keep
	 * entities without fields, so the name test still applies to them.
	 */
	public List<LnsModule> searchModules(String search) {
		StringBuilder sb = new StringBuilder().append("SELECT ")
				.append("DISTINCT (mo.").append(LnsModuleDao.Properties.Id.columnName).append("), ")
				.append("mo.").append(LnsModuleDao.Properties.Name.columnName).append(", ")
				.append("mo.").append(LnsModuleDao.Properties.Type.columnName).append(", ")
				.append("mo.").append(LnsModuleDao.Properties.IdStructure.columnName)
				.append(" FROM ").append("LNS_MODULE").append(" mo ")
				.append(" INNER JOIN ").append("LNS_ENTITY").append(" le ").append("ON mo.")
				.append(LnsModuleDao.Properties.Id.columnName).append("=le.")
    			.append(LnsEntityDao.Properties.IdModule.columnName)
        		.append(" LEFT OUTER JOIN ").append("LNS_FIELD").append(" lf ").append("ON le.")
    			.append(LnsEntityDao.Properties.Id.columnName).append("=lf.").append(LnsFieldDao.Properties.IdEntity.columnName)
        		.append(" LEFT OUTER JOIN ").append("LNS_FIELD_DESCRIPTION").append(" lfd ").append("ON lf.")
    			.append(LnsFieldDao.Properties.IdFieldDescription.columnName).append("=lfd.").append(LnsFieldDescriptionDao.Properties.Id.columnName)
                .append(" WHERE ").append("le.").append(LnsEntityDao.Properties.Name.columnName).append(" LIKE ? ")
                .append(" OR (lfd.").append(LnsFieldDescriptionDao.Properties.Searchable.columnName).append(" = 1 AND (lf.").append(LnsFieldDao.Properties.StringValue.columnName)
                .append(" LIKE ? OR lf.").append(LnsFieldDao.Properties.StringArrayValue.columnName).append(" LIKE ? ").append("))")
                .append(';');

        // For search "ab" the pattern is "%ab%", bound to all three placeholders; a null search
        // gives "%%", which matches every non-null value, and % or _ inside search act as
        // wildcards.
        String searchValue = "%"+(search != null ? search : "")+"%";
        final String selectionArgs[] = new String[] {searchValue, searchValue, searchValue};

        return Query.internalCreate(Application.getInstance().getCurrentSession().getLnsModuleDao(), sb.toString(), selectionArgs).listLazy();
	}
	
	/**
	 * Returns null, not an empty list, for a null or empty entity id; otherwise the distinct
	 * sections holding at least one field of the entity, by priority.
	 */
	public List<LnsSection> loadSections(String entityId) {
        if (TextUtils.isEmpty(entityId))
            return null;

		StringBuilder sb = new StringBuilder()
				.append(" SELECT DISTINCT (ls.").append(LnsSectionDao.Properties.Id.columnName).append("), ")
				.append("ls.").append(LnsSectionDao.Properties.Prio.columnName).append(", ")
				.append("ls.").append(LnsSectionDao.Properties.Columns.columnName).append(", ")
				.append("ls.").append(LnsSectionDao.Properties.Name.columnName).append(", ")
				.append("ls.").append(LnsSectionDao.Properties.IdStructure.columnName)
				.append(" FROM ").append("LNS_SECTION").append(" ls ")
				.append(" INNER JOIN ").append("LNS_FIELD_DESCRIPTION").append(" lfd ")
                .append("ON ls.").append(LnsSectionDao.Properties.Id.columnName).append("=lfd.").append(LnsFieldDescriptionDao.Properties.IdSection.columnName)
				.append(" INNER JOIN ").append("LNS_FIELD").append(" lf ")
				.append("ON lfd.").append(LnsFieldDescriptionDao.Properties.Id.columnName).append("=lf.").append(LnsFieldDao.Properties.IdFieldDescription.columnName)
				.append(" WHERE lf.").append(LnsFieldDao.Properties.IdEntity.columnName).append(" = ?")
				.append(" ORDER BY ls.").append(LnsSectionDao.Properties.Prio.columnName)
				.append(';')
	    ;

        final String selectionArgs[] = new String[] {entityId};
        // list() reads all rows at once, unlike the lazy lists returned elsewhere.
        return Query.internalCreate(Application.getInstance().getCurrentSession().getLnsSectionDao(), sb.toString(), selectionArgs).list();
	}
	
	/**
	 * Actions with Where = 1 for the structure, by priority; loadBottomActions does the same with
	 * Where = 2.
	 */
	public List<LnsAction> loadTopActions(String structureId) {
		return Application.getInstance().getCurrentSession().getLnsActionDao().queryBuilder()
				.where(LnsActionDao.Properties.IdStructure.eq(structureId), LnsActionDao.Properties.Where.eq(1))
				.orderAsc(LnsActionDao.Properties.Prio).listLazy();
	}
	
	public List<LnsAction> loadBottomActions(String structureId) {
		return Application.getInstance().getCurrentSession().getLnsActionDao().queryBuilder()
				.where(LnsActionDao.Properties.IdStructure.eq(structureId), LnsActionDao.Properties.Where.eq(2))
				.orderAsc(LnsActionDao.Properties.Prio).listLazy();
	}
	
	/**
	 * Returns the first action of type "note" for the structure, or null; no sort is applied, so
	 * with several matches the first is whichever the query returns first.
	 */
	public LnsAction loadNoteAction(String structureId) {
		List<LnsAction> actions = Application.getInstance().getCurrentSession().getLnsActionDao().queryBuilder().where(LnsActionDao.Properties.IdStructure.eq(structureId),
                LnsActionDao.Properties.Type.eq("note")).list();
		return actions != null && !actions.isEmpty() ? actions.get(0) : null;
	}
	
	/**
	 * True only when a note action exists and its JSON params contain "stabilo" anywhere, a plain
	 * substring test that does not parse the JSON.
	 */
	public boolean hasStabilo(String structureId) {
		LnsAction action = loadNoteAction(structureId);
		if (action != null) {
			final String json = action.getJsonParams();
			if (json != null)
				return json.contains("stabilo");
		}
		return false;
	}

    /**
     * Recounts every category of the moduleId field in the given session and writes each count
     * back with its own update(), one count query and one update per category. These counts drive
     * the Count condition in queryCategories.
     */
    public void updateCategoryCounts(DaoSession dao) {
        for (LnsCategory cat : dao.getLnsCategoryDao().queryBuilder().where(LnsCategoryDao.Properties.IdModule.eq(moduleId)).listLazy()) {
            // Because the count matches by id prefix, it also covers entities linked only to
            // categories whose ids begin with this one.
            int count = countEntitiesInCategory(dao, cat.getId());
            cat.setCount(count);
            cat.update();
        }
    }

    /**
     * Comments on the entity, newest first by Date, returned lazily.
     */
    public List<Comment> loadComments(String entityId) {
        return Application.getInstance().getCurrentSession().getCommentDao().queryBuilder().where(CommentDao.Properties.IdLnsEntity.eq(entityId))
                .orderDesc(CommentDao.Properties.Date).listLazy();
    }
}
