/*
 * Concrete media category entity that forwards its constructors to CategoryMediaBase;
 * describeContents returns 0 and writeToParcel writes nothing to the Parcel.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryMedia extends CategoryMediaBase {

	public CategoryMedia() {}

	public CategoryMedia(Long id) {
		super(id);
	}

	public CategoryMedia(Long id, String name, Integer count, Integer prio, Long evt_id, Long parentId) {
		super(id, name, count, prio, evt_id, parentId);
	}
	
	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel out, int flag) { }	
}
