/*
 * Poi entity with three text values that is built from JSON with unknown keys ignored; its
 * constructors forward the id and texts to PoiBase.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Poi extends PoiBase {

	public Poi() {
		super();
	}

	public Poi(Long id) {
		super(id);
	}

	public Poi(Long id, String text1, String text2, String text3) {
		super(id, text1, text2, text3);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
