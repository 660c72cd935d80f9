/*
 * Concrete advert configuration entity that forwards its constructors to AdvertCfgBase and
 * supplies describeContents returning 0 and a writeToParcel that writes nothing.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdvertCfg extends AdvertCfgBase {

	public AdvertCfg() {}

	public AdvertCfg(Long id) {
		super(id);
	}

	public AdvertCfg(Long id, Long evt_id, String mod, Integer rotate, String loc, String adv) {
		super(id, evt_id, mod, rotate, loc, adv);
	}
	
	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel out, int flag) { }	
}
