/*
 * Concrete pair entity whose constructors hand their arguments straight to APoiPoiBase, with
 * describeContents reporting no special parcel contents.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APoiPoi extends APoiPoiBase {

	public APoiPoi() {
		super();
	}

	public APoiPoi(Long id) {
		super(id);
	}

	public APoiPoi(Long id, Long poiStart, Long mapStart, Long poiEnd, Long mapEnd, Float dist) {
		super(id, poiStart, mapStart, poiEnd, mapEnd, dist);
	}
	
	/**
	 * Zero means no file descriptors are among the parcelled contents.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
