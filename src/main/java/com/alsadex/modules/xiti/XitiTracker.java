/*
 * Passes page views, clicks, adverts and named values to j and c_2 objects, but only when the
 * current event has both its "xtsd_" and "xtsite_" keys in shared preferences. Each tracking
 * method recreates statsSender from those keys, fills a fresh c_2 and ends with its b() call. Page
 * and click labels join the non-blank subsections and the final name with "::" after stripAccents.
 * The singleton keeps its first caller's application context, and every call overwrites
 * statsSender. sendOfflineStats is gated by a network check instead of isConfigured.
 */
package com.alsadex.modules.xiti;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.a.c_2;
import com.a.e;
import com.a.j;
import com.a.k;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.logging.core.Logger;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.Product;
import com.alsadex.models.ScheduleItem;
import com.alsadex.models.Speaker;
import com.alsadex.util2.StringUtils;

public class XitiTracker {
	/**
	 * volatile makes the instance written under the lock visible to threads that read it without
	 * locking.
	 */
	private static volatile XitiTracker instance;
	
	 private j statsSender;
	 private Context context;
	
	/**
	 * Only the first caller's application context is stored. Contexts passed on later calls are ignored for
	 * the life of the instance.
	 */
	public static XitiTracker getInstance(Context context){
		// Double-checked locking: the outer test skips the lock once the instance exists, and the
		// inner test stops two racing threads from each building one.
		if(instance == null){
			synchronized (XitiTracker.class) {
				if(instance == null){
					instance = new XitiTracker(context);
				}
			}
		}
		return instance;
	}
	
	private XitiTracker(Context context){
		this.context = context.getApplicationContext();
	}

	public void trackPage(String siteSection, String pageName){
		// Shorter overloads pass null for each missing subsection down to the five-argument form.
		trackPage(siteSection, null, pageName);
	}
	
	public void trackPage(String siteSection,String siteSubSection1, String pageName){
		trackPage(siteSection, siteSubSection1, null, pageName);
	}
	
	public void trackPage(String siteSection, String siteSubSection1, String siteSubSection2, String pageName){
		trackPage(siteSection, siteSubSection1, siteSubSection2, null, pageName);
	}

	public void trackPage(String siteSection, String siteSubSection1,
			String siteSubSection2, String siteSubSection3, String pageName) {
		if(isConfigured()){
			// The keys are read on each call, so switching event takes effect on the next tracked
			// page.
			statsSender = j.a(context, getDomainKey(), getSiteKey(), siteSection);
			
			statsSender.a(k.OfflineModeRequired);
			
			c_2 requestTag = new c_2();
			
			requestTag.b(siteSection);
			
			// Label example: subsections "News", blank and "Top" with page "List" give
			// "News::Top::List". A blank subsection adds no separator.
			String fullPage = "";
			
			if(!StringUtils.isAllBlank(siteSubSection1)){				
				fullPage += StringUtils.stripAccents(siteSubSection1)+"::";
			}
			
			if(!StringUtils.isAllBlank(siteSubSection2)){				
				fullPage += StringUtils.stripAccents(siteSubSection2)+"::";
			}
			
			if(!StringUtils.isAllBlank(siteSubSection3)){				
				fullPage += StringUtils.stripAccents(siteSubSection3)+"::";
			}
			
			fullPage += StringUtils.stripAccents(pageName);
			
			requestTag.c(fullPage);
			requestTag.b();
			Logger.debug("Envoie d'une stat page Xiti");
		}
	}

	public void trackClick(String siteSection,  String siteSubSection1,  String siteSubSection2, String action, e callback) {
		trackClick(siteSection, siteSubSection1, siteSubSection2, null, action, callback);
	}
	
	public void trackClick(String siteSection, String siteSubSection1,
			String siteSubSection2, String siteSubSection3, String action, e callback) {
		if(isConfigured()){
			statsSender = j.a(context, getDomainKey(), getSiteKey(), siteSection);
			
			statsSender.a(k.OfflineModeRequired);
			
			c_2 requestTag = new c_2();
			
			String fullPage = "";
			
			if(!StringUtils.isAllBlank(siteSubSection1)){				
				fullPage += StringUtils.stripAccents(siteSubSection1)+"::";
			}
			
			if(!StringUtils.isAllBlank(siteSubSection2)){				
				fullPage += StringUtils.stripAccents(siteSubSection2)+"::";
			}
			
			if(!StringUtils.isAllBlank(siteSubSection3)){				
				fullPage += StringUtils.stripAccents(siteSubSection3)+"::";
			}
			
			fullPage += StringUtils.stripAccents(action);
			
			// Unlike trackPage, the section, label and callback go to the request in one call.
			requestTag.a(siteSection, fullPage, callback);
			requestTag.b();
			Logger.debug("Envoie d'une stat click Xiti");
		}
	}
	
