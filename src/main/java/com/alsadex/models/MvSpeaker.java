/*
 * Record linked to a Speaker that can be built from JSON (unknown keys are skipped) and passed
 * through an Android Parcel; as a Visit2 item its title is the linked Speaker's name. Fields and
 * DAO wiring live in MvSpeakerBase, and writeToParcel and the private Parcel constructor must stay
 * in step.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.Visit2;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvSpeaker extends MvSpeakerBase implements Visit2 {

	public MvSpeaker() {
		super();
	}

	public MvSpeaker(Long id) {
		super(id);
	}

	public MvSpeaker(Long id, Long evt_id, Integer note5, String noteA,
			String noteM, Boolean favorite, Boolean checked, Long entId) {
		super(id, evt_id, note5, noteA, noteM, favorite, checked, entId);
	}

	/**
	 * Returns 0 because no file descriptors are written into the Parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue keeps nulls for the boxed fields; this order, with entId third, is the order
		// the Parcel constructor reads back, so any change has to be made in both places.
		dest.writeValue(id);
		dest.writeValue(evt_id);
		dest.writeValue(entId);
		dest.writeValue(note5);
		dest.writeValue(noteA);
		dest.writeValue(noteM);
		dest.writeValue(favorite);
		dest.writeValue(checked);
	}

	/**
	 * Android uses this to rebuild instances from a Parcel and to allocate arrays of them.
	 */
	public static final Parcelable.Creator<MvSpeaker> CREATOR = new Parcelable.Creator<MvSpeaker>() {
		@Override
		public MvSpeaker createFromParcel(Parcel source) {
			return new MvSpeaker(source);
		}

		@Override
		public MvSpeaker[] newArray(int size) {
			return new MvSpeaker[size];
		}
	};

	/**
	 * Reads the values back in exactly the written order. The DAO session and the cached Speaker
	 * are not parcelled, so a rebuilt object is detached until __setDaoSession is called.
	 */
	private MvSpeaker(Parcel in) {
		final ClassLoader classLoader = getClass().getClassLoader();

		id = (Long) in.readValue(classLoader);
		evt_id = (Long) in.readValue(classLoader);
		entId = (Long) in.readValue(classLoader);
		note5 = (Integer) in.readValue(classLoader);
		noteA = (String) in.readValue(classLoader);
		noteM = (String) in.readValue(classLoader);
		favorite = (Boolean) in.readValue(classLoader);
		checked = (Boolean) in.readValue(classLoader);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alsadex.entities.Visit2#getTitle()
	 */
	@Override
	public String getTitle() {
		// Goes through the lazy getSpeaker lookup, so this throws DaoException when no session is
		// set and loads the Speaker keyed by entId on first use.
		return getSpeaker().getName();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alsadex.entities.Visit2#getDescriptions()
	 */
	@Override
	public String[] getDescriptions() {
		// Provides no description lines: callers get null, not an empty array.
		return null;
	}

}
