/*
 * Builds entity list queries with LnsQueryBuilder and runs their SQL on a real database for each
 * test. fill() opens a session, stores two field descriptions, two entities with one category and
 * one field each, and one MvLns row, and close() closes the helper after each test. names() runs
 * the built SQL with its arguments and lists the names in cursor order, marking favourites with an
 * asterisk.
 */
package com.alsadex.modules.lns.list;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import com.alsadex.dao.DaoMaster;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.ALnsEntityCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsSort;
import com.alsadex.models.MvLns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The entity list query run on a real database: "Alpha" (category c1, favourite, searchable field
 * "cardiology") and "Beta" (category c2, the same text in a field that is not searchable).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LnsQueryBuilderTest {

    private DaoMaster.DevOpenHelper helper;
    private DaoSession session;

    @Before
    public void fill() {
        helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "lnsquery.db", null);
        session = new DaoMaster(helper.getWritableDatabase()).newSession();
        // The third argument is true for topic and false for memo, which makes topic the
        // searchable field and memo the one that is not.
        session.getLnsFieldDescriptionDao().insert(new LnsFieldDescription("topic", "string", true, null, "Topic", null, null, 1, null));
        session.getLnsFieldDescriptionDao().insert(new LnsFieldDescription("memo", "string", false, null, "Memo", null, null, 2, null));
        entity("a", "Alpha", "c1", "topic");
        entity("b", "Beta", "c2", "memo");
        // This MvLns row for entity a is what makes Alpha the favourite; b has none.
        session.getMvLnsDao().insert(new MvLns(null, true, false, null, "a"));
    }

    /**
     * Stores one entity in module m, links it to one category, and gives it one field holding
     * "cardiology" under the given field description.
     */
    private void entity(String id, String name, String category, String fieldDescription) {
        LnsEntity entity = new LnsEntity(id);
        entity.setName(name);
        entity.setIdModule("m");
        session.getLnsEntityDao().insert(entity);
        session.getALnsEntityCategoryDao().insert(new ALnsEntityCategory(null, id, category));
        LnsField field = new LnsField();
        field.setIdEntity(id);
        field.setIdFieldDescription(fieldDescription);
        field.setStringValue("cardiology");
        session.getLnsFieldDao().insert(field);
    }

    @After
    public void close() {
        helper.close();
    }

    private List<String> names(LnsQueryBuilder builder) {
        SqlQuery query = builder.build();
        // The arguments go to rawQuery as a String array, in the order the builder collected them.
        Cursor cursor = session.getDatabase().rawQuery(query.getSql(), query.getArgs().toArray(new String[0]));
        List<String> names = new ArrayList<String>();
        while (cursor.moveToNext()) {
            // A trailing * marks favourite rows, so one string checks both the name and the flag.
            names.add(LnsCursorReader.getName(cursor) + (LnsCursorReader.isFavorite(cursor) ? "*" : ""));
        }
        cursor.close();
        return names;
    }

    @Test
    public void searchMatchesNamesAndSearchableFieldsOnly() {
        // Alpha matches through its searchable topic field, while Beta's memo holds the same text
        // but is not searched; "bet" matches Beta by name, and with name-only search "cardio"
        // matches nothing.
        assertEquals(Arrays.asList("Alpha*"), names(new LnsQueryBuilder("m").setSearchText("cardio")));
        assertEquals(Arrays.asList("Beta"), names(new LnsQueryBuilder("m").setSearchText("bet")));
        assertEquals(Arrays.asList(), names(new LnsQueryBuilder("m").setSearchText("cardio").setNameOnly(true)));
    }

    @Test
    public void categoryAndFavouriteFiltersCombineWithTheSearch() {
        // With no filter, both entities come back in name order.
        assertEquals(Arrays.asList("Alpha*", "Beta"), names(new LnsQueryBuilder("m")));
        // Category c1 with search "a" leaves only Alpha; c2 with favourites only is empty because
        // Beta is not a favourite.
        assertEquals(Arrays.asList("Alpha*"), names(new LnsQueryBuilder("m").setCategoryId("c1").setSearchText("a")));
        assertEquals(Arrays.asList(), names(new LnsQueryBuilder("m").setCategoryId("c2").setFavoritesOnly(true)));
    }

    @Test
    public void fieldSortKeepsOnlyEntitiesWithThatField() {
        // Sorting by the memo field, which only Beta has, leaves Alpha out.
        LnsSort sort = new LnsSort(null, null, "Memo", "field", false, "m", "memo");
        assertEquals(Arrays.asList("Beta"), names(new LnsQueryBuilder("m").setSort(sort)));
    }
}
