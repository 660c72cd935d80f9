/*
 * Stores one plan's columns (image and thumbnail references, title, sizes, lod, maxzoom and scale,
 * origin, PF sizes, several string settings, 3D settings, a lat/lon box and two Short values) and
 * links the plan to a greenDAO session. Once __setDaoSession attaches a session, seven to-many
 * lists (booths, walls, POIs, exhibitors, schedule items, and start and end APoiPoi links) are
 * each queried by this plan's id on first access. Each list is cached until its reset method is
 * called. delete, update and refresh forward to PlanDao, and updateNotNull merges another plan's
 * non-null values and lists.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.AMapExhibitorDao;
import com.alsadex.dao.AMapPoiDao;
import com.alsadex.dao.AMapScheduleItemDao;
import com.alsadex.dao.APoiPoiDao;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.WallDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
abstract public class PlanBase extends AbstractPojo {

	/**
	 * Transient and excluded from JSON. After parsing or Java deserialization both stay null until
	 * __setDaoSession runs; meanwhile delete, update, refresh and any list getter without a cached
	 * list throw DaoException.
	 */
	@JsonIgnore
	protected transient DaoSession daoSession;
	@JsonIgnore
	protected transient PlanDao myDao;

	/**
	 * Column values are all boxed, so null marks an unset value, and updateNotNull relies on this
	 * to skip it.
	 */
	protected Long id;
	protected String img;
	protected String thumb;
	protected String title;
	protected Long sizeX;
	protected Long sizeY;
	protected Integer lod;
	protected Float maxzoom;
	protected Float scale;
	protected Float originX;
	protected Float originY;
	protected Float sizePfX;
	protected Float sizePfY;
	protected String border;
	protected String fill;
	protected String showname;
	protected String selection;
	protected String fillh;
	protected String fillMyv;
	protected Integer pfDir;
	protected Integer place;
	protected Float height3d;
	protected Boolean default3dActivated;
	protected Boolean latLonBoxExists;
	protected Double latLonBoxN;
	protected Double latLonBoxS;
	protected Double latLonBoxE;
	protected Double latLonBoxW;
	protected Double latLonBoxR;
	protected Double latLonBoxA;
	protected Short colorH;
	protected Short colorV;

	/**
	 * Relation caches: null means not yet loaded. JsonIgnore keeps them out of JSON, so they are
	 * filled by DAO queries or updateNotNull, not by parsing.
	 */
	@JsonIgnore
	protected List<Booth> boothList;
	@JsonIgnore
	protected List<Wall> wallList;
	@JsonIgnore
	protected List<AMapPoi> poi;
	@JsonIgnore
	protected List<AMapExhibitor> exhibitors;
	@JsonIgnore
	protected List<AMapScheduleItem> schedulers;
	/**
	 * Start and end links both come from the APoiPoi DAO but through different queries keyed on
	 * this plan's id, so each has its own cache.
	 */
	@JsonIgnore
	protected List<APoiPoi> endMaps;
	@JsonIgnore
	protected List<APoiPoi> startMaps;

	/**
	 * Leaves every field null, including the relation caches, so each list is queried on its first
	 * get.
	 */
	public PlanBase() {
	}

	public PlanBase(Long id) {
		this.id = id;
	}

	/**
	 * Assigns the 32 values positionally. Several neighbouring parameters share a type (Floats,
	 * Strings, Doubles), so a swapped argument still compiles and lands in the wrong field.
	 */
	public PlanBase(Long id, String img, String thumb, String title,
			Long sizeX, Long sizeY, Integer lod, Float maxzoom, Float scale,
			Float originX, Float originY, Float sizePfX, Float sizePfY,
			String border, String fill, String showname, String selection,
			String fillh, String fillMyv, Integer pfDir, Integer place,
			Float height3d, Boolean default3dActivated,
			Boolean latLonBoxExists, Double latLonBoxN, Double latLonBoxS,
			Double latLonBoxE, Double latLonBoxW, Double latLonBoxR,
			Double latLonBoxA, Short colorH, Short colorV) {
		this.id = id;
		this.img = img;
		this.thumb = thumb;
		this.title = title;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.lod = lod;
		this.maxzoom = maxzoom;
		this.scale = scale;
		this.originX = originX;
		this.originY = originY;
		this.sizePfX = sizePfX;
		this.sizePfY = sizePfY;
		this.border = border;
		this.fill = fill;
		this.showname = showname;
		this.selection = selection;
		this.fillh = fillh;
		this.fillMyv = fillMyv;
		this.pfDir = pfDir;
		this.place = place;
		this.height3d = height3d;
		this.default3dActivated = default3dActivated;
		this.latLonBoxExists = latLonBoxExists;
		this.latLonBoxN = latLonBoxN;
		this.latLonBoxS = latLonBoxS;
		this.latLonBoxE = latLonBoxE;
		this.latLonBoxW = latLonBoxW;
		this.latLonBoxR = latLonBoxR;
		this.latLonBoxA = latLonBoxA;
		this.colorH = colorH;
		this.colorV = colorV;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null detaches the plan: myDao becomes null too, while lists already cached stay
		// readable through their getters.
		myDao = daoSession != null ? daoSession.getPlanDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	/**
	 * Plan.toString returns this value directly.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getSizeX() {
		return sizeX;
	}

	public void setSizeX(Long sizeX) {
		this.sizeX = sizeX;
	}

	public Long getSizeY() {
		return sizeY;
	}

	public void setSizeY(Long sizeY) {
		this.sizeY = sizeY;
	}

	public Integer getLod() {
		return lod;
	}

	public void setLod(Integer lod) {
		this.lod = lod;
	}

	public Float getMaxzoom() {
		return maxzoom;
	}

	public void setMaxzoom(Float maxzoom) {
		this.maxzoom = maxzoom;
	}

	public Float getScale() {
		return scale;
	}

	public void setScale(Float scale) {
		this.scale = scale;
	}

	public Float getOriginX() {
		return originX;
	}

	public void setOriginX(Float originX) {
		this.originX = originX;
	}

	public Float getOriginY() {
		return originY;
	}

	public void setOriginY(Float originY) {
		this.originY = originY;
	}

	public Float getSizePfX() {
		return sizePfX;
	}

	public void setSizePfX(Float sizePfX) {
		this.sizePfX = sizePfX;
	}

	public Float getSizePfY() {
		return sizePfY;
	}

	public void setSizePfY(Float sizePfY) {
		this.sizePfY = sizePfY;
	}

	public String getBorder() {
		return border;
	}

	public void setBorder(String border) {
		this.border = border;
	}

	public String getFill() {
		return fill;
	}

	public void setFill(String fill) {
		this.fill = fill;
	}

	public String getShowname() {
		return showname;
	}

	public void setShowname(String showname) {
		this.showname = showname;
	}

	public String getSelection() {
		return selection;
	}

	public void setSelection(String selection) {
		this.selection = selection;
	}

	public String getFillh() {
		return fillh;
	}

	public void setFillh(String fillh) {
		this.fillh = fillh;
	}

	public String getFillMyv() {
		return fillMyv;
	}

	public void setFillMyv(String fillMyv) {
		this.fillMyv = fillMyv;
	}

	public Integer getPfDir() {
		return pfDir;
	}

	public void setPfDir(Integer pfDir) {
		this.pfDir = pfDir;
	}

	public Integer getPlace() {
		return place;
	}

	public void setPlace(Integer place) {
		this.place = place;
	}

	public Float getHeight3d() {
		return height3d;
	}

	public void setHeight3d(Float height3d) {
		this.height3d = height3d;
	}

	public Boolean getDefault3dActivated() {
		return default3dActivated;
	}

	public void setDefault3dActivated(Boolean default3dActivated) {
		this.default3dActivated = default3dActivated;
	}

	public Boolean getLatLonBoxExists() {
		return latLonBoxExists;
	}

	public void setLatLonBoxExists(Boolean latLonBoxExists) {
		this.latLonBoxExists = latLonBoxExists;
	}

	public Double getLatLonBoxN() {
		return latLonBoxN;
	}

	public void setLatLonBoxN(Double latLonBoxN) {
		this.latLonBoxN = latLonBoxN;
	}

	public Double getLatLonBoxS() {
		return latLonBoxS;
	}

	public void setLatLonBoxS(Double latLonBoxS) {
		this.latLonBoxS = latLonBoxS;
	}

	public Double getLatLonBoxE() {
		return latLonBoxE;
	}

	public void setLatLonBoxE(Double latLonBoxE) {
		this.latLonBoxE = latLonBoxE;
	}

	public Double getLatLonBoxW() {
		return latLonBoxW;
	}

	public void setLatLonBoxW(Double latLonBoxW) {
		this.latLonBoxW = latLonBoxW;
	}

	public Double getLatLonBoxR() {
		return latLonBoxR;
	}

	public void setLatLonBoxR(Double latLonBoxR) {
		this.latLonBoxR = latLonBoxR;
	}

	public Double getLatLonBoxA() {
		return latLonBoxA;
	}

	public void setLatLonBoxA(Double latLonBoxA) {
		this.latLonBoxA = latLonBoxA;
	}

	public Short getColorH() {
		return colorH;
	}

	public void setColorH(Short colorH) {
		this.colorH = colorH;
	}

	public Short getColorV() {
		return colorV;
	}

	public void setColorV(Short colorV) {
		this.colorV = colorV;
	}

	/** To-many relationship, resolved on first access (and after reset). */
	public synchronized List<Booth> getBoothList() {
		// Queries booths by this plan's id only while the cache is null; the method is
		// synchronized, so concurrent first calls on one instance do not both run the query. Later
		// calls return the same list even if id changes, until resetBoothList clears it.
		if (boothList == null) {
			if (daoSession == null) {
				// With no session an unloaded list cannot be produced, but a list that is already
				// cached is still returned without this check.
				throw new DaoException("Entity is detached from DAO context");
			}
			BoothDao targetDao = daoSession.getBoothDao();
			boothList = targetDao._queryPlan_BoothList(id);
		}
		return boothList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetBoothList() {
		// Only drops the cached list; the database is untouched and the next getBoothList queries
		// again.
		boothList = null;
	}

	/** To-many relationship, resolved on first access (and after reset). */
	public synchronized List<Wall> getWallList() {
		// Same lazy pattern as the booths, keyed by id through WallDao's plan query.
		if (wallList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			WallDao targetDao = daoSession.getWallDao();
			wallList = targetDao._queryPlan_WallList(id);
		}
		return wallList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetWallList() {
		wallList = null;
	}

	/** To-many relationship, resolved on first access (and after reset). */
	public synchronized List<AMapPoi> getPoi() {
		// Loads this plan's AMapPoi rows once by id and keeps them until resetPoi.
		if (poi == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AMapPoiDao targetDao = daoSession.getAMapPoiDao();
			poi = targetDao._queryPlan_Poi(id);
		}
		return poi;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetPoi() {
		poi = null;
	}

	/** To-many relationship, resolved on first access (and after reset). */
	public synchronized List<AMapExhibitor> getExhibitors() {
		// Loads the exhibitor links for this plan's id on first access; later calls skip the DAO.
		if (exhibitors == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AMapExhibitorDao targetDao = daoSession.getAMapExhibitorDao();
			exhibitors = targetDao._queryPlan_Exhibitors(id);
		}
		return exhibitors;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetExhibitors() {
		exhibitors = null;
	}

	/** To-many relationship, resolved on first access (and after reset). */
	public synchronized List<AMapScheduleItem> getSchedulers() {
		// Schedule-item links follow the same cache-until-reset rule, queried by id through
		// AMapScheduleItemDao.
		if (schedulers == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AMapScheduleItemDao targetDao = daoSession
					.getAMapScheduleItemDao();
			schedulers = targetDao._queryPlan_Schedulers(id);
		}
		return schedulers;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetSchedulers() {
		schedulers = null;
	}

	/** To-many relationship, resolved on first access (and after reset). */
	public synchronized List<APoiPoi> getEndMaps() {
		if (endMaps == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			APoiPoiDao targetDao = daoSession.getAPoiPoiDao();
			// Uses the end-map query of APoiPoiDao; the start-map getter below uses a separate
			// query and a separate cache.
			endMaps = targetDao._queryPlan_EndMaps(id);
		}
		return endMaps;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetEndMaps() {
		endMaps = null;
	}

	/** To-many relationship, resolved on first access (and after reset). */
	public synchronized List<APoiPoi> getStartMaps() {
		if (startMaps == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			APoiPoiDao targetDao = daoSession.getAPoiPoiDao();
			// Queried by this plan's id like the end maps, but it is cleared only by
			// resetStartMaps.
			startMaps = targetDao._queryPlan_StartMaps(id);
		}
		return startMaps;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetStartMaps() {
		startMaps = null;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// The cast requires the runtime object to be a Plan, the type PlanDao handles.
		myDao.delete((Plan) this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Needs an attached session; the cached relation lists are not passed on by this method.
		myDao.update((Plan) this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Rereads the columns through PlanDao. This method does not call any reset method, so the
		// cached relation lists stay as they were until they are reset.
		myDao.refresh((Plan) this);
	}

	public void updateNotNull(Plan plan) {
		// A self merge is skipped. Otherwise each scalar is copied only when the source value is
		// non-null, so a null never erases a value here: a null source title keeps this title,
		// while a source lod of 3 replaces this one.
		if (this != plan) {
			if (plan.id != null) {
				id = plan.id;
			}

			if (plan.img != null) {
				img = plan.img;
			}

			if (plan.thumb != null) {
				thumb = plan.thumb;
			}

			if (plan.title != null) {
				title = plan.title;
			}

			if (plan.sizeX != null) {
				sizeX = plan.sizeX;
			}

			if (plan.sizeY != null) {
				sizeY = plan.sizeY;
			}

			if (plan.lod != null) {
				lod = plan.lod;
			}

			if (plan.maxzoom != null) {
				maxzoom = plan.maxzoom;
			}

			if (plan.scale != null) {
				scale = plan.scale;
			}

			if (plan.originX != null) {
				originX = plan.originX;
			}

			if (plan.originY != null) {
				originY = plan.originY;
			}

			if (plan.sizePfX != null) {
				sizePfX = plan.sizePfX;
			}

			if (plan.sizePfY != null) {
				sizePfY = plan.sizePfY;
			}

			if (plan.border != null) {
				border = plan.border;
			}

			if (plan.fill != null) {
				fill = plan.fill;
			}

			if (plan.showname != null) {
				showname = plan.showname;
			}

			if (plan.selection != null) {
				selection = plan.selection;
			}

			if (plan.fillh != null) {
				fillh = plan.fillh;
			}

			if (plan.fillMyv != null) {
				fillMyv = plan.fillMyv;
			}

			if (plan.pfDir != null) {
				pfDir = plan.pfDir;
			}

			if (plan.place != null) {
				place = plan.place;
			}

			if (plan.height3d != null) {
				height3d = plan.height3d;
			}

			if (plan.default3dActivated != null) {
				default3dActivated = plan.default3dActivated;
			}

			if (plan.latLonBoxExists != null) {
				latLonBoxExists = plan.latLonBoxExists;
			}

			if (plan.latLonBoxN != null) {
				latLonBoxN = plan.latLonBoxN;
			}

			if (plan.latLonBoxS != null) {
				latLonBoxS = plan.latLonBoxS;
			}

			if (plan.latLonBoxE != null) {
				latLonBoxE = plan.latLonBoxE;
			}

			if (plan.latLonBoxW != null) {
				latLonBoxW = plan.latLonBoxW;
			}

			if (plan.latLonBoxR != null) {
				latLonBoxR = plan.latLonBoxR;
			}

			if (plan.latLonBoxA != null) {
				latLonBoxA = plan.latLonBoxA;
			}

			if (plan.colorH != null) {
				colorH = plan.colorH;
			}

			if (plan.colorV != null) {
				colorV = plan.colorV;
			}

			// Each relation getter on the source may run its DAO query, so a detached source with
			// an unloaded list throws DaoException. The second call returns the cached list, and
			// this plan keeps that same list object rather than a copy, so later changes to the
			// list show in both plans.
			if (plan.getBoothList() != null) {
				boothList = plan.getBoothList();
			}

			if (plan.getWallList() != null) {
				wallList = plan.getWallList();
			}

			if (plan.getPoi() != null) {
				poi = plan.getPoi();
			}

			if (plan.getExhibitors() != null) {
				exhibitors = plan.getExhibitors();
			}

			if (plan.getSchedulers() != null) {
				schedulers = plan.getSchedulers();
			}

			if (plan.getEndMaps() != null) {
				endMaps = plan.getEndMaps();
			}

			if (plan.getStartMaps() != null) {
				startMaps = plan.getStartMaps();
			}

		}

	}

	/**
	 * Does nothing; a plan needs no preparation before it is saved.
	 */
	public void onBeforeSave() {
	}

}
