/*
 * Stat entity on top of StatBase with Parcelable method stubs; Jackson ignores unknown JSON
 * properties, and writeToParcel writes no fields.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Stat extends StatBase {
	
	public Stat() {}

	public Stat(Long id) {
		super(id);
	}

	public Stat(Long id, Long evt_id, String tableFrom, String date) {
		super(id, evt_id, tableFrom, date);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
	
}
