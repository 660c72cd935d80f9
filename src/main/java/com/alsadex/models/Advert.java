/*
 * Concrete advert entity that forwards its constructors to AdvertBase, supplies describeContents
 * returning 0 and a writeToParcel that writes nothing, and declares TYPE_BOT as 0 and TYPE_TOP as
 * 1.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Advert extends AdvertBase {

	public Advert() {}

	public Advert(Long id) {
		super(id);
	}

	public Advert(Long id, Long evt_id, String mod, String img, String url, Integer type, String loc) {
		super(id, evt_id, mod, img, url, type, loc);
	}
	
	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel out, int flag) { }	
	
	public static final int TYPE_BOT          = 0;
	public static final int TYPE_TOP          = 1;
}
