/*
 * Exercises the generated greenDAO session against a real SQLite file that DevOpenHelper opens
 * before each test and closes after it. Each test writes entities through the DAOs and reads them
 * back, often after session.clear(), so that reads go to the database rather than to the session's
 * identity scope. The tests cover to-one and to-many relations, long and string keys,
 * insertOrReplace on a string key, custom WHERE clauses for lazy lists and cursors, and dropping
 * and recreating the schema.
 */
package com.alsadex.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsadex.models.AExhibCate;
import com.alsadex.models.Booth;
import com.alsadex.models.CategoryExhib;
import com.alsadex.models.Comment;
import com.alsadex.models.Download;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.Plan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

import de.greenrobot.dao.query.LazyList;

/**
 * Entities written and read back through a real session on a DevOpenHelper database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoSessionTest {

    private DaoMaster.DevOpenHelper helper;
    private DaoSession session;

    @Before
    public void open() {
        helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "daotest.db", null);
        // getWritableDatabase creates the tables through the helper the first time it opens the
        // file.
        session = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    @After
    public void close() {
        helper.close();
    }

    @Test
    public void toOneRelationLoadsTheLinkedEntity() {
        session.getExhibitorDao().insert(new Exhibitor(7L, 1L, 1, "Acme"));
        // Only exhibitor 7 exists, so this link's exhibitor resolves and its category resolves to
        // null.
        session.getAExhibCateDao().insert(new AExhibCate(null, 1L, 7L, 3L));
        // Clearing the identity scope makes the next load build new objects from the rows, so the
        // relation is resolved by a query.
        session.clear();

        AExhibCate link = session.getAExhibCateDao().loadAll().get(0);
        assertEquals("Acme", link.getExhibitor().getName());
        assertNull(link.getCategory());
    }

    @Test
    public void toManyRelationsQueryByForeignKey() {
        CategoryExhib root = new CategoryExhib(1L, "root", null, 1, 1L, null);
        // Entries 2 and 3 have 1 as their last argument and entry 4 has 2, so root 1 gets exactly
        // two children.
        session.getCategoryExhibDao().insertInTx(root, new CategoryExhib(2L, "a", null, 2, 1L, 1L),
                new CategoryExhib(3L, "b", null, 3, 1L, 1L), new CategoryExhib(4L, "other", null, 4, 1L, 2L));
        assertEquals(2, session.getCategoryExhibDao().load(1L).getChildren().size());

        Plan plan = new Plan(5L);
        session.getPlanDao().insert(plan);
        Booth booth = new Booth();
        booth.setName("B1");
        booth.setMapId(5L);
        session.getBoothDao().insert(booth);
        // The plan was inserted and so is attached to the session, which lets its booth list be
        // queried by map id 5 on first access.
        assertEquals("B1", plan.getBoothList().get(0).getName());

        // String-keyed owner: comments of an LNS entity.
        LnsEntity entity = new LnsEntity("e1");
        session.getLnsEntityDao().insert(entity);
        // The last argument links the comment to entity e1. The date is stored as milliseconds and
        // comes back as 1000.
        Comment comment = new Comment("c1", "ann", "hello", new Date(1000L), 2, "waiting", "e1");
        session.getCommentDao().insert(comment);
        session.clear();
        // After clear, the comment list is fetched afresh by the string key e1.
        Comment read = session.getLnsEntityDao().load("e1").getCommentList().get(0);
        assertEquals("hello", read.getMessage());
        assertEquals(1000L, read.getDate().getTime());
    }

    @Test
    public void plainEntityIsKeyedByItsUrl() {
        session.getDownloadDao().insertOrReplace(new Download("http://h/a.png", true));
        // Same URL key, so the second write replaces the first: one row remains, and it holds
        // false.
        session.getDownloadDao().insertOrReplace(new Download("http://h/a.png", false));

        assertEquals(1, session.getDownloadDao().count());
        assertEquals(Boolean.FALSE, session.getDownloadDao().load("http://h/a.png").getStatusToDownload());
    }

    @Test
    public void customQueriesPrependTheEntitySelect() {
        session.getExhibitorDao().insertInTx(new Exhibitor(1L, 1L, 0, "Zeta"), new Exhibitor(2L, 1L, 0, "Alpha"));
        // The clause is appended to the DAO's own SELECT, which aliases the table as T. Ordering
        // by NAME puts Alpha first even though it was inserted second.
        LazyList<Exhibitor> exhibitors = session.getExhibitorDao()
                .queryLazy(" WHERE T.EVT_ID = ? ORDER BY T.NAME", new String[]{"1"});
        assertEquals("Alpha", exhibitors.get(0).getName());
        // A lazy list keeps its cursor open until it is closed.
        exhibitors.close();

        LnsEntity entity = new LnsEntity("e1");
        entity.setIdModule("m1");
        session.getLnsEntityDao().insert(entity);
        Cursor cursor = session.getLnsEntityDao().queryCursor(" WHERE T.ID_MODULE = ?", new String[]{"m1"});
        try {
            assertTrue(cursor.moveToFirst());
            // Offset 0 works because the prepended select starts with the entity's columns.
            assertEquals("e1", session.getLnsEntityDao().readEntity(cursor, 0).getId());
        } finally {
            cursor.close();
        }
    }

    @Test
    public void schemaDropsAndRecreatesEveryTable() {
        SQLiteDatabase db = session.getDatabase();
        // true makes the drops use IF EXISTS, and in createAllTables it makes the creates use IF
        // NOT EXISTS.
        DaoMaster.dropAllTables(db, true);
        assertEquals(0, tableCount(db));
        DaoMaster.createAllTables(db, true);
        assertEquals(70, tableCount(db));
    }

    private static int tableCount(SQLiteDatabase db) {
        // Android's metadata table and SQLite's autoincrement table are left out, so only entity
        // tables are counted.
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }
}
