/*
 * Exhibitor–category link entity that Jackson reads with unknown properties ignored and that
 * Android can pass in a Parcel.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AExhibCate extends AExhibCateBase {

	public AExhibCate() {
		super();
	}

	public AExhibCate(Long id) {
		super(id);
	}

	public AExhibCate(Long id, Long evt_id, Long exhId, Long cateId) {
		super(id, evt_id, exhId, cateId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the four ids in a fixed order, which the Parcel constructor must read back in the
	 * same order; writeValue also carries null ids.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(this.id);
		dest.writeValue(this.evt_id);
		dest.writeValue(this.exhId);
		dest.writeValue(this.cateId);
	}

	/**
	 * Android's Parcelable mechanism looks up this public static CREATOR field to rebuild
	 * instances.
	 */
	public static final Parcelable.Creator<AExhibCate> CREATOR = new Parcelable.Creator<AExhibCate>() {
		@Override
		public AExhibCate createFromParcel(Parcel source) {
			return new AExhibCate(source);
		}

		@Override
		public AExhibCate[] newArray(int size) {
			return new AExhibCate[size];
		}
	};

	private AExhibCate(Parcel in) {
		this.id = (Long) in.readValue(getClass().getClassLoader());
		this.evt_id = (Long) in.readValue(getClass().getClassLoader());
		this.exhId = (Long) in.readValue(getClass().getClassLoader());
		this.cateId = (Long) in.readValue(getClass().getClassLoader());
	}

}
