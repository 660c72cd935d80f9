/*
 * Assembles the parameterised SQLite query for one module's entity list from settable filters and
 * a sort. Setters record state and return the builder for chaining; build() prepends buildSelect()
 * to the joins, WHERE, GROUP BY and ORDER BY that buildQuery() writes. Arguments are added in the
 * same order as their ? placeholders appear, and both travel together in an SqlQuery.
 */
package com.alsadex.modules.lns.list;

import android.text.TextUtils;

import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.models.LnsSort;

import java.util.ArrayList;
import java.util.List;

public class LnsQueryBuilder {
    private boolean favoritesOnly;
    private boolean highlightedOnly;
    private boolean highlightFirst;
    private boolean nameOnly;
    private String moduleId;
    private String searchText;
    private String categoryId;
    private LnsSort sort;

    public LnsQueryBuilder(String moduleId) {
        this.moduleId = moduleId;
    }

    public SqlQuery build() {
        return buildQuery(buildSelect());
    }

    public SqlQuery buildAll() {
        // Passes an empty select, so the SQL begins at the join clauses with no SELECT or FROM and
        // can only run behind a prefix that names LNS_ENTITY as T.
        return buildQuery("");
    }

    /**
     * This column order is what LnsCursorReader reads by index, so inserting or moving a column
     * shifts every reader after it. Column 10 refers to lf only when LNS_FIELD is joined and is an
     * empty string constant otherwise.
     */
    private String buildSelect() {
        // we add group_concat on color to show a colour indicator in an entity list item
        return "SELECT DISTINCT (T." + LnsEntityDao.Properties.Id.columnName + ") as _id," +
                "T." + LnsEntityDao.Properties.Name.columnName + ',' +
                "T." + LnsEntityDao.Properties.Description.columnName + ',' +
                "T." + LnsEntityDao.Properties.Description2.columnName + ',' +
                "T." + LnsEntityDao.Properties.StartDate.columnName + ',' +
                "T." + LnsEntityDao.Properties.EndDate.columnName + ',' +
                "T." + LnsEntityDao.Properties.Icon.columnName + ',' +
                "T." + LnsEntityDao.Properties.Highlighted.columnName + ',' +
                "mv." + MvLnsDao.Properties.Favorite.columnName + ',' +
                "mv." + MvLnsDao.Properties.Checked.columnName + ',' +
                (usesFieldSort()
                        ? "lf." + LnsFieldDao.Properties.StringValue.columnName : "''") + ',' +
                " group_concat(DISTINCT(cat2." + LnsCategoryDao.Properties.Color.columnName + ")) " +
                " FROM " + "LNS_ENTITY" + " T ";
    }

    /**
     * True exactly when buildQuery joins LNS_FIELD as lf: a field sort, or search text without
     * nameOnly. Both places must keep the same conditions, or the select would name an unjoined
     * alias.
     */
    private boolean usesFieldSort() {
        return (!TextUtils.isEmpty(searchText) && !nameOnly) || (sort != null && "field".equals(sort.getType()));
    }

