/*
 * Concrete booth–exhibitor link entity. Its constructors forward to ABoothExhibBase, and Jackson
 * ignores unknown JSON properties when reading it.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ABoothExhib extends ABoothExhibBase {

	public ABoothExhib() {
		super();
	}

	public ABoothExhib(Long id) {
		super(id);
	}

	public ABoothExhib(Long id, Long boothId, Long exhId) {
		super(id, boothId, exhId);
	}

	/**
	 * Reports no special Parcel contents such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
