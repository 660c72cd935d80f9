/*
 * Concrete schedule-to-category link that can pass through an Android Parcel. writeToParcel writes
 * id, evt_id, schId and cateId, and CREATOR rebuilds the object through the private constructor,
 * which reads them back in that same order.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AScheduleCate extends AScheduleCateBase {

	public AScheduleCate() {
		super();
	}

	public AScheduleCate(Long id) {
		super(id);
	}

	public AScheduleCate(Long id, Long evt_id, Long schId, Long cateId) {
		super(id, evt_id, schId, cateId);
	}
	
	public static final Parcelable.Creator<AScheduleCate> CREATOR = new Creator<AScheduleCate>() {

		@Override
		public AScheduleCate createFromParcel(Parcel source) {
			return new AScheduleCate(source);
		}

		@Override
		public AScheduleCate[] newArray(int size) {
			return new AScheduleCate[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue records a type tag per value, so null ids survive the round trip; reordering
		// these writes would swap fields on read.
		dest.writeValue(id);
		dest.writeValue(evt_id);
		dest.writeValue(schId);
		dest.writeValue(cateId);
	}

	/**
	 * The rebuilt entity has no DAO session and stays detached until __setDaoSession is called.
	 */
	private AScheduleCate(Parcel parcel) {
		ClassLoader classLoader = getClass().getClassLoader();
		id = (Long)parcel.readValue(classLoader);
		evt_id = (Long)parcel.readValue(classLoader);
		schId = (Long)parcel.readValue(classLoader);
		cateId = (Long)parcel.readValue(classLoader);
	}
}
