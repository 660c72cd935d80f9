/*
 * Caches the current event's InfoEvent, its single Info row and its partners sorted by name, all
 * read from the current DAO session. The module's title, subtitle, header, footer, text sections
 * and map position all come from that cache. The constructor fills the cache through reload().
 * getInstance builds one shared instance with double-checked locking, and resetInstance drops it
 * so the next getInstance loads fresh data. Most getters read the cached fields directly. Only
 * setPlaceholderImage and the coordinate getters reload when infoEvent is still null, and the
 * start and end dates are read from the DAO on every call.
 */
package com.alsadex.repository;

import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.common.image.ImageLoader;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoDao;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.dao.PartnerDao;
import com.alsadex.models.Info;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Partner;

import de.greenrobot.dao.query.LazyList;

import java.util.Date;
import java.util.TimeZone;

public class EventInfoModel extends ModuleProvider {
	
	private static volatile EventInfoModel instance = null;
	
	/**
	 * Null when no InfoEvent row has the current event id; getters that don't reload first
	 * dereference it directly.
	 */
	private InfoEvent infoEvent;
	private Info info;
	private LazyList<Partner> partners;
	
	public static EventInfoModel getInstance() {
		if (needsInstance(instance)) {
		     synchronized (EventInfoModel.class) {
		         if (needsInstance(instance)) {
		             instance = new EventInfoModel();

		         }
		     }
		 }
		 return instance;
	}
	
	protected EventInfoModel() {
		reload();
	}
	
	public static String getKey() {
		return "info";
	}
	
	@Override
	public String getModuleKey() {
		return getKey();
	}
	
	/**
	 * Replaces all three cached values for whatever event is current at call time, so call it
	 * after the current event changes.
	 */
	public void reload() {
		DaoSession currentSession = Application.getInstance().getCurrentSession();
		InfoDao infoDao = currentSession.getInfoDao();
		InfoEventDao infoEventDao = currentSession.getInfoEventDao();
		PartnerDao partnerDao = currentSession.getPartnerDao();

		infoEvent = infoEventDao.load(Application.getInstance().getCurrentEventId());
		info = infoDao.queryBuilder().where(InfoDao.Properties.Evt_id.eq(Application.getInstance().getCurrentEventId())).unique();
		// Uncached lazy list: entities are read from the open cursor on each access instead of
		// being kept in memory.
		partners = partnerDao.queryBuilder().where(PartnerDao.Properties.Evt_id.eq(Application.getInstance().getCurrentEventId())).orderAsc(PartnerDao.Properties.Name).listLazyUncached();
	}
	
	public boolean hasDescription() {
		// An empty description counts as absent, the same as a null Info or a null text.
		return info != null && info.getDesc()!=null && info.getDesc().length()>0;
	}
	
	public boolean hasAccess() {
		return info != null && info.getAccess()!=null && info.getAccess().length()>0;
	}
	
	public boolean hasPartners() {
		return partners!=null && partners.size()>0;
	}
	
	@Override
	public void setPlaceholderImage(ImageView placeholder) {
		// Retries the load once before use, since the icon comes from infoEvent.
		if(infoEvent == null) reload();
		ImageLoader loader = new ImageLoader();
		loader.load(placeholder, infoEvent.getIcon(), com.alsadex.update.ImageSize.Icon);
	}
	
	@Override
	public String getTitle() {
		return getEventName();
	}
	
	public String getEventName() {
		return infoEvent.getName();
	}
	
	@Override
	public String getSubtitle() {
		TimeZone gmtZone = TimeZone.getTimeZone("GMT");
		// Start and end are formatted against GMT rather than the device's time zone.
		return com.alsadex.util2.DateUtils2.formatDateRange(infoEvent.getStart(), infoEvent.getEnd(), gmtZone);
	}
	
	@Override
	public String getHeader() {
		return infoEvent.getVenue();
	}
	
	@Override
	public String getFooter() {
		return infoEvent.getPlacesScreen();
	}
	
	public String getDescription() {
		// Falls back to an empty string only when the Info row is missing; a null text inside an
		// existing row is returned as null.
		return info==null? "" : info.getDesc();
	}
	
	public CharSequence getDescriptionName() {
		return info==null? "" : info.getDescname();
	}
	
	public CharSequence getAccessName() {
		return info==null? "" : info.getAccessname();
	}
	
	public CharSequence getPartnersName() {
		return info==null? "" : info.getPartnersname();
	}
	
	public String getAccess() {
		return info==null? "" : info.getAccess();
	}
	
	public float getLatitude() {
		if(infoEvent == null) reload();
		// A missing latitude is reported as 0f rather than null.
		return infoEvent.getLat() == null ? 0f : infoEvent.getLat().floatValue();
	}
	
	public float getLongitude() {
		if(infoEvent == null) reload();
		return infoEvent.getLgt() == null ? 0f : infoEvent.getLgt().floatValue();
	}
	
	public LazyList<Partner> getPartners() {
		return partners;
	}

	public static void resetInstance() {
		instance = null;
	}
	
	public String getCompleteAddress() {
		return infoEvent.getCompleteAddress();
	}
	
	public Date getStartDate() {
		// Loads the event again instead of using the cached infoEvent, so the date reflects the
		// current event even if the cache was built for another one.
		return Application.getInstance().getCurrentSession().getInfoEventDao().load(Application.getInstance().getCurrentEventId()).getStart();
	}
	
	public Date getEndDate() {
		return Application.getInstance().getCurrentSession().getInfoEventDao().load(Application.getInstance().getCurrentEventId()).getEnd();
	}
}
