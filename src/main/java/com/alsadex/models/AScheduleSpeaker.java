/*
 * Concrete schedule-to-speaker link that can pass through an Android Parcel. writeToParcel writes
 * id, evt_id, schId and spkId, and CREATOR rebuilds the object through the private constructor,
 * which reads the four values back in that same order.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AScheduleSpeaker extends AScheduleSpeakerBase {

	public AScheduleSpeaker() {
		super();
	}

	public AScheduleSpeaker(Long id) {
		super(id);
	}

	public AScheduleSpeaker(Long id, Long evt_id, Long schId, Long spkId) {
		super(id, evt_id, schId, spkId);
	}
	
	public static final Parcelable.Creator<AScheduleSpeaker> CREATOR = new Creator<AScheduleSpeaker>() {

		@Override
		public AScheduleSpeaker createFromParcel(Parcel source) {
			return new AScheduleSpeaker(source);
		}

		@Override
		public AScheduleSpeaker[] newArray(int size) {
			return new AScheduleSpeaker[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each Long is written with a type tag, so nulls come back as null; this order must stay
		// equal to the read order below.
		dest.writeValue(this.id);
		dest.writeValue(this.evt_id);
		dest.writeValue(this.schId);
		dest.writeValue(this.spkId);
	}

	/**
	 * The same class loader is fetched for each read. The rebuilt object carries no DAO session
	 * state from this constructor.
	 */
	private AScheduleSpeaker(Parcel parcel) {
		id = (Long)parcel.readValue(getClass().getClassLoader());
		evt_id = (Long)parcel.readValue(getClass().getClassLoader());
		schId = (Long)parcel.readValue(getClass().getClassLoader());
		spkId = (Long)parcel.readValue(getClass().getClassLoader());
	}
	
}
