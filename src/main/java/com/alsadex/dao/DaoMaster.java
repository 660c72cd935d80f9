/*
 * Defines schema version 44 and the full set of greenDAO DAOs for one SQLite database.
 * createAllTables and dropAllTables run each DAO's static DDL method in turn, and the constructor
 * registers the same DAO classes so the base class can build the config map that every DaoSession
 * is created from. OpenHelper connects this to Android's SQLiteOpenHelper, creating the tables the
 * first time a database file is opened and leaving upgrade handling to subclasses. When a DAO is
 * added or removed, all three lists have to change together, or a table would lack a registered
 * DAO or a DAO would lack its table.
 */
package com.alsadex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 44): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Version 44 added ACCOUNT.BADGE and LNS_SETTINGS.DISPLAY_CATEGORIES_COUNTER (see UpdateManager.upgradeTables).
     */
    public static final int SCHEMA_VERSION = 44;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // The ifNotExists flag is passed through unchanged to every table, so a true value lets
        // this run against a partly created schema without failing on tables that already exist.
        InfoEventDao.createTable(db, ifNotExists);
        DesignDao.createTable(db, ifNotExists);
        MenuTemplateDao.createTable(db, ifNotExists);
        HomeButtonDao.createTable(db, ifNotExists);
        HomeTopButtonDao.createTable(db, ifNotExists);
        InfoDao.createTable(db, ifNotExists);
        PartnerDao.createTable(db, ifNotExists);
        CategoryExhibDao.createTable(db, ifNotExists);
        ExhibitorDao.createTable(db, ifNotExists);
        AExhibCateDao.createTable(db, ifNotExists);
        CategoryProductDao.createTable(db, ifNotExists);
        ProductDao.createTable(db, ifNotExists);
        AProductCateDao.createTable(db, ifNotExists);
        AExhibProductDao.createTable(db, ifNotExists);
        SpeakerDao.createTable(db, ifNotExists);
        ScheduleItemDao.createTable(db, ifNotExists);
        CategorySchedulerDao.createTable(db, ifNotExists);
        AScheduleCateDao.createTable(db, ifNotExists);
        AScheduleSpeakerDao.createTable(db, ifNotExists);
        MvScheduleItemDao.createTable(db, ifNotExists);
        MvExhibitorDao.createTable(db, ifNotExists);
        MvProductDao.createTable(db, ifNotExists);
        MvSpeakerDao.createTable(db, ifNotExists);
        VisitDao.createTable(db, ifNotExists);
        EncounterDao.createTable(db, ifNotExists);
        MediaDao.createTable(db, ifNotExists);
        CategoryMediaDao.createTable(db, ifNotExists);
        AMediaCateDao.createTable(db, ifNotExists);
        AdvertDao.createTable(db, ifNotExists);
        AdvertCfgDao.createTable(db, ifNotExists);
        BadgeDao.createTable(db, ifNotExists);
        StatDao.createTable(db, ifNotExists);
        PlanDao.createTable(db, ifNotExists);
        BoothDao.createTable(db, ifNotExists);
        WallDao.createTable(db, ifNotExists);
        PoiDao.createTable(db, ifNotExists);
        AMapPoiDao.createTable(db, ifNotExists);
        ABoothExhibDao.createTable(db, ifNotExists);
        AMapExhibitorDao.createTable(db, ifNotExists);
        AMapScheduleItemDao.createTable(db, ifNotExists);
        APoiPoiDao.createTable(db, ifNotExists);
        NetworkItemDao.createTable(db, ifNotExists);
        MyAgendaDao.createTable(db, ifNotExists);
        MyAgendaFormDao.createTable(db, ifNotExists);
        MyAgendaGroupDao.createTable(db, ifNotExists);
        MyAgendaEventDao.createTable(db, ifNotExists);
        AccountDao.createTable(db, ifNotExists);
        LnsModuleDao.createTable(db, ifNotExists);
        LnsStructureDao.createTable(db, ifNotExists);
        LnsActionDao.createTable(db, ifNotExists);
        LnsSectionDao.createTable(db, ifNotExists);
        LnsFieldDescriptionDao.createTable(db, ifNotExists);
        LnsEntityDao.createTable(db, ifNotExists);
        LnsFieldDao.createTable(db, ifNotExists);
        LnsCategoryDao.createTable(db, ifNotExists);
        LnsSettingsDao.createTable(db, ifNotExists);
        MvLnsDao.createTable(db, ifNotExists);
        MvLnsAudioNoteDao.createTable(db, ifNotExists);
        MvLnsVideoNoteDao.createTable(db, ifNotExists);
        MvLnsPhotoNoteDao.createTable(db, ifNotExists);
        MvLnsAnnotationNoteDao.createTable(db, ifNotExists);
        MvLnsWrittenNoteDao.createTable(db, ifNotExists);
        FileObjectDao.createTable(db, ifNotExists);
        LnsSortDao.createTable(db, ifNotExists);
        ALnsEntityCategoryDao.createTable(db, ifNotExists);
        DownloadDao.createTable(db, ifNotExists);
        PushNotificationDao.createTable(db, ifNotExists);
        StartupDao.createTable(db, ifNotExists);
        ExternalEventDao.createTable(db, ifNotExists);
        CommentDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, tables that are missing are skipped instead of raising an error,
        // which lets a partial schema be cleared.
        InfoEventDao.dropTable(db, ifExists);
        DesignDao.dropTable(db, ifExists);
        MenuTemplateDao.dropTable(db, ifExists);
        HomeButtonDao.dropTable(db, ifExists);
        HomeTopButtonDao.dropTable(db, ifExists);
        InfoDao.dropTable(db, ifExists);
        PartnerDao.dropTable(db, ifExists);
        CategoryExhibDao.dropTable(db, ifExists);
        ExhibitorDao.dropTable(db, ifExists);
        AExhibCateDao.dropTable(db, ifExists);
        CategoryProductDao.dropTable(db, ifExists);
        ProductDao.dropTable(db, ifExists);
        AProductCateDao.dropTable(db, ifExists);
        AExhibProductDao.dropTable(db, ifExists);
        SpeakerDao.dropTable(db, ifExists);
        ScheduleItemDao.dropTable(db, ifExists);
        CategorySchedulerDao.dropTable(db, ifExists);
        AScheduleCateDao.dropTable(db, ifExists);
        AScheduleSpeakerDao.dropTable(db, ifExists);
        MvScheduleItemDao.dropTable(db, ifExists);
        MvExhibitorDao.dropTable(db, ifExists);
        MvProductDao.dropTable(db, ifExists);
        MvSpeakerDao.dropTable(db, ifExists);
        VisitDao.dropTable(db, ifExists);
        EncounterDao.dropTable(db, ifExists);
        MediaDao.dropTable(db, ifExists);
        CategoryMediaDao.dropTable(db, ifExists);
        AMediaCateDao.dropTable(db, ifExists);
        AdvertDao.dropTable(db, ifExists);
        AdvertCfgDao.dropTable(db, ifExists);
        BadgeDao.dropTable(db, ifExists);
        StatDao.dropTable(db, ifExists);
        PlanDao.dropTable(db, ifExists);
        BoothDao.dropTable(db, ifExists);
        WallDao.dropTable(db, ifExists);
        PoiDao.dropTable(db, ifExists);
        AMapPoiDao.dropTable(db, ifExists);
        ABoothExhibDao.dropTable(db, ifExists);
        AMapExhibitorDao.dropTable(db, ifExists);
        AMapScheduleItemDao.dropTable(db, ifExists);
        APoiPoiDao.dropTable(db, ifExists);
        NetworkItemDao.dropTable(db, ifExists);
        MyAgendaDao.dropTable(db, ifExists);
        MyAgendaFormDao.dropTable(db, ifExists);
        MyAgendaGroupDao.dropTable(db, ifExists);
        MyAgendaEventDao.dropTable(db, ifExists);
        AccountDao.dropTable(db, ifExists);
        LnsModuleDao.dropTable(db, ifExists);
        LnsStructureDao.dropTable(db, ifExists);
        LnsActionDao.dropTable(db, ifExists);
        LnsSectionDao.dropTable(db, ifExists);
        LnsFieldDescriptionDao.dropTable(db, ifExists);
        LnsEntityDao.dropTable(db, ifExists);
        LnsFieldDao.dropTable(db, ifExists);
        LnsCategoryDao.dropTable(db, ifExists);
        LnsSettingsDao.dropTable(db, ifExists);
        MvLnsDao.dropTable(db, ifExists);
        MvLnsAudioNoteDao.dropTable(db, ifExists);
        MvLnsVideoNoteDao.dropTable(db, ifExists);
        MvLnsPhotoNoteDao.dropTable(db, ifExists);
        MvLnsAnnotationNoteDao.dropTable(db, ifExists);
        MvLnsWrittenNoteDao.dropTable(db, ifExists);
        FileObjectDao.dropTable(db, ifExists);
        LnsSortDao.dropTable(db, ifExists);
        ALnsEntityCategoryDao.dropTable(db, ifExists);
        DownloadDao.dropTable(db, ifExists);
        PushNotificationDao.dropTable(db, ifExists);
        StartupDao.dropTable(db, ifExists);
        ExternalEventDao.dropTable(db, ifExists);
        CommentDao.dropTable(db, ifExists);
    }

    /**
     * Abstract because it leaves onUpgrade, which SQLiteOpenHelper requires, to subclasses; its
     * constructor fixes the version to SCHEMA_VERSION so callers cannot open the file under
     * another number.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Android calls onCreate only for a database that has no schema version yet, so the
            // tables are created without IF NOT EXISTS and any clash raises an exception instead
            // of being hidden.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // For example, a file stored at version 43 opened with version 44 arrives here with
            // oldVersion 43 and newVersion 44; all stored rows are lost.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so that tables absent from the older schema do not make the drop
            // fail before onCreate rebuilds them.
            dropAllTables(db, true);
            // Reuses onCreate so the rebuilt schema is the same as the one a fresh install gets.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // The base class keeps the database handle and version; each registerDaoClass call below
        // adds that DAO's config to daoConfigMap, which newSession hands to DaoSession.
        super(db, SCHEMA_VERSION);
        registerDaoClass(InfoEventDao.class);
        registerDaoClass(DesignDao.class);
        registerDaoClass(MenuTemplateDao.class);
        registerDaoClass(HomeButtonDao.class);
        registerDaoClass(HomeTopButtonDao.class);
        registerDaoClass(InfoDao.class);
        registerDaoClass(PartnerDao.class);
        registerDaoClass(CategoryExhibDao.class);
        registerDaoClass(ExhibitorDao.class);
        registerDaoClass(AExhibCateDao.class);
        registerDaoClass(CategoryProductDao.class);
        registerDaoClass(ProductDao.class);
        registerDaoClass(AProductCateDao.class);
        registerDaoClass(AExhibProductDao.class);
        registerDaoClass(SpeakerDao.class);
        registerDaoClass(ScheduleItemDao.class);
        registerDaoClass(CategorySchedulerDao.class);
        registerDaoClass(AScheduleCateDao.class);
        registerDaoClass(AScheduleSpeakerDao.class);
        registerDaoClass(MvScheduleItemDao.class);
        registerDaoClass(MvExhibitorDao.class);
        registerDaoClass(MvProductDao.class);
        registerDaoClass(MvSpeakerDao.class);
        registerDaoClass(VisitDao.class);
        registerDaoClass(EncounterDao.class);
        registerDaoClass(MediaDao.class);
        registerDaoClass(CategoryMediaDao.class);
        registerDaoClass(AMediaCateDao.class);
        registerDaoClass(AdvertDao.class);
        registerDaoClass(AdvertCfgDao.class);
        registerDaoClass(BadgeDao.class);
        registerDaoClass(StatDao.class);
        registerDaoClass(PlanDao.class);
        registerDaoClass(BoothDao.class);
        registerDaoClass(WallDao.class);
        registerDaoClass(PoiDao.class);
        registerDaoClass(AMapPoiDao.class);
        registerDaoClass(ABoothExhibDao.class);
        registerDaoClass(AMapExhibitorDao.class);
        registerDaoClass(AMapScheduleItemDao.class);
        registerDaoClass(APoiPoiDao.class);
        registerDaoClass(NetworkItemDao.class);
        registerDaoClass(MyAgendaDao.class);
        registerDaoClass(MyAgendaFormDao.class);
        registerDaoClass(MyAgendaGroupDao.class);
        registerDaoClass(MyAgendaEventDao.class);
        registerDaoClass(AccountDao.class);
        registerDaoClass(LnsModuleDao.class);
        registerDaoClass(LnsStructureDao.class);
        registerDaoClass(LnsActionDao.class);
        registerDaoClass(LnsSectionDao.class);
        registerDaoClass(LnsFieldDescriptionDao.class);
        registerDaoClass(LnsEntityDao.class);
        registerDaoClass(LnsFieldDao.class);
        registerDaoClass(LnsCategoryDao.class);
        registerDaoClass(LnsSettingsDao.class);
        registerDaoClass(MvLnsDao.class);
        registerDaoClass(MvLnsAudioNoteDao.class);
        registerDaoClass(MvLnsVideoNoteDao.class);
        registerDaoClass(MvLnsPhotoNoteDao.class);
        registerDaoClass(MvLnsAnnotationNoteDao.class);
        registerDaoClass(MvLnsWrittenNoteDao.class);
        registerDaoClass(FileObjectDao.class);
        registerDaoClass(LnsSortDao.class);
        registerDaoClass(ALnsEntityCategoryDao.class);
        registerDaoClass(DownloadDao.class);
        registerDaoClass(PushNotificationDao.class);
        registerDaoClass(StartupDao.class);
        registerDaoClass(ExternalEventDao.class);
        registerDaoClass(CommentDao.class);
    }

    /**
     * The Session identity scope makes a session reuse one object for each loaded key, so loading
     * the same row twice through that session returns the same instance.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the identity scope, for example to turn entity caching off for a
     * session that reads data only once.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