    private SqlQuery buildQuery(String selectPart) {
        // A field sort inner-joins LNS_FIELD and, further down, restricts lf to the chosen field
        // description, so entities lacking that field are left out.
        boolean onlyFieldSort = sort != null && "field".equals(sort.getType());
        List<String> args = new ArrayList<String>();
        StringBuilder builder = new StringBuilder();
        if (onlyFieldSort) {
            builder.append(" INNER JOIN ").append("LNS_FIELD").append(" lf ON T.")
                    .append(LnsEntityDao.Properties.Id.columnName)
                    .append("=lf.")
                    .append(LnsFieldDao.Properties.IdEntity.columnName);

            if (!nameOnly) {
                builder.append(" LEFT OUTER JOIN ")
                        .append("LNS_FIELD_DESCRIPTION")
                        .append(" lfd ON lf.")
                        .append(LnsFieldDao.Properties.IdFieldDescription.columnName)
                        .append("=lfd.")
                        .append(LnsFieldDescriptionDao.Properties.Id.columnName);
            }
        } else if (!TextUtils.isEmpty(searchText) && !nameOnly) {
            // Search without a field sort uses outer joins, so entities that match by name but
            // have no field rows still appear.
            builder.append(" LEFT OUTER JOIN ").append("LNS_FIELD").append(" lf ON T.")
                    .append(LnsEntityDao.Properties.Id.columnName)
                    .append("=lf.")
                    .append(LnsFieldDao.Properties.IdEntity.columnName)

                    .append(" LEFT OUTER JOIN ")
                    .append("LNS_FIELD_DESCRIPTION")
                    .append(" lfd ON lf.")
                    .append(LnsFieldDao.Properties.IdFieldDescription.columnName)
                    .append("=lfd.")
                    .append(LnsFieldDescriptionDao.Properties.Id.columnName);
        }

        // The inner join keeps only entities that have a visit row; the FAVORITE=1 condition below
        // then narrows them to favourites.
        if (favoritesOnly) {
            builder.append(" INNER JOIN MV_LNS mv ON mv.ENT_ID=T.ID ");
        } else {
            builder.append(" LEFT OUTER JOIN MV_LNS mv ON mv.ENT_ID=T.ID ");
        }

        if (!TextUtils.isEmpty(categoryId)) {
            builder.append(" INNER JOIN ALNS_ENTITY_CATEGORY aec ON T.ID=aec.ID_ENTITY ");
        }

        // aec only filters by category, while aec2 and cat2 gather every category of the entity,
        // so the colour list is not narrowed by that filter.
        builder.append(" LEFT OUTER JOIN ALNS_ENTITY_CATEGORY aec2 ON T.ID=aec2.ID_ENTITY ");
        builder.append("LEFT OUTER JOIN ").append("LNS_CATEGORY").append(" cat2 ON cat2.")
                .append(LnsCategoryDao.Properties.Id.columnName).append("=aec2.").append(
                ALnsEntityCategoryDao.Properties.IdCategory.columnName);

        // Values go into args in the order their placeholders are written: module, category
        // pattern, field description, then one or three search patterns.
        builder.append(" WHERE T.ID_MODULE=? ");
        args.add(moduleId);

        if (!TextUtils.isEmpty(categoryId)) {
            // Prefix match: categoryId 12 becomes the pattern 12%, which matches 12, 120 and 12x
            // alike.
            builder.append(" AND aec.ID_CATEGORY LIKE ? ");
            args.add(categoryId + '%');
        }

        if (onlyFieldSort) {
            builder.append(" AND lf.").append(LnsFieldDao.Properties.IdFieldDescription.columnName)
                    .append("=?");
            args.add(sort.getFieldDescriptionId());
        }

        // For text abc without nameOnly this adds a name LIKE or a searchable field whose string
        // or array value is LIKE, bound to three %abc% args; with nameOnly only the name test and
        // one arg remain.
        if (!TextUtils.isEmpty(searchText)) {
            builder.append(" AND (T.NAME like ? ");
            args.add("%" + searchText + "%");

            if (!nameOnly) {
                builder.append(" OR (").append("lfd.")
                        .append(LnsFieldDescriptionDao.Properties.Searchable.columnName)
                        .append(" = 1 AND (lf.")
                        .append(LnsFieldDao.Properties.StringValue.columnName)
                        .append(" LIKE ? OR lf.");
                builder.append(LnsFieldDao.Properties.StringArrayValue.columnName).append(" LIKE ?").append(
                        " ").append(")) ");
                args.add("%" + searchText + "%");
                args.add("%" + searchText + "%");
            }
            builder.append(") ");
        }

        if (highlightedOnly) {
            builder.append(" AND T.HIGHLIGHTED=1 ");
        }

        if (favoritesOnly) {
            builder.append(" AND mv.FAVORITE=1 ");
        }

        // Every sort ends with upper-cased name under Android's UNICODE collation as tie-breaker,
        // and an unknown type keeps the name-only default. SQLite sorts NULL lowest, so DESC on
        // Favorite or Highlighted puts entities without a value last.
        String orderBy = "UPPER(T.NAME) COLLATE UNICODE ASC";
        if (sort != null) {
            if ("date".equals(sort.getType())) {
                orderBy = "T." + LnsEntityDao.Properties.StartDate.columnName
                        + " DESC, UPPER(T.NAME) COLLATE UNICODE ASC";
            } else if ("visit".equals(sort.getType())) {
                orderBy = "mv." + MvLnsDao.Properties.Favorite.columnName
                        + " DESC, UPPER(T.NAME) COLLATE UNICODE ASC";
            } else if ("highlight".equals(sort.getType())) {
                orderBy = "T." + LnsEntityDao.Properties.Highlighted.columnName
                        + " DESC, UPPER(T.NAME) COLLATE UNICODE ASC";
            } else if ("field".equals(sort.getType())) {
                orderBy = "lf." + LnsFieldDao.Properties.StringValue.columnName
                        + " ASC, UPPER(T.NAME) COLLATE UNICODE ASC";
            }
        }

        // Grouping by entity ID folds the extra rows made by the field and category joins into one
        // row per entity, which lets group_concat merge its colours.
        builder.append(" GROUP BY ").append("T.").append(LnsEntityDao.Properties.Id.columnName);

        builder.append(
                " ORDER BY " + (highlightFirst ? "T.HIGHLIGHTED DESC, " : "") + orderBy + ';');

        return new SqlQuery(selectPart + builder.toString(), args);
    }

    public LnsQueryBuilder setSearchText(String searchText) {
        this.searchText = searchText;
        return this;
    }

    public LnsQueryBuilder setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public LnsQueryBuilder setFavoritesOnly(boolean favoritesOnly) {
        this.favoritesOnly = favoritesOnly;
        return this;
    }

    public LnsQueryBuilder setHighlightedOnly(boolean highlightedOnly) {
        this.highlightedOnly = highlightedOnly;
        return this;
    }

    public LnsQueryBuilder setNameOnly(boolean nameOnly) {
        this.nameOnly = nameOnly;
        return this;
    }

    public LnsQueryBuilder setSort(LnsSort sort) {
        this.sort = sort;
        return this;
    }
}
