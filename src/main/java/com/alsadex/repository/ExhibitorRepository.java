/*
 * Builds exhibitor, category and plan queries on the current DAO session and keeps per-event
 * exhibitor settings in shared preferences. queryExhibitors builds every filtered exhibitor list:
 * it appends a category join, a name filter and an optional extra-column filter as raw SQL after
 * greenDAO's select on table alias T, collecting bind arguments in the same order. The search*
 * methods are presets over it. computeCategoryCounts writes exhibitor counts into the
 * CategoryExhib rows, and getVisibleCategoriesByParent later reads those counts to hide empty
 * categories. Favorites are stored as MvExhibitor rows and kept in step with the exhibitor's
 * cached visit list.
 */
package com.alsadex.repository;

import android.database.Cursor;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.AExhibCateDao;
import com.alsadex.dao.CategoryExhibDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExhibitorDao;
import com.alsadex.dao.MvExhibitorDao;
import com.alsadex.dao.PlanDao;
import com.alsadex.models.CategoryExhib;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.MvExhibitor;
import com.alsadex.models.Plan;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorRepository extends ModuleProvider {

	// Number of distinct exhibitors per leaf (or non-prioritized) category
	private static final String categoryCountQuery = 
		"SELECT ce." + CategoryExhibDao.Properties.Id.columnName + ", COUNT(DISTINCT(e." + AExhibCateDao.Properties.ExhId.columnName + "))" +
		"  FROM CATEGORY_EXHIB ce " +
		" INNER JOIN AEXHIB_CATE e ON e." + AExhibCateDao.Properties.CateId.columnName + " = ce." + CategoryExhibDao.Properties.Id.columnName +
		" WHERE ce." + CategoryExhibDao.Properties.Prio.columnName + " = 0 " +
		" OR ce." + CategoryExhibDao.Properties.Prio.columnName + " IS NULL " +
		" OR ce." + CategoryExhibDao.Properties.Id.columnName + " NOT IN (SELECT ce1." + CategoryExhibDao.Properties.Id.columnName + " FROM CATEGORY_EXHIB ce1  INNER JOIN CATEGORY_EXHIB ce2  ON ce2." + CategoryExhibDao.Properties.ParentId.columnName + "=ce1." + CategoryExhibDao.Properties.Id.columnName + ")" +
		" GROUP BY ce." + CategoryExhibDao.Properties.Id.columnName + ";";

	/**
	 * Starts with a comma so it extends the FROM list that greenDAO's raw query prefix ends with,
	 * then opens the WHERE clause itself, which is why queryExhibitors marks hasWhere after
	 * appending it. Its one placeholder takes the category id.
	 */
	private static final StringBuilder categoryJoinClause =
		new StringBuilder()
			.append(", ").append("AEXHIB_CATE").append(" aec WHERE ")
			.append("aec.").append(AExhibCateDao.Properties.ExhId.columnName).append("=T.").append(ExhibitorDao.Properties.Id.columnName)
			.append(" AND aec.").append(AExhibCateDao.Properties.CateId.columnName)
			.append(" = ? ");
	
	/**
	 * The caller wraps the bound value in % so the name matches anywhere; SQLite LIKE ignores case
	 * for ASCII letters.
	 */
	private static final StringBuilder nameFilterClause =
		new StringBuilder()
			.append(" T.").append(ExhibitorDao.Properties.Name.columnName)
			.append(" LIKE ? ");
	
	private static volatile ExhibitorRepository instance = null;
	public static ExhibitorRepository getInstance() {
		if (needsInstance(instance)) {
		     synchronized (ExhibitorRepository.class) {
		         if (needsInstance(instance)) {
		             instance = new ExhibitorRepository();

		         }
		     }
		 }
		 return instance;
	}
	protected ExhibitorRepository() {
	}
	
	public static String getKey() {
		return "exhibitor";
	}
	
	@Override
	public String getModuleKey() {
		return getKey();
	}
	
	/**
	 * A parentId of 0 selects rows whose parent is null; results are sorted by priority, then
	 * name, and are not limited to the current event.
	 */
	public List<CategoryExhib> getCategoriesByParent(long parentId) {
		QueryBuilder<CategoryExhib> qb = Application.getInstance().getCurrentSession().getCategoryExhibDao().queryBuilder();
		if (parentId != 0) qb.where(CategoryExhibDao.Properties.ParentId.eq(parentId));
		else qb.where(CategoryExhibDao.Properties.ParentId.isNull());
		qb.orderAsc(CategoryExhibDao.Properties.Prio, CategoryExhibDao.Properties.Name);
		return qb.listLazy();
	}
	
	public List<CategoryExhib> getVisibleCategoriesByParent(long parentId) {
		QueryBuilder<CategoryExhib> qb = Application.getInstance().getCurrentSession().getCategoryExhibDao().queryBuilder();
		if (parentId != 0) qb.where(CategoryExhibDao.Properties.ParentId.eq(parentId));
		else qb.where(CategoryExhibDao.Properties.ParentId.isNull());
		// A null count means counts were never computed, so such categories stay visible; only an
		// explicit 0 hides one.
		qb.whereOr( CategoryExhibDao.Properties.Count.notEq(0), 
				CategoryExhibDao.Properties.Count.isNull() );
		qb.orderAsc(CategoryExhibDao.Properties.Prio, CategoryExhibDao.Properties.Name);
		return qb.listLazy();
	}
	
	/**
	 * Any parentId of 0 or below counts as the root, matching both a 0 and a null parent, within
	 * the current event only. One subcategory is enough: ExhibitorFragments then opens it directly.
	 */
	public boolean hasSubCategories(long parentId) {
		QueryBuilder<CategoryExhib> qb = Application.getInstance().getCurrentSession().getCategoryExhibDao().queryBuilder();
		if (parentId > 0) qb.where(
				CategoryExhibDao.Properties.Evt_id.eq(Application.getInstance().getCurrentEventId()),
				CategoryExhibDao.Properties.ParentId.eq(parentId));
		else qb.where(
				CategoryExhibDao.Properties.Evt_id.eq(Application.getInstance().getCurrentEventId()), 
				qb.or(CategoryExhibDao.Properties.ParentId.eq(0), CategoryExhibDao.Properties.ParentId.isNull()) );
		return (qb.count() > 0);
	}
	
	public LazyList<Exhibitor> searchExhibitors(long idCategory, String filter) {
		// Plain name order, with highlighted exhibitors first when that setting is on.
		return queryExhibitors(idCategory, filter, 0, false, false);
	}
	
	/**
	 * Produces a tail such as ", AEXHIB_CATE aec WHERE aec.<exh>=T.<id> AND aec.<cate> = ? AND
	 * T.<name> LIKE ? ORDER BY T.<highlighted> DESC, UPPER(T.<name>)" with params ["5", "%ab%"]
	 * for idCategory 5 and filter "ab". Each added condition uses WHERE if none came before and
	 * AND otherwise.
	 */
	public LazyList<Exhibitor> queryExhibitors(long idCategory, String filter, int order, boolean hallOrder, boolean countryOrder) {
		boolean highlightHeaders = isHighlightHeaderEnabled();
		ExhibitorDao dao = Application.getInstance().getCurrentSession().getExhibitorDao();
		
		List<String> params = new ArrayList<String>();
		boolean hasWhere = false;
		String orderField = " UPPER(T."+ExhibitorDao.Properties.Name.columnName+") ";
		final StringBuilder inner = new StringBuilder();
		// An idCategory of 0 or below adds no category restriction.
		if(idCategory > 0) {
			hasWhere = true;
			inner.append(categoryJoinClause);
			params.add(String.valueOf(idCategory));
		}
		
		if(!TextUtils.isEmpty(filter)) {
			if(!hasWhere) {
				inner.append(" WHERE ");
				hasWhere = true;
			} else {
				inner.append(" AND ");
			}
			inner.append(nameFilterClause);
			params.add("%" + filter + "%");
		}
		
		
		// Orders 1 to 3 sort on the matching extra column and skip exhibitors without it
		switch(order) {
		case 1:
		case 2:
		case 3:
			// The order value is written straight into the column name; the case labels limit it
			// to EXTRA1, EXTRA2 or EXTRA3.
			orderField = " UPPER(T.EXTRA"+order+") ";
			if(!hasWhere) {
				inner.append(" WHERE ");
			} else {
				inner.append(" AND ");
			}
			inner.append(" T.EXTRA").append(order).append(" IS NOT NULL AND T.EXTRA").append(order).append(" NOT LIKE \"\" ");
			break;
		default:break;
		}

		// Hall order, with stand as the tiebreaker, wins over country order, and either one
		// replaces an extra-column sort field while its non-empty filter stays in place.
		if (hallOrder) {
			orderField = " UPPER(T."+ExhibitorDao.Properties.Hall.columnName+"), UPPER(T."+ExhibitorDao.Properties.Stand.columnName+") ";
		} else if (countryOrder) {
			orderField = " UPPER(T."+ExhibitorDao.Properties.Country.columnName+") ";
		}
		
		inner.append(" ORDER BY ");
		
		// Highlighted rows are sorted to the top before the chosen field, so each group stays
		// sorted inside itself.
		if (highlightHeaders)
			inner.append("T.").append(ExhibitorDao.Properties.Highlighted.columnName).append(" DESC, ");
		
		inner.append(orderField);

		// Bind values are passed as strings in append order, matching the placeholders left to
		// right.
		return dao.queryLazy(inner.toString(), params.toArray(new String[params.size()]));
	}

	public LazyList<Exhibitor> searchExhibitorsByExtra(long categoryId, int order, String filter) {
		return queryExhibitors(categoryId, filter, order, false, false);
	}

	public LazyList<Exhibitor> searchExhibitorsByCountry(long idCategory, String filter) {
		return queryExhibitors(idCategory, filter, 0, false, true);
	}

	public LazyList<Exhibitor> searchExhibitorsByHall(long idCategory, String filter) {
		return queryExhibitors(idCategory, filter, 0, true, false);
	}

	public Exhibitor getExhibitor(long idExhibitor) {
		return Application.getInstance().getCurrentSession().getExhibitorDao().load(idExhibitor);
	}
	
	/**
	 * Checked before splitting because splitting an empty string would give one empty label
	 * instead of none.
	 */
	public String[] getExtraFields() {
		String result = Application.getInstance().getPrefs().getString("exhib_extras_"+Application.getInstance().getCurrentEventId(), "");
		if(result.length()>0) return result.split(",");
		else return new String[0];
	}
	
	/**
	 * Matches the key as a substring of any listed column within the current event; a % or _ typed
	 * in the key acts as a LIKE wildcard.
	 */
	public List<Exhibitor> searchExhibitorsByText(String key) {
		QueryBuilder<Exhibitor> qb = Application.getInstance().getCurrentSession().getExhibitorDao().queryBuilder();
		return qb.where(
				ExhibitorDao.Properties.Evt_id.eq(getEventId()), 
				qb.or(
				ExhibitorDao.Properties.Name.like("%" + key + "%"),
				ExhibitorDao.Properties.Email.like("%" + key + "%"),
				ExhibitorDao.Properties.Address.like("%" + key + "%"),
				ExhibitorDao.Properties.Company.like("%" + key + "%"),
				ExhibitorDao.Properties.Country.like("%" + key + "%"),
				ExhibitorDao.Properties.Desc.like("%" + key + "%"),
				ExhibitorDao.Properties.Docs.like("%" + key + "%"),
				ExhibitorDao.Properties.Fax.like("%" + key + "%"),
				ExhibitorDao.Properties.Tel.like("%" + key + "%"),
				ExhibitorDao.Properties.Hall.like("%" + key + "%"),
				ExhibitorDao.Properties.Stand.like("%" + key + "%"),
				ExhibitorDao.Properties.Web.like("%" + key + "%"),
				ExhibitorDao.Properties.Cemail.like("%" + key + "%"),
				ExhibitorDao.Properties.Cfunction.like("%" + key + "%"),
				ExhibitorDao.Properties.Cname.like("%" + key + "%"),
				ExhibitorDao.Properties.Extra1.like("%" + key + "%"),
				ExhibitorDao.Properties.Extra2.like("%" + key + "%"),
				ExhibitorDao.Properties.Extra3.like("%" + key + "%"),
				ExhibitorDao.Properties.Cphone.like("%" + key + "%"))
		).orderAsc(ExhibitorDao.Properties.Name).listLazy();
	}
	
	public boolean hasSearchResults(String key) {
		List<Exhibitor> res = searchExhibitorsByText(key);
		boolean hasResults = (res != null && res.size()>0);
		// Only the size is needed, so the lazy list is closed here to release its cursor.
		if (res instanceof LazyList) ((LazyList<Exhibitor>) res).close();
		return hasResults;
	}


	public static void resetInstance() {
		instance = null;

	}
	
	public List<Plan> getPlans(long exhibitorId) {
		PlanDao dao = Application.getInstance().getCurrentSession().getPlanDao();
		List<Object> params = new ArrayList<Object>();
		params.add(exhibitorId);
		// DISTINCT keeps each plan once even when it is linked to the exhibitor more than once.
		return Query.internalCreate(dao,
				"SELECT DISTINCT p._id, p.IMG, p.THUMB, p.TITLE FROM PLAN p INNER JOIN AMAP_EXHIBITOR ame ON p._id = ame.MAP_ID AND ame.EXH_ID = ?",
				params.toArray()).list();
	}
	
	/**
	 * ORs one id equality per element, for example {4, 7, 9} becomes id=4 OR id=7 OR id=9; a
	 * single id is used as a lone condition.
	 */
	public List<Exhibitor> getExhibitorsByIds(long[] ids) {
		QueryBuilder<Exhibitor> qb = Application.getInstance().getCurrentSession().getExhibitorDao().queryBuilder();
		WhereCondition cond1 = null;
		if (ids.length >= 1) {
			cond1 = ExhibitorDao.Properties.Id.eq(ids[0]);
			if (ids.length >= 2) {
				WhereCondition cond2 = ExhibitorDao.Properties.Id.eq(ids[1]);
				if (ids.length >= 3) {
					WhereCondition[] conds = new WhereCondition[ids.length-2];
					for (int i=2; i<ids.length; i++) {
						conds[i-2] = ExhibitorDao.Properties.Id.eq(ids[i]);
					}
					cond1 = qb.or(cond1, cond2, conds);
				} else {
					cond1 = qb.or(cond1, cond2);
				}
			}
		}
		
		return qb.where(ExhibitorDao.Properties.Evt_id.eq(getEventId()), cond1).list();
	}
	
	/**
	 * The first configured sort field is the default, and "alpha" is used when none is configured.
	 */
	public String getSortOrder() {
		String[] sorts = getSortFields();
		if (sorts != null && sorts.length != 0) {
			return sorts[0];
		} else {
			return "alpha";
		}
	}
	
	public String[] getSortFields() {
		String sorts = Application.getInstance().getPrefs().getString("exhibsort_"+Application.getInstance().getCurrentEventId(), null);
		// Comma-separated per-event list; both an unset and an empty value give null.
		return (!TextUtils.isEmpty(sorts))? sorts.split(",") : null;
	}

	public boolean isHighlightHeaderEnabled() {
		// The default of 1 leaves highlighting on until the event stores another value.
		return Application.getInstance().getPrefs().getInt("exhibheadh_"+Application.getInstance().getCurrentEventId(), 1) == 1;
		
	}

	public void setFavorite(long idExhibitor, boolean favorite) {
		MvExhibitorDao mvDao = Application.getInstance().getCurrentSession().getMvExhibitorDao();
		Exhibitor e = getExhibitor(idExhibitor);
		if (e != null) {
			MvExhibitor mv;
			// No visit entry exists yet, so a new row is created for the current event.
			if (e.getVisit().isEmpty()) {
				mv = new MvExhibitor();
				mv.setEvt_id(Application.getInstance().getCurrentEventId());
				mv.setEntId(idExhibitor);
			} else {
				mv = e.getVisit().get(0);
				// A null flag counts as a change; an equal flag returns without writing anything.
				if (mv.getFavorite() == null || mv.getFavorite() != favorite) {
					// Drop the cached visit entries; the updated one is added back below
					e.getVisit().clear();
				} else {
					return;
				}
			}
			
			mv.setFavorite(favorite);
			// insertOrReplace writes the row, and adding it back to the visit list keeps the
			// cached list in step without reloading.
			mvDao.insertOrReplace(mv);
			e.getVisit().add(mv);
		} else {
			// The exhibitor isn't loaded, so the row is looked up by entity id alone; unique()
			// expects at most one match.
			MvExhibitor mv = mvDao.queryBuilder().where(MvExhibitorDao.Properties.EntId.eq(idExhibitor)).unique();
			if (mv == null) 
				mv = new MvExhibitor();
			else if (mv.getFavorite() != null && mv.getFavorite() == favorite)
				return;
			mv.setEvt_id(Application.getInstance().getCurrentEventId());
			mv.setEntId(idExhibitor);
			mv.setFavorite(favorite);
			mvDao.insertOrReplace(mv);
		}
	}

	public void saveDdeDocText(String ddeDoctext) {
		// The event id in each key gives every event its own document settings; commit writes them
		// synchronously.
		String key = String.format("key_ddedoc_txt_%d", Application.getInstance().getCurrentEventId());
		Application.getInstance().getPrefs().edit()
			.putString(key, ddeDoctext).commit();
	}
	
	public void saveDdeDocNfc(boolean hasNfc) {
		String key = String.format("key_ddedoc_nfc_%d", Application.getInstance().getCurrentEventId());
		Application.getInstance().getPrefs().edit()
			.putBoolean(key, hasNfc).commit();
	}
	
	public void saveDdeDocQrcode(boolean hasQrcode) {
		String key = String.format("key_ddedoc_qrcode_%d", Application.getInstance().getCurrentEventId());
		Application.getInstance().getPrefs().edit()
			.putBoolean(key, hasQrcode).commit();
	}
	
	public void saveDdeDocSheet(boolean hasSheet) {
		String key = String.format("key_ddedoc_sheet_%d", Application.getInstance().getCurrentEventId());
		Application.getInstance().getPrefs().edit()
			.putBoolean(key, hasSheet).commit();
	}
	
	public String getDdeDocText() {
		String key = String.format("key_ddedoc_txt_%d", Application.getInstance().getCurrentEventId());
		// Returns null when nothing was saved; the boolean getters below default to false.
		return Application.getInstance().getPrefs().getString(key, null);
	}
	
	public boolean isDdeDocSheet() {
		String key = String.format("key_ddedoc_sheet_%d", Application.getInstance().getCurrentEventId());
		return Application.getInstance().getPrefs().getBoolean(key, false);
	}
	
	public boolean isDdeDocNfc() {
		String key = String.format("key_ddedoc_nfc_%d", Application.getInstance().getCurrentEventId());
		return Application.getInstance().getPrefs().getBoolean(key, false);
	}
	
	public boolean isDdeDocQrcode() {
		String key = String.format("key_ddedoc_qrcode_%d", Application.getInstance().getCurrentEventId());
		return Application.getInstance().getPrefs().getBoolean(key, false);
	}
	
	/**
	 * Uses the current session when daoSession is null.
	 */
	public void computeCategoryCounts(DaoSession daoSession) {
		DaoSession currentSession = daoSession;
		if (currentSession == null)
			currentSession = Application.getInstance().getCurrentSession(); 
		final List<CategoryExhib> categories = currentSession.getCategoryExhibDao().loadAll();
		LongSparseArray<CategoryExhib> ca = new LongSparseArray<CategoryExhib>();
		for (CategoryExhib cat : categories) {
			// Counts are cleared first so categories missing from the query result end up with a
			// null count.
			cat.setCount(null);
			ca.put(cat.getId(), cat);
		}
		Cursor cursor = currentSession.getDatabase().rawQuery(categoryCountQuery, new String[0]);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				long id = cursor.getLong(0);
				int count = cursor.getInt(1);
				// Every category id returned by the count query must be among the loaded rows, or
				// this lookup returns null.
				ca.get(id).setCount(count);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		
		// Non-prioritized sub-categories pass their count up to their parent
		for (CategoryExhib cat : categories) {
			// Prioritized categories keep their own count and pass nothing to their parent.
			if (cat.getPrio() != null && cat.getPrio() != 0) continue;
			if (cat.getParentId() != null) {
				CategoryExhib parent = ca.get(cat.getParentId());
				if (parent != null) {
					parent.setCount(cat.getCount());
				}
			}
		}
		// All categories are written back in one transaction, including those whose count stayed
		// null.
		currentSession.getCategoryExhibDao().updateInTx(categories);
	}
	
}
