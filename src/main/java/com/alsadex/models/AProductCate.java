/*
 * Concrete product-to-category link that can be sent through an Android Parcel. writeToParcel
 * writes id, evt_id, pdtId and cateId, and CREATOR rebuilds the object by reading them back in the
 * same order through the private constructor.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AProductCate extends AProductCateBase {

	public AProductCate() {
		super();
	}

	public AProductCate(Long id) {
		super(id);
	}

	public AProductCate(Long id, Long evt_id, Long pdtId, Long cateId) {
		super(id, evt_id, pdtId, cateId);
	}
	
	public static final Parcelable.Creator<AProductCate> CREATOR = new Creator<AProductCate>() {

		@Override
		public AProductCate createFromParcel(Parcel source) {
			return new AProductCate(source);
		}

		@Override
		public AProductCate[] newArray(int size) {
			return new AProductCate[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue tags each Long, so a null id is written and read back as null; the order here
		// must match the reads below.
		dest.writeValue(this.id);
		dest.writeValue(this.evt_id);
		dest.writeValue(this.pdtId);
		dest.writeValue(this.cateId);
	}

	/**
	 * An entity rebuilt from a parcel has no DAO session, so it stays detached until
	 * __setDaoSession is called.
	 */
	private AProductCate(Parcel parcel) {
		ClassLoader classloader = this.getClass().getClassLoader();
		id = (Long)parcel.readValue(classloader);
		evt_id = (Long)parcel.readValue(classloader);
		pdtId = (Long)parcel.readValue(classloader);
		cateId = (Long)parcel.readValue(classloader);
	}
}