	public void trackAd(String activity, boolean isClick, boolean isAndroidPhone, String adName, String adType, String adTypeId){
		if(isConfigured()){
			statsSender = j.a(context, getDomainKey(), getSiteKey(), activity);
			
			statsSender.a(k.OfflineModeRequired);
			
			c_2 requestTag = new c_2();
			
			// Advert requests set the fixed section "16" on the request, while the sender is
			// created with the activity name.
			requestTag.b("16");
			
			// Each value below is wrapped in brackets: the size is "[768x100]" for phones and
			// "[1024x66]" otherwise. The target label comes from resolveLabel, so an exhibitor
			// advert with id "12" gets that exhibitor's name in brackets.
			String size;
			if(isAndroidPhone){
				size = "[768x100]";
			}else{
				size = "[1024x66]";
			}
			
			requestTag.a(
					isClick, 
					false, 
					"["+adType+"]", 
					"["+resolveLabel(adType, adTypeId)+"]", 
					"", 
					size, 
					"["+activity+"]", 
					"", 
					"["+StringUtils.stripAccents(adName)+"]", 
					"");
			requestTag.b();
			Logger.debug("Envoie d'une stat pub Xiti");	
		}
	}
	
	public void trackValue(String name, int value){
		if(isConfigured()){
			statsSender = j.a(context, getDomainKey(), getSiteKey(), "14");
			
			statsSender.a(k.OfflineModeRequired);
			
			c_2 requestTag = new c_2();

			requestTag.b("14");
			// The int goes in as its decimal string, so 7 becomes "7"; "14" is used for both the
			// sender and the request.
			requestTag.a(name, String.valueOf(value));
			requestTag.b();
		}
	}
	
	public static boolean isConfigured(){
		// Both keys are read on every call; with event id 42 they are "xtsd_42" and "xtsite_42",
		// and both must be non-blank.
		return StringUtils.isAllNotBlank(
				Application.getInstance().getPrefs().getString("xtsd_"+Application.getInstance().getCurrentEventId(), null),
				Application.getInstance().getPrefs().getString("xtsite_"+Application.getInstance().getCurrentEventId(), null));
	}
	
	private String getDomainKey(){
		// Falls back to an empty string when unset; the track methods reach it only after
		// isConfigured has passed.
		return Application.getInstance().getPrefs().getString("xtsd_"+Application.getInstance().getCurrentEventId(), "");
	}
	
	private String getSiteKey(){
		return Application.getInstance().getPrefs().getString("xtsite_"+Application.getInstance().getCurrentEventId(), "");
	}
	
	public void sendOfflineStats(){
		// isConfigured is not checked on this path, so unset keys reach j as empty strings.
		if(isOnlineForSending()){
			Logger.debug("Envoie des stats offline");
			j sender = j.a(context, getDomainKey(), getSiteKey());
			j.a();
			sender.a(sender.b());
		}
	}
	
	// Sends only over wifi or over a mobile network that is neither GPRS nor unknown
	protected boolean isOnlineForSending() {
		boolean isOnline = false;
		boolean isGoodOnline = false;
		boolean isWifi = false;
		boolean isGoodWifi = false;
		ConnectivityManager cm =
		(ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			isOnline = true;
	
			if (netInfo.getType() == ConnectivityManager.TYPE_WIFI){
				isGoodOnline = false;
				isGoodWifi = true;
			}				
			else {
				isGoodOnline = true;
				isGoodWifi = false;
				// With no break, GPRS continues into the UNKNOWN case. Both cases only clear
				// isGoodOnline, so the outcome is the same.
				switch (netInfo.getSubtype()){
				case TelephonyManager.NETWORK_TYPE_GPRS:
					isGoodOnline = false;
	
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					isGoodOnline = false;
				}
			}             
		}        
		// Wifi returns true through isWifi and a mobile link such as LTE through isOnline. GPRS,
		// an unknown subtype or no active network returns false.
		isWifi = (isOnline && isGoodWifi);
		isOnline = (isOnline && isGoodOnline);
		return isWifi || isOnline;
	}

	protected String resolveLabel(String adType, String adTypeId) {
		// Maps the advert's target to a readable name. "url" gives the link's authority.
		// Exhibitor, scheduler, speaker and product each load their record by numeric id and pass
		// its name through stripAccents. "menu" gives "1", and other types or a missing record
		// give an empty string.
		String result = "";
		DaoSession dao = Application.getInstance().getCurrentSession();
		try{
			if(adType.equals("url")){
				result = Uri.parse(adTypeId).getAuthority();
			}else if(adType.equals("exhibitor")){
				Exhibitor exhibitor = dao.getExhibitorDao().load(Long.parseLong(adTypeId));
				result = exhibitor != null ? StringUtils.stripAccents(exhibitor.getName()) : "";
			}else if(adType.equals("scheduler")){
				ScheduleItem scheduleItem = dao.getScheduleItemDao().load(Long.parseLong(adTypeId));
				result = scheduleItem != null ? StringUtils.stripAccents(scheduleItem.getName()) : "";
			}else if(adType.equals("speaker")){
				Speaker speaker = dao.getSpeakerDao().load(Long.parseLong(adTypeId));
				result = speaker != null ? StringUtils.stripAccents(speaker.getName()) : "";
			}else if(adType.equals("product")){
				Product product = dao.getProductDao().load(Long.parseLong(adTypeId));
				result = product != null ? StringUtils.stripAccents(product.getName()) : "";
			}else if(adType.equals("menu")){
				result = "1";
			}
		}catch(Exception e){
			Logger.warn("Xiti error: %s", e.getMessage());
			return "";
		}
		// A null or whitespace-only result, such as a URL with no authority, becomes an empty
		// string.
		if(result != null && result.trim().length() != 0){
			return result;
		}
		return "";
	}
}
