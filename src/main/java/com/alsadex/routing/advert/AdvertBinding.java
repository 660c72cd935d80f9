/*
 * Serializable holder pairing an advert with its configuration. Both fields stay null until set,
 * and AdvertDispatcher reads only the advert.
 */
package com.alsadex.routing.advert;

import com.alsadex.models.Advert;
import com.alsadex.models.AdvertCfg;

import java.io.Serializable;

public class AdvertBinding implements Serializable {
	private Advert advert;
	private AdvertCfg advertCfg;
	public Advert getAdvert() {
		return advert;
	}
	public void setAdvert(Advert advert) {
		this.advert = advert;
	}
	public AdvertCfg getAdvertCfg() {
		return advertCfg;
	}
	public void setAdvertCfg(AdvertCfg advertCfg) {
		this.advertCfg = advertCfg;
	}
}
