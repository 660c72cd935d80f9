/*
 * Handles a tap on an advert: it dispatches the advert for the current event, records a click
 * stat, then sends a tracking hit. The advert and its config are wrapped once in an AdvertBinding
 * at construction, and that same binding is reused on every click.
 */
package com.alsadex.common.actions;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.routing.AdvertDispatcher;
import com.alsadex.routing.advert.AdvertBinding;
import com.alsadex.repository.StatsRepository;
import com.alsadex.models.Advert;
import com.alsadex.models.AdvertCfg;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.Orientation;

/**
 * Click listener which dispatches an advert, saves a click stat and tracks
 * the click
 */
public class AdvertClickListener implements View.OnClickListener {

    private AdvertBinding advertInfo;
    private Activity activity;
	private String screenTag;

    public AdvertClickListener(Activity activity, Advert advert, AdvertCfg advertCfg, String xitiContext) {
        this.advertInfo = new AdvertBinding();
        this.advertInfo.setAdvert(advert);
        this.advertInfo.setAdvertCfg(advertCfg);
        this.activity = activity;
        this.screenTag = xitiContext;
    }
    
    @Override
    public void onClick(View v) {
    	// All three steps share one try block, so an exception while dispatching skips both the
    	// stat and the tracking, and the error is only logged, never rethrown to the view.
    	try {
    		// Dispatch Advertising
    		AdvertDispatcher dispatcher = new AdvertDispatcher(activity, Application.getInstance().getCurrentEventId());
            dispatcher.dispatchAdvert(advertInfo);
            // save stat for advert
            StatsRepository.getInstance().saveStat("ADVERTC", advertInfo.getAdvert().getId() + "__" + advertInfo.getAdvertCfg().getMod());
            
            openAdvert(advertInfo.getAdvert());
		} catch (Exception e) {
			Log.e("AdvertClickListener", "Advert click handling failed", e);
		}
    }
    
    /**
     * Sends the tracking hit under the screen tag passed in as xitiContext, with a portrait flag
     * read from the device orientation at the moment of the click.
     */
    public void openAdvert(Advert advert) {
        XitiTracker tracker = XitiTracker.getInstance(activity);
        tracker.trackAd(screenTag, false, DeviceUtils.getOrientation() == Orientation.Portrait, advert.getName(), advert.getTargettype(), advert.getTarget());
      }
}
