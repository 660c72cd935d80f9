/*
 * Builds one database session that owns a data-access object for each of seventy entity types and
 * hands them out through getters. The constructor takes a map of shared per-DAO configurations and
 * clones each one. It gives each clone an identity scope of the requested type, builds the DAO on
 * that clone and registers the DAO against its entity class in the base session. Config fields and
 * DAO fields are paired one to one: clear() reaches the cached objects through the configs, while
 * deleteAllData() and the getters go through the DAOs. All wiring happens once in the constructor,
 * and later calls only read or reset that state.
 */
package com.alsadex.dao;

import android.database.sqlite.SQLiteDatabase;

import com.alsadex.models.ABoothExhib;
import com.alsadex.models.AExhibCate;
import com.alsadex.models.AExhibProduct;
import com.alsadex.models.ALnsEntityCategory;
import com.alsadex.models.AMapExhibitor;
import com.alsadex.models.AMapPoi;
import com.alsadex.models.AMapScheduleItem;
import com.alsadex.models.AMediaCate;
import com.alsadex.models.APoiPoi;
import com.alsadex.models.AProductCate;
import com.alsadex.models.AScheduleCate;
import com.alsadex.models.AScheduleSpeaker;
import com.alsadex.models.Account;
import com.alsadex.models.Advert;
import com.alsadex.models.AdvertCfg;
import com.alsadex.models.Badge;
import com.alsadex.models.Booth;
import com.alsadex.models.CategoryExhib;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.CategoryProduct;
import com.alsadex.models.CategoryScheduler;
import com.alsadex.models.Comment;
import com.alsadex.models.Design;
import com.alsadex.models.Download;
import com.alsadex.models.Encounter;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.FileObject;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.Info;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSection;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsSort;
import com.alsadex.models.LnsStructure;
import com.alsadex.models.Media;
import com.alsadex.models.MenuTemplate;
import com.alsadex.models.MvExhibitor;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.models.MvProduct;
import com.alsadex.models.MvScheduleItem;
import com.alsadex.models.MvSpeaker;
import com.alsadex.models.MyAgenda;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.models.MyAgendaForm;
import com.alsadex.models.MyAgendaGroup;
import com.alsadex.models.NetworkItem;
import com.alsadex.models.Partner;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.Product;
import com.alsadex.models.PushNotification;
import com.alsadex.models.ScheduleItem;
import com.alsadex.models.Speaker;
import com.alsadex.models.Startup;
import com.alsadex.models.Stat;
import com.alsadex.models.Visit;
import com.alsadex.models.Wall;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * Extends greenDAO's AbstractDaoSession, which keeps the database handle and a map from entity
 * class to DAO that registerDao fills. The base class's generic calls, such as insert(entity) or
 * load(Class, key), look up that map and so dispatch to the DAOs built here.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configurations passed to the constructor. Each one carries the
     * identity scope its DAO was built with, and is kept so clear() can empty that scope directly.
     */
    private final DaoConfig infoEventDaoConfig;
    private final DaoConfig designDaoConfig;
    private final DaoConfig menuTemplateDaoConfig;
    private final DaoConfig homeButtonDaoConfig;
    private final DaoConfig homeTopButtonDaoConfig;
    private final DaoConfig infoDaoConfig;
    private final DaoConfig partnerDaoConfig;
    private final DaoConfig categoryExhibDaoConfig;
    private final DaoConfig exhibitorDaoConfig;
    private final DaoConfig aExhibCateDaoConfig;
    private final DaoConfig categoryProductDaoConfig;
    private final DaoConfig productDaoConfig;
    private final DaoConfig aProductCateDaoConfig;
    private final DaoConfig aExhibProductDaoConfig;
    private final DaoConfig speakerDaoConfig;
    private final DaoConfig scheduleItemDaoConfig;
    private final DaoConfig categorySchedulerDaoConfig;
    private final DaoConfig aScheduleCateDaoConfig;
    private final DaoConfig aScheduleSpeakerDaoConfig;
    private final DaoConfig mvScheduleItemDaoConfig;
    private final DaoConfig mvExhibitorDaoConfig;
    private final DaoConfig mvProductDaoConfig;
    private final DaoConfig mvSpeakerDaoConfig;
    private final DaoConfig visitDaoConfig;
    private final DaoConfig encounterDaoConfig;
    private final DaoConfig mediaDaoConfig;
    private final DaoConfig categoryMediaDaoConfig;
    private final DaoConfig aMediaCateDaoConfig;
    private final DaoConfig advertDaoConfig;
    private final DaoConfig advertCfgDaoConfig;
    private final DaoConfig badgeDaoConfig;
    private final DaoConfig statDaoConfig;
    private final DaoConfig planDaoConfig;
    private final DaoConfig boothDaoConfig;
    private final DaoConfig wallDaoConfig;
    private final DaoConfig poiDaoConfig;
    private final DaoConfig aMapPoiDaoConfig;
    private final DaoConfig aBoothExhibDaoConfig;
    private final DaoConfig aMapExhibitorDaoConfig;
    private final DaoConfig aMapScheduleItemDaoConfig;
    private final DaoConfig aPoiPoiDaoConfig;
    private final DaoConfig networkItemDaoConfig;
    private final DaoConfig myAgendaDaoConfig;
    private final DaoConfig myAgendaFormDaoConfig;
    private final DaoConfig myAgendaGroupDaoConfig;
    private final DaoConfig myAgendaEventDaoConfig;
    private final DaoConfig accountDaoConfig;
    private final DaoConfig lnsModuleDaoConfig;
    private final DaoConfig lnsStructureDaoConfig;
    private final DaoConfig lnsActionDaoConfig;
    private final DaoConfig lnsSectionDaoConfig;
    private final DaoConfig lnsFieldDescriptionDaoConfig;
    private final DaoConfig lnsEntityDaoConfig;
    private final DaoConfig lnsFieldDaoConfig;
    private final DaoConfig lnsCategoryDaoConfig;
    private final DaoConfig lnsSettingsDaoConfig;
    private final DaoConfig mvLnsDaoConfig;
    private final DaoConfig mvLnsAudioNoteDaoConfig;
    private final DaoConfig mvLnsVideoNoteDaoConfig;
    private final DaoConfig mvLnsPhotoNoteDaoConfig;
    private final DaoConfig mvLnsAnnotationNoteDaoConfig;
    private final DaoConfig mvLnsWrittenNoteDaoConfig;
    private final DaoConfig fileObjectDaoConfig;
    private final DaoConfig lnsSortDaoConfig;
    private final DaoConfig aLnsEntityCategoryDaoConfig;
    private final DaoConfig downloadDaoConfig;
    private final DaoConfig pushNotificationDaoConfig;
    private final DaoConfig startupDaoConfig;
    private final DaoConfig externalEventDaoConfig;
    private final DaoConfig commentDaoConfig;

    /**
     * DAO instances, each built on the matching config above. The fields are final and only the
     * constructor sets them, so each getter returns one fixed object for the whole life of the
     * session.
     */
    private final InfoEventDao infoEventDao;
    private final DesignDao designDao;
    private final MenuTemplateDao menuTemplateDao;
    private final HomeButtonDao homeButtonDao;
    private final HomeTopButtonDao homeTopButtonDao;
    private final InfoDao infoDao;
    private final PartnerDao partnerDao;
    private final CategoryExhibDao categoryExhibDao;
    private final ExhibitorDao exhibitorDao;
    private final AExhibCateDao aExhibCateDao;
    private final CategoryProductDao categoryProductDao;
    private final ProductDao productDao;
    private final AProductCateDao aProductCateDao;
    private final AExhibProductDao aExhibProductDao;
    private final SpeakerDao speakerDao;
    private final ScheduleItemDao scheduleItemDao;
    private final CategorySchedulerDao categorySchedulerDao;
    private final AScheduleCateDao aScheduleCateDao;
    private final AScheduleSpeakerDao aScheduleSpeakerDao;
    private final MvScheduleItemDao mvScheduleItemDao;
    private final MvExhibitorDao mvExhibitorDao;
    private final MvProductDao mvProductDao;
    private final MvSpeakerDao mvSpeakerDao;
    private final VisitDao visitDao;
    private final EncounterDao encounterDao;
    private final MediaDao mediaDao;
    private final CategoryMediaDao categoryMediaDao;
    private final AMediaCateDao aMediaCateDao;
    private final AdvertDao advertDao;
    private final AdvertCfgDao advertCfgDao;
    private final BadgeDao badgeDao;
    private final StatDao statDao;
    private final PlanDao planDao;
    private final BoothDao boothDao;
    private final WallDao wallDao;
    private final PoiDao poiDao;
    private final AMapPoiDao aMapPoiDao;
    private final ABoothExhibDao aBoothExhibDao;
    private final AMapExhibitorDao aMapExhibitorDao;
    private final AMapScheduleItemDao aMapScheduleItemDao;
    private final APoiPoiDao aPoiPoiDao;
    private final NetworkItemDao networkItemDao;
    private final MyAgendaDao myAgendaDao;
    private final MyAgendaFormDao myAgendaFormDao;
    private final MyAgendaGroupDao myAgendaGroupDao;
    private final MyAgendaEventDao myAgendaEventDao;
    private final AccountDao accountDao;
    private final LnsModuleDao lnsModuleDao;
    private final LnsStructureDao lnsStructureDao;
    private final LnsActionDao lnsActionDao;
    private final LnsSectionDao lnsSectionDao;
    private final LnsFieldDescriptionDao lnsFieldDescriptionDao;
    private final LnsEntityDao lnsEntityDao;
    private final LnsFieldDao lnsFieldDao;
    private final LnsCategoryDao lnsCategoryDao;
    private final LnsSettingsDao lnsSettingsDao;
    private final MvLnsDao mvLnsDao;
    private final MvLnsAudioNoteDao mvLnsAudioNoteDao;
    private final MvLnsVideoNoteDao mvLnsVideoNoteDao;
    private final MvLnsPhotoNoteDao mvLnsPhotoNoteDao;
    private final MvLnsAnnotationNoteDao mvLnsAnnotationNoteDao;
    private final MvLnsWrittenNoteDao mvLnsWrittenNoteDao;
    private final FileObjectDao fileObjectDao;
    private final LnsSortDao lnsSortDao;
    private final ALnsEntityCategoryDao aLnsEntityCategoryDao;
    private final DownloadDao downloadDao;
    private final PushNotificationDao pushNotificationDao;
    private final StartupDao startupDao;
    private final ExternalEventDao externalEventDao;
    private final CommentDao commentDao;

    /**
     * daoConfigMap must hold an entry for each of the seventy DAO classes read below. Map.get
     * returns null for a missing key, the clone() call on that null throws NullPointerException,
     * and no session object is produced. The same type argument goes to every config, so all DAOs
     * of one session follow one identity scope policy.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to AbstractDaoSession before anything else. Java requires the
        // superclass constructor to run first, and the registerDao calls further down store into
        // state the base class sets up here.
        super(db);

        // Cloning leaves the entry in daoConfigMap untouched, so the identity scope installed on
        // the next line belongs to this session only. Two sessions built from the same map
        // therefore keep separate caches of loaded entities.
        infoEventDaoConfig = daoConfigMap.get(InfoEventDao.class).clone();
        // With a session scope, loading the row with key 5 twice through this DAO returns the same
        // Java object both times, until clear() or a delete drops it. The scope is created before
        // the DAO below is built, because a greenDAO DAO reads the scope from its config in its
        // constructor; reversing the order would leave the DAO without that scope.
        infoEventDaoConfig.initIdentityScope(type);

        // Same clone-then-scope pair as the one above. No config depends on another, so the order
        // of these pairs has no effect on the result.
        designDaoConfig = daoConfigMap.get(DesignDao.class).clone();
        designDaoConfig.initIdentityScope(type);

        menuTemplateDaoConfig = daoConfigMap.get(MenuTemplateDao.class).clone();
        menuTemplateDaoConfig.initIdentityScope(type);

        homeButtonDaoConfig = daoConfigMap.get(HomeButtonDao.class).clone();
        homeButtonDaoConfig.initIdentityScope(type);

        homeTopButtonDaoConfig = daoConfigMap.get(HomeTopButtonDao.class).clone();
        homeTopButtonDaoConfig.initIdentityScope(type);

        infoDaoConfig = daoConfigMap.get(InfoDao.class).clone();
        infoDaoConfig.initIdentityScope(type);

        partnerDaoConfig = daoConfigMap.get(PartnerDao.class).clone();
        partnerDaoConfig.initIdentityScope(type);

        categoryExhibDaoConfig = daoConfigMap.get(CategoryExhibDao.class).clone();
        categoryExhibDaoConfig.initIdentityScope(type);

        // The clone keeps the table name and column metadata of the map entry and differs only in
        // its identity scope. This session and any other built from the same map therefore address
        // the same exhibitor table.
        exhibitorDaoConfig = daoConfigMap.get(ExhibitorDao.class).clone();
        exhibitorDaoConfig.initIdentityScope(type);

        aExhibCateDaoConfig = daoConfigMap.get(AExhibCateDao.class).clone();
        aExhibCateDaoConfig.initIdentityScope(type);

        categoryProductDaoConfig = daoConfigMap.get(CategoryProductDao.class).clone();
        categoryProductDaoConfig.initIdentityScope(type);

        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);

        aProductCateDaoConfig = daoConfigMap.get(AProductCateDao.class).clone();
        aProductCateDaoConfig.initIdentityScope(type);

        aExhibProductDaoConfig = daoConfigMap.get(AExhibProductDao.class).clone();
        aExhibProductDaoConfig.initIdentityScope(type);

        speakerDaoConfig = daoConfigMap.get(SpeakerDao.class).clone();
        speakerDaoConfig.initIdentityScope(type);

        // The type argument decides caching for schedule items as for every other entity. For a
        // session scope, two loads of one key share one object, so an unsaved edit made through
        // one reference is visible through the other.
        scheduleItemDaoConfig = daoConfigMap.get(ScheduleItemDao.class).clone();
        scheduleItemDaoConfig.initIdentityScope(type);

        categorySchedulerDaoConfig = daoConfigMap.get(CategorySchedulerDao.class).clone();
        categorySchedulerDaoConfig.initIdentityScope(type);

        aScheduleCateDaoConfig = daoConfigMap.get(AScheduleCateDao.class).clone();
        aScheduleCateDaoConfig.initIdentityScope(type);

        aScheduleSpeakerDaoConfig = daoConfigMap.get(AScheduleSpeakerDao.class).clone();
        aScheduleSpeakerDaoConfig.initIdentityScope(type);

        mvScheduleItemDaoConfig = daoConfigMap.get(MvScheduleItemDao.class).clone();
        mvScheduleItemDaoConfig.initIdentityScope(type);

        mvExhibitorDaoConfig = daoConfigMap.get(MvExhibitorDao.class).clone();
        mvExhibitorDaoConfig.initIdentityScope(type);

        mvProductDaoConfig = daoConfigMap.get(MvProductDao.class).clone();
        mvProductDaoConfig.initIdentityScope(type);

        mvSpeakerDaoConfig = daoConfigMap.get(MvSpeakerDao.class).clone();
        mvSpeakerDaoConfig.initIdentityScope(type);

        // If any class is missing from the map, the exception stops the constructor at that pair.
        // Configs cloned before it are simply dropped, and no DAO field is ever left half set on a
        // usable session.
        visitDaoConfig = daoConfigMap.get(VisitDao.class).clone();
        visitDaoConfig.initIdentityScope(type);

        encounterDaoConfig = daoConfigMap.get(EncounterDao.class).clone();
        encounterDaoConfig.initIdentityScope(type);

        mediaDaoConfig = daoConfigMap.get(MediaDao.class).clone();
        mediaDaoConfig.initIdentityScope(type);

        categoryMediaDaoConfig = daoConfigMap.get(CategoryMediaDao.class).clone();
        categoryMediaDaoConfig.initIdentityScope(type);

        aMediaCateDaoConfig = daoConfigMap.get(AMediaCateDao.class).clone();
        aMediaCateDaoConfig.initIdentityScope(type);

        advertDaoConfig = daoConfigMap.get(AdvertDao.class).clone();
        advertDaoConfig.initIdentityScope(type);

        advertCfgDaoConfig = daoConfigMap.get(AdvertCfgDao.class).clone();
        advertCfgDaoConfig.initIdentityScope(type);

        badgeDaoConfig = daoConfigMap.get(BadgeDao.class).clone();
        badgeDaoConfig.initIdentityScope(type);

        statDaoConfig = daoConfigMap.get(StatDao.class).clone();
        statDaoConfig.initIdentityScope(type);

        planDaoConfig = daoConfigMap.get(PlanDao.class).clone();
        planDaoConfig.initIdentityScope(type);

        boothDaoConfig = daoConfigMap.get(BoothDao.class).clone();
        boothDaoConfig.initIdentityScope(type);

        wallDaoConfig = daoConfigMap.get(WallDao.class).clone();
        wallDaoConfig.initIdentityScope(type);

        poiDaoConfig = daoConfigMap.get(PoiDao.class).clone();
        poiDaoConfig.initIdentityScope(type);

        aMapPoiDaoConfig = daoConfigMap.get(AMapPoiDao.class).clone();
        aMapPoiDaoConfig.initIdentityScope(type);

        aBoothExhibDaoConfig = daoConfigMap.get(ABoothExhibDao.class).clone();
        aBoothExhibDaoConfig.initIdentityScope(type);

        aMapExhibitorDaoConfig = daoConfigMap.get(AMapExhibitorDao.class).clone();
        aMapExhibitorDaoConfig.initIdentityScope(type);

        aMapScheduleItemDaoConfig = daoConfigMap.get(AMapScheduleItemDao.class).clone();
        aMapScheduleItemDaoConfig.initIdentityScope(type);

        aPoiPoiDaoConfig = daoConfigMap.get(APoiPoiDao.class).clone();
        aPoiPoiDaoConfig.initIdentityScope(type);

        networkItemDaoConfig = daoConfigMap.get(NetworkItemDao.class).clone();
        networkItemDaoConfig.initIdentityScope(type);

        myAgendaDaoConfig = daoConfigMap.get(MyAgendaDao.class).clone();
        myAgendaDaoConfig.initIdentityScope(type);

        myAgendaFormDaoConfig = daoConfigMap.get(MyAgendaFormDao.class).clone();
        myAgendaFormDaoConfig.initIdentityScope(type);

        myAgendaGroupDaoConfig = daoConfigMap.get(MyAgendaGroupDao.class).clone();
        myAgendaGroupDaoConfig.initIdentityScope(type);

        myAgendaEventDaoConfig = daoConfigMap.get(MyAgendaEventDao.class).clone();
        myAgendaEventDaoConfig.initIdentityScope(type);

        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        lnsModuleDaoConfig = daoConfigMap.get(LnsModuleDao.class).clone();
        lnsModuleDaoConfig.initIdentityScope(type);

        lnsStructureDaoConfig = daoConfigMap.get(LnsStructureDao.class).clone();
        lnsStructureDaoConfig.initIdentityScope(type);

        lnsActionDaoConfig = daoConfigMap.get(LnsActionDao.class).clone();
        lnsActionDaoConfig.initIdentityScope(type);

        lnsSectionDaoConfig = daoConfigMap.get(LnsSectionDao.class).clone();
        lnsSectionDaoConfig.initIdentityScope(type);

        lnsFieldDescriptionDaoConfig = daoConfigMap.get(LnsFieldDescriptionDao.class).clone();
        lnsFieldDescriptionDaoConfig.initIdentityScope(type);

        lnsEntityDaoConfig = daoConfigMap.get(LnsEntityDao.class).clone();
        lnsEntityDaoConfig.initIdentityScope(type);

        lnsFieldDaoConfig = daoConfigMap.get(LnsFieldDao.class).clone();
        lnsFieldDaoConfig.initIdentityScope(type);

        lnsCategoryDaoConfig = daoConfigMap.get(LnsCategoryDao.class).clone();
        lnsCategoryDaoConfig.initIdentityScope(type);

        lnsSettingsDaoConfig = daoConfigMap.get(LnsSettingsDao.class).clone();
        lnsSettingsDaoConfig.initIdentityScope(type);

        mvLnsDaoConfig = daoConfigMap.get(MvLnsDao.class).clone();
        mvLnsDaoConfig.initIdentityScope(type);

        mvLnsAudioNoteDaoConfig = daoConfigMap.get(MvLnsAudioNoteDao.class).clone();
        mvLnsAudioNoteDaoConfig.initIdentityScope(type);

        mvLnsVideoNoteDaoConfig = daoConfigMap.get(MvLnsVideoNoteDao.class).clone();
        mvLnsVideoNoteDaoConfig.initIdentityScope(type);

        mvLnsPhotoNoteDaoConfig = daoConfigMap.get(MvLnsPhotoNoteDao.class).clone();
        mvLnsPhotoNoteDaoConfig.initIdentityScope(type);

        mvLnsAnnotationNoteDaoConfig = daoConfigMap.get(MvLnsAnnotationNoteDao.class).clone();
        mvLnsAnnotationNoteDaoConfig.initIdentityScope(type);

        mvLnsWrittenNoteDaoConfig = daoConfigMap.get(MvLnsWrittenNoteDao.class).clone();
        mvLnsWrittenNoteDaoConfig.initIdentityScope(type);

        // greenDAO's initIdentityScope picks a scope keyed by long when the config's primary key
        // is numeric and an object-keyed scope otherwise. Entities with text keys get a working
        // cache as well.
        fileObjectDaoConfig = daoConfigMap.get(FileObjectDao.class).clone();
        fileObjectDaoConfig.initIdentityScope(type);

        lnsSortDaoConfig = daoConfigMap.get(LnsSortDao.class).clone();
        lnsSortDaoConfig.initIdentityScope(type);

        aLnsEntityCategoryDaoConfig = daoConfigMap.get(ALnsEntityCategoryDao.class).clone();
        aLnsEntityCategoryDaoConfig.initIdentityScope(type);

        downloadDaoConfig = daoConfigMap.get(DownloadDao.class).clone();
        downloadDaoConfig.initIdentityScope(type);

        pushNotificationDaoConfig = daoConfigMap.get(PushNotificationDao.class).clone();
        pushNotificationDaoConfig.initIdentityScope(type);

        startupDaoConfig = daoConfigMap.get(StartupDao.class).clone();
        startupDaoConfig.initIdentityScope(type);

        externalEventDaoConfig = daoConfigMap.get(ExternalEventDao.class).clone();
        externalEventDaoConfig.initIdentityScope(type);

        // Last config pair. Adding an entity type here means adding a matching map entry, this
        // pair, a DAO line, a registerDao line, a clear line, a deleteAll line and a getter.
        // Skipping any of these leaves the type out of the session calls, clear() or
        // deleteAllData().
        commentDaoConfig = daoConfigMap.get(CommentDao.class).clone();
        commentDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its scope, so each one starts with an
        // initialized cache. Each DAO also receives this session as its owner.
        infoEventDao = new InfoEventDao(infoEventDaoConfig, this);
        designDao = new DesignDao(designDaoConfig, this);
        menuTemplateDao = new MenuTemplateDao(menuTemplateDaoConfig, this);
        homeButtonDao = new HomeButtonDao(homeButtonDaoConfig, this);
        homeTopButtonDao = new HomeTopButtonDao(homeTopButtonDaoConfig, this);
        infoDao = new InfoDao(infoDaoConfig, this);
        partnerDao = new PartnerDao(partnerDaoConfig, this);
        categoryExhibDao = new CategoryExhibDao(categoryExhibDaoConfig, this);
        exhibitorDao = new ExhibitorDao(exhibitorDaoConfig, this);
        aExhibCateDao = new AExhibCateDao(aExhibCateDaoConfig, this);
        categoryProductDao = new CategoryProductDao(categoryProductDaoConfig, this);
        productDao = new ProductDao(productDaoConfig, this);
        aProductCateDao = new AProductCateDao(aProductCateDaoConfig, this);
        aExhibProductDao = new AExhibProductDao(aExhibProductDaoConfig, this);
        speakerDao = new SpeakerDao(speakerDaoConfig, this);
        scheduleItemDao = new ScheduleItemDao(scheduleItemDaoConfig, this);
        categorySchedulerDao = new CategorySchedulerDao(categorySchedulerDaoConfig, this);
        aScheduleCateDao = new AScheduleCateDao(aScheduleCateDaoConfig, this);
        aScheduleSpeakerDao = new AScheduleSpeakerDao(aScheduleSpeakerDaoConfig, this);
        mvScheduleItemDao = new MvScheduleItemDao(mvScheduleItemDaoConfig, this);
        mvExhibitorDao = new MvExhibitorDao(mvExhibitorDaoConfig, this);
        mvProductDao = new MvProductDao(mvProductDaoConfig, this);
        mvSpeakerDao = new MvSpeakerDao(mvSpeakerDaoConfig, this);
        visitDao = new VisitDao(visitDaoConfig, this);
        encounterDao = new EncounterDao(encounterDaoConfig, this);
        mediaDao = new MediaDao(mediaDaoConfig, this);
        categoryMediaDao = new CategoryMediaDao(categoryMediaDaoConfig, this);
        aMediaCateDao = new AMediaCateDao(aMediaCateDaoConfig, this);
        advertDao = new AdvertDao(advertDaoConfig, this);
        advertCfgDao = new AdvertCfgDao(advertCfgDaoConfig, this);
        badgeDao = new BadgeDao(badgeDaoConfig, this);
        statDao = new StatDao(statDaoConfig, this);
        planDao = new PlanDao(planDaoConfig, this);
        boothDao = new BoothDao(boothDaoConfig, this);
        wallDao = new WallDao(wallDaoConfig, this);
        poiDao = new PoiDao(poiDaoConfig, this);
        aMapPoiDao = new AMapPoiDao(aMapPoiDaoConfig, this);
        aBoothExhibDao = new ABoothExhibDao(aBoothExhibDaoConfig, this);
        aMapExhibitorDao = new AMapExhibitorDao(aMapExhibitorDaoConfig, this);
        aMapScheduleItemDao = new AMapScheduleItemDao(aMapScheduleItemDaoConfig, this);
        aPoiPoiDao = new APoiPoiDao(aPoiPoiDaoConfig, this);
        networkItemDao = new NetworkItemDao(networkItemDaoConfig, this);
        myAgendaDao = new MyAgendaDao(myAgendaDaoConfig, this);
        myAgendaFormDao = new MyAgendaFormDao(myAgendaFormDaoConfig, this);
        myAgendaGroupDao = new MyAgendaGroupDao(myAgendaGroupDaoConfig, this);
        myAgendaEventDao = new MyAgendaEventDao(myAgendaEventDaoConfig, this);
        accountDao = new AccountDao(accountDaoConfig, this);
        // These constructors only wire objects together. Building the seventy DAOs issues no SQL
        // and neither creates nor reads any table.
        lnsModuleDao = new LnsModuleDao(lnsModuleDaoConfig, this);
        lnsStructureDao = new LnsStructureDao(lnsStructureDaoConfig, this);
        lnsActionDao = new LnsActionDao(lnsActionDaoConfig, this);
        lnsSectionDao = new LnsSectionDao(lnsSectionDaoConfig, this);
        lnsFieldDescriptionDao = new LnsFieldDescriptionDao(lnsFieldDescriptionDaoConfig, this);
        lnsEntityDao = new LnsEntityDao(lnsEntityDaoConfig, this);
        lnsFieldDao = new LnsFieldDao(lnsFieldDaoConfig, this);
        lnsCategoryDao = new LnsCategoryDao(lnsCategoryDaoConfig, this);
        lnsSettingsDao = new LnsSettingsDao(lnsSettingsDaoConfig, this);
        mvLnsDao = new MvLnsDao(mvLnsDaoConfig, this);
        mvLnsAudioNoteDao = new MvLnsAudioNoteDao(mvLnsAudioNoteDaoConfig, this);
        mvLnsVideoNoteDao = new MvLnsVideoNoteDao(mvLnsVideoNoteDaoConfig, this);
        mvLnsPhotoNoteDao = new MvLnsPhotoNoteDao(mvLnsPhotoNoteDaoConfig, this);
        mvLnsAnnotationNoteDao = new MvLnsAnnotationNoteDao(mvLnsAnnotationNoteDaoConfig, this);
        mvLnsWrittenNoteDao = new MvLnsWrittenNoteDao(mvLnsWrittenNoteDaoConfig, this);
        fileObjectDao = new FileObjectDao(fileObjectDaoConfig, this);
        lnsSortDao = new LnsSortDao(lnsSortDaoConfig, this);
        aLnsEntityCategoryDao = new ALnsEntityCategoryDao(aLnsEntityCategoryDaoConfig, this);
        downloadDao = new DownloadDao(downloadDaoConfig, this);
        pushNotificationDao = new PushNotificationDao(pushNotificationDaoConfig, this);
        startupDao = new StartupDao(startupDaoConfig, this);
        externalEventDao = new ExternalEventDao(externalEventDaoConfig, this);
        // Every DAO now exists, so none of the registrations below receives a null DAO.
        commentDao = new CommentDao(commentDaoConfig, this);

        // Maps the entity class to its DAO in the base session; a later registration of the same
        // class would replace this one, and each class appears once in this list.
        // session.insert(anInfoEvent) and getInfoEventDao().insert(anInfoEvent) therefore reach
        // one object and one identity scope.
        registerDao(InfoEvent.class, infoEventDao);
        registerDao(Design.class, designDao);
        registerDao(MenuTemplate.class, menuTemplateDao);
        registerDao(HomeButton.class, homeButtonDao);
        registerDao(HomeTopButton.class, homeTopButtonDao);
        registerDao(Info.class, infoDao);
        registerDao(Partner.class, partnerDao);
        registerDao(CategoryExhib.class, categoryExhibDao);
        registerDao(Exhibitor.class, exhibitorDao);
        registerDao(AExhibCate.class, aExhibCateDao);
        registerDao(CategoryProduct.class, categoryProductDao);
        registerDao(Product.class, productDao);
        registerDao(AProductCate.class, aProductCateDao);
        registerDao(AExhibProduct.class, aExhibProductDao);
        registerDao(Speaker.class, speakerDao);
        registerDao(ScheduleItem.class, scheduleItemDao);
        registerDao(CategoryScheduler.class, categorySchedulerDao);
        registerDao(AScheduleCate.class, aScheduleCateDao);
        registerDao(AScheduleSpeaker.class, aScheduleSpeakerDao);
        registerDao(MvScheduleItem.class, mvScheduleItemDao);
        registerDao(MvExhibitor.class, mvExhibitorDao);
        registerDao(MvProduct.class, mvProductDao);
        registerDao(MvSpeaker.class, mvSpeakerDao);
        registerDao(Visit.class, visitDao);
        registerDao(Encounter.class, encounterDao);
        registerDao(Media.class, mediaDao);
        registerDao(CategoryMedia.class, categoryMediaDao);
        registerDao(AMediaCate.class, aMediaCateDao);
        registerDao(Advert.class, advertDao);
        registerDao(AdvertCfg.class, advertCfgDao);
        registerDao(Badge.class, badgeDao);
        registerDao(Stat.class, statDao);
        registerDao(Plan.class, planDao);
        registerDao(Booth.class, boothDao);
        registerDao(Wall.class, wallDao);
        registerDao(Poi.class, poiDao);
        registerDao(AMapPoi.class, aMapPoiDao);
        registerDao(ABoothExhib.class, aBoothExhibDao);
        registerDao(AMapExhibitor.class, aMapExhibitorDao);
        registerDao(AMapScheduleItem.class, aMapScheduleItemDao);
        registerDao(APoiPoi.class, aPoiPoiDao);
        registerDao(NetworkItem.class, networkItemDao);
        registerDao(MyAgenda.class, myAgendaDao);
        registerDao(MyAgendaForm.class, myAgendaFormDao);
        registerDao(MyAgendaGroup.class, myAgendaGroupDao);
        registerDao(MyAgendaEvent.class, myAgendaEventDao);
        // The order of registration has no effect, since each call stores one independent map
        // entry.
        registerDao(Account.class, accountDao);
        registerDao(LnsModule.class, lnsModuleDao);
        registerDao(LnsStructure.class, lnsStructureDao);
        registerDao(LnsAction.class, lnsActionDao);
        registerDao(LnsSection.class, lnsSectionDao);
        registerDao(LnsFieldDescription.class, lnsFieldDescriptionDao);
        registerDao(LnsEntity.class, lnsEntityDao);
        registerDao(LnsField.class, lnsFieldDao);
        registerDao(LnsCategory.class, lnsCategoryDao);
        registerDao(LnsSettings.class, lnsSettingsDao);
        registerDao(MvLns.class, mvLnsDao);
        registerDao(MvLnsAudioNote.class, mvLnsAudioNoteDao);
        registerDao(MvLnsVideoNote.class, mvLnsVideoNoteDao);
        registerDao(MvLnsPhotoNote.class, mvLnsPhotoNoteDao);
        registerDao(MvLnsAnnotationNote.class, mvLnsAnnotationNoteDao);
        registerDao(MvLnsWrittenNote.class, mvLnsWrittenNoteDao);
        registerDao(FileObject.class, fileObjectDao);
        registerDao(LnsSort.class, lnsSortDao);
        registerDao(ALnsEntityCategory.class, aLnsEntityCategoryDao);
        registerDao(Download.class, downloadDao);
        registerDao(PushNotification.class, pushNotificationDao);
        registerDao(Startup.class, startupDao);
        registerDao(ExternalEvent.class, externalEventDao);
        // Last registration. An entity class left out of this list can still be used through its
        // getter, but the base session's generic calls for that class would not find a DAO.
        registerDao(Comment.class, commentDao);
    }

    /**
     * Empties the in-memory identity scope of each of the seventy DAOs, but deletes no rows.
     * Afterwards, loading key 5 again reads the row from the database and builds a new object.
     * References taken before the call no longer match newly loaded ones, and unsaved edits on
     * them are not seen by later loads.
     */
    public void clear() {
        // Goes through the config rather than the DAO, because the config holds the same scope
        // object the DAO took at construction.
        infoEventDaoConfig.getIdentityScope().clear();
        designDaoConfig.getIdentityScope().clear();
        menuTemplateDaoConfig.getIdentityScope().clear();
        homeButtonDaoConfig.getIdentityScope().clear();
        homeTopButtonDaoConfig.getIdentityScope().clear();
        infoDaoConfig.getIdentityScope().clear();
        partnerDaoConfig.getIdentityScope().clear();
        categoryExhibDaoConfig.getIdentityScope().clear();
        exhibitorDaoConfig.getIdentityScope().clear();
        aExhibCateDaoConfig.getIdentityScope().clear();
        categoryProductDaoConfig.getIdentityScope().clear();
        productDaoConfig.getIdentityScope().clear();
        aProductCateDaoConfig.getIdentityScope().clear();
        aExhibProductDaoConfig.getIdentityScope().clear();
        speakerDaoConfig.getIdentityScope().clear();
        scheduleItemDaoConfig.getIdentityScope().clear();
        categorySchedulerDaoConfig.getIdentityScope().clear();
        aScheduleCateDaoConfig.getIdentityScope().clear();
        aScheduleSpeakerDaoConfig.getIdentityScope().clear();
        mvScheduleItemDaoConfig.getIdentityScope().clear();
        mvExhibitorDaoConfig.getIdentityScope().clear();
        mvProductDaoConfig.getIdentityScope().clear();
        mvSpeakerDaoConfig.getIdentityScope().clear();
        visitDaoConfig.getIdentityScope().clear();
        encounterDaoConfig.getIdentityScope().clear();
        mediaDaoConfig.getIdentityScope().clear();
        categoryMediaDaoConfig.getIdentityScope().clear();
        aMediaCateDaoConfig.getIdentityScope().clear();
        advertDaoConfig.getIdentityScope().clear();
        advertCfgDaoConfig.getIdentityScope().clear();
        badgeDaoConfig.getIdentityScope().clear();
        statDaoConfig.getIdentityScope().clear();
        planDaoConfig.getIdentityScope().clear();
        boothDaoConfig.getIdentityScope().clear();
        wallDaoConfig.getIdentityScope().clear();
        poiDaoConfig.getIdentityScope().clear();
        aMapPoiDaoConfig.getIdentityScope().clear();
        aBoothExhibDaoConfig.getIdentityScope().clear();
        aMapExhibitorDaoConfig.getIdentityScope().clear();
        aMapScheduleItemDaoConfig.getIdentityScope().clear();
        aPoiPoiDaoConfig.getIdentityScope().clear();
        networkItemDaoConfig.getIdentityScope().clear();
        myAgendaDaoConfig.getIdentityScope().clear();
        myAgendaFormDaoConfig.getIdentityScope().clear();
        myAgendaGroupDaoConfig.getIdentityScope().clear();
        myAgendaEventDaoConfig.getIdentityScope().clear();
        accountDaoConfig.getIdentityScope().clear();
        lnsModuleDaoConfig.getIdentityScope().clear();
        lnsStructureDaoConfig.getIdentityScope().clear();
        lnsActionDaoConfig.getIdentityScope().clear();
        lnsSectionDaoConfig.getIdentityScope().clear();
        lnsFieldDescriptionDaoConfig.getIdentityScope().clear();
        lnsEntityDaoConfig.getIdentityScope().clear();
        lnsFieldDaoConfig.getIdentityScope().clear();
        lnsCategoryDaoConfig.getIdentityScope().clear();
        lnsSettingsDaoConfig.getIdentityScope().clear();
        mvLnsDaoConfig.getIdentityScope().clear();
        mvLnsAudioNoteDaoConfig.getIdentityScope().clear();
        mvLnsVideoNoteDaoConfig.getIdentityScope().clear();
        mvLnsPhotoNoteDaoConfig.getIdentityScope().clear();
        mvLnsAnnotationNoteDaoConfig.getIdentityScope().clear();
        mvLnsWrittenNoteDaoConfig.getIdentityScope().clear();
        fileObjectDaoConfig.getIdentityScope().clear();
        lnsSortDaoConfig.getIdentityScope().clear();
        aLnsEntityCategoryDaoConfig.getIdentityScope().clear();
        downloadDaoConfig.getIdentityScope().clear();
        pushNotificationDaoConfig.getIdentityScope().clear();
        startupDaoConfig.getIdentityScope().clear();
        externalEventDaoConfig.getIdentityScope().clear();
        // Last scope cleared. The database handle, the registrations and every DAO stay as they
        // were, so the session remains usable after clear() returns.
        commentDaoConfig.getIdentityScope().clear();
    }

    /**
     * Calls deleteAll on each DAO in field order, removing every row from all seventy tables.
     * greenDAO's deleteAll also clears that DAO's identity scope, so no cached object outlives its
     * row. The calls are not wrapped in a transaction here: if one throws, the tables before it
     * are already empty and those after it keep their rows.
     */
    public void deleteAllData() {
        // Each deleteAll issues a single DELETE over its whole table with no condition, so it
        // cannot be limited to some of the rows.
        infoEventDao.deleteAll();
        designDao.deleteAll();
        menuTemplateDao.deleteAll();
        homeButtonDao.deleteAll();
        homeTopButtonDao.deleteAll();
        infoDao.deleteAll();
        partnerDao.deleteAll();
        categoryExhibDao.deleteAll();
        exhibitorDao.deleteAll();
        aExhibCateDao.deleteAll();
        categoryProductDao.deleteAll();
        productDao.deleteAll();
        aProductCateDao.deleteAll();
        aExhibProductDao.deleteAll();
        speakerDao.deleteAll();
        scheduleItemDao.deleteAll();
        categorySchedulerDao.deleteAll();
        aScheduleCateDao.deleteAll();
        aScheduleSpeakerDao.deleteAll();
        mvScheduleItemDao.deleteAll();
        mvExhibitorDao.deleteAll();
        mvProductDao.deleteAll();
        mvSpeakerDao.deleteAll();
        visitDao.deleteAll();
        encounterDao.deleteAll();
        // Each table is emptied by its own call. Nothing in this method relies on the database
        // cascading a delete from one table to another.
        mediaDao.deleteAll();
        categoryMediaDao.deleteAll();
        aMediaCateDao.deleteAll();
        advertDao.deleteAll();
        advertCfgDao.deleteAll();
        badgeDao.deleteAll();
        statDao.deleteAll();
        planDao.deleteAll();
        boothDao.deleteAll();
        wallDao.deleteAll();
        poiDao.deleteAll();
        aMapPoiDao.deleteAll();
        aBoothExhibDao.deleteAll();
        aMapExhibitorDao.deleteAll();
        aMapScheduleItemDao.deleteAll();
        aPoiPoiDao.deleteAll();
        networkItemDao.deleteAll();
        myAgendaDao.deleteAll();
        myAgendaFormDao.deleteAll();
        myAgendaGroupDao.deleteAll();
        myAgendaEventDao.deleteAll();
        accountDao.deleteAll();
        lnsModuleDao.deleteAll();
        lnsStructureDao.deleteAll();
        lnsActionDao.deleteAll();
        lnsSectionDao.deleteAll();
        lnsFieldDescriptionDao.deleteAll();
        lnsEntityDao.deleteAll();
        lnsFieldDao.deleteAll();
        lnsCategoryDao.deleteAll();
        lnsSettingsDao.deleteAll();
        mvLnsDao.deleteAll();
        mvLnsAudioNoteDao.deleteAll();
        mvLnsVideoNoteDao.deleteAll();
        mvLnsPhotoNoteDao.deleteAll();
        mvLnsAnnotationNoteDao.deleteAll();
        mvLnsWrittenNoteDao.deleteAll();
        fileObjectDao.deleteAll();
        lnsSortDao.deleteAll();
        aLnsEntityCategoryDao.deleteAll();
        downloadDao.deleteAll();
        pushNotificationDao.deleteAll();
        startupDao.deleteAll();
        externalEventDao.deleteAll();
        // Last table emptied. Only rows were removed, so the tables still exist and every DAO
        // accepts inserts as soon as the method returns.
        commentDao.deleteAll();
    }

    /**
     * Reads the field directly without going through the base session's map. The same DAO comes
     * back on every call, and it is the one registered for InfoEvent.
     */
    public InfoEventDao getInfoEventDao() {
        return this.infoEventDao;
    }

    public DesignDao getDesignDao() {
        return this.designDao;
    }

    public MenuTemplateDao getMenuTemplateDao() {
        return this.menuTemplateDao;
    }

    public HomeButtonDao getHomeButtonDao() {
        return this.homeButtonDao;
    }

    public HomeTopButtonDao getHomeTopButtonDao() {
        return this.homeTopButtonDao;
    }

    public InfoDao getInfoDao() {
        return this.infoDao;
    }

    public PartnerDao getPartnerDao() {
        return this.partnerDao;
    }

    public CategoryExhibDao getCategoryExhibDao() {
        return this.categoryExhibDao;
    }

    /**
     * Never returns null once construction has finished. The final field is either assigned in the
     * constructor or the constructor throws before a session exists.
     */
    public ExhibitorDao getExhibitorDao() {
        return this.exhibitorDao;
    }

    public AExhibCateDao getAExhibCateDao() {
        return this.aExhibCateDao;
    }

    public CategoryProductDao getCategoryProductDao() {
        return this.categoryProductDao;
    }

    public ProductDao getProductDao() {
        return this.productDao;
    }

    public AProductCateDao getAProductCateDao() {
        return this.aProductCateDao;
    }

    public AExhibProductDao getAExhibProductDao() {
        return this.aExhibProductDao;
    }

    public SpeakerDao getSpeakerDao() {
        return this.speakerDao;
    }

    public ScheduleItemDao getScheduleItemDao() {
        return this.scheduleItemDao;
    }

    public CategorySchedulerDao getCategorySchedulerDao() {
        return this.categorySchedulerDao;
    }

    public AScheduleCateDao getAScheduleCateDao() {
        return this.aScheduleCateDao;
    }

    public AScheduleSpeakerDao getAScheduleSpeakerDao() {
        return this.aScheduleSpeakerDao;
    }

    /**
     * Rows written through this DAO are removed by deleteAllData(), and its cached objects are
     * dropped by clear(), as with every other DAO in the session.
     */
    public MvScheduleItemDao getMvScheduleItemDao() {
        return this.mvScheduleItemDao;
    }

    public MvExhibitorDao getMvExhibitorDao() {
        return this.mvExhibitorDao;
    }

    public MvProductDao getMvProductDao() {
        return this.mvProductDao;
    }

    public MvSpeakerDao getMvSpeakerDao() {
        return this.mvSpeakerDao;
    }

    public VisitDao getVisitDao() {
        return this.visitDao;
    }

    public EncounterDao getEncounterDao() {
        return this.encounterDao;
    }

    public MediaDao getMediaDao() {
        return this.mediaDao;
    }

    public CategoryMediaDao getCategoryMediaDao() {
        return this.categoryMediaDao;
    }

    public AMediaCateDao getAMediaCateDao() {
        return this.aMediaCateDao;
    }

    public AdvertDao getAdvertDao() {
        return this.advertDao;
    }

    public AdvertCfgDao getAdvertCfgDao() {
        return this.advertCfgDao;
    }

    public BadgeDao getBadgeDao() {
        return this.badgeDao;
    }

    public StatDao getStatDao() {
        return this.statDao;
    }

    public PlanDao getPlanDao() {
        return this.planDao;
    }

    public BoothDao getBoothDao() {
        return this.boothDao;
    }

    public WallDao getWallDao() {
        return this.wallDao;
    }

    /**
     * Queries built from this DAO use the database and table held in its cloned config, and the
     * objects they load go into this session's POI scope.
     */
    public PoiDao getPoiDao() {
        return this.poiDao;
    }

    public AMapPoiDao getAMapPoiDao() {
        return this.aMapPoiDao;
    }

    /**
     * The getter keeps the capital A of the class name, getABoothExhibDao rather than
     * getaBoothExhibDao, so callers must use this exact spelling; the other A-prefixed getters
     * follow the same pattern.
     */
    public ABoothExhibDao getABoothExhibDao() {
        return this.aBoothExhibDao;
    }

    public AMapExhibitorDao getAMapExhibitorDao() {
        return this.aMapExhibitorDao;
    }

    public AMapScheduleItemDao getAMapScheduleItemDao() {
        return this.aMapScheduleItemDao;
    }

    public APoiPoiDao getAPoiPoiDao() {
        return this.aPoiPoiDao;
    }

    public NetworkItemDao getNetworkItemDao() {
        return this.networkItemDao;
    }

    public MyAgendaDao getMyAgendaDao() {
        return this.myAgendaDao;
    }

    public MyAgendaFormDao getMyAgendaFormDao() {
        return this.myAgendaFormDao;
    }

    public MyAgendaGroupDao getMyAgendaGroupDao() {
        return this.myAgendaGroupDao;
    }

    public MyAgendaEventDao getMyAgendaEventDao() {
        return this.myAgendaEventDao;
    }

    /**
     * Callers may keep the returned reference. No method here replaces the DAO, so it stays valid
     * for as long as the session is in use.
     */
    public AccountDao getAccountDao() {
        return this.accountDao;
    }

    public LnsModuleDao getLnsModuleDao() {
        return this.lnsModuleDao;
    }

    public LnsStructureDao getLnsStructureDao() {
        return this.lnsStructureDao;
    }

    public LnsActionDao getLnsActionDao() {
        return this.lnsActionDao;
    }

    public LnsSectionDao getLnsSectionDao() {
        return this.lnsSectionDao;
    }

    public LnsFieldDescriptionDao getLnsFieldDescriptionDao() {
        return this.lnsFieldDescriptionDao;
    }

    public LnsEntityDao getLnsEntityDao() {
        return this.lnsEntityDao;
    }

    public LnsFieldDao getLnsFieldDao() {
        return this.lnsFieldDao;
    }

    public LnsCategoryDao getLnsCategoryDao() {
        return this.lnsCategoryDao;
    }

    public LnsSettingsDao getLnsSettingsDao() {
        return this.lnsSettingsDao;
    }

    /**
     * Returns the same object on every call. Using a DAO with a different identity scope type
     * would need a new session, because this field cannot be reassigned.
     */
    public MvLnsDao getMvLnsDao() {
        return this.mvLnsDao;
    }

    public MvLnsAudioNoteDao getMvLnsAudioNoteDao() {
        return this.mvLnsAudioNoteDao;
    }

    public MvLnsVideoNoteDao getMvLnsVideoNoteDao() {
        return this.mvLnsVideoNoteDao;
    }

    public MvLnsPhotoNoteDao getMvLnsPhotoNoteDao() {
        return this.mvLnsPhotoNoteDao;
    }

    public MvLnsAnnotationNoteDao getMvLnsAnnotationNoteDao() {
        return this.mvLnsAnnotationNoteDao;
    }

    public MvLnsWrittenNoteDao getMvLnsWrittenNoteDao() {
        return this.mvLnsWrittenNoteDao;
    }

    /**
     * The file object DAO appears in the constructor, clear() and deleteAllData(). Renaming or
     * removing the entity means editing all three places together with this getter.
     */
    public FileObjectDao getFileObjectDao() {
        return this.fileObjectDao;
    }

    public LnsSortDao getLnsSortDao() {
        return this.lnsSortDao;
    }

    public ALnsEntityCategoryDao getALnsEntityCategoryDao() {
        return this.aLnsEntityCategoryDao;
    }

    public DownloadDao getDownloadDao() {
        return this.downloadDao;
    }

    public PushNotificationDao getPushNotificationDao() {
        return this.pushNotificationDao;
    }

    public StartupDao getStartupDao() {
        return this.startupDao;
    }

    public ExternalEventDao getExternalEventDao() {
        return this.externalEventDao;
    }

    /**
     * Last getter. Each of the seventy DAO fields has exactly one getter, named after its DAO
     * class, and none of the getters creates, copies or checks anything.
     */
    public CommentDao getCommentDao() {
        return this.commentDao;
    }

}
