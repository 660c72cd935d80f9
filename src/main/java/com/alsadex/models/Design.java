/*
 * Carries a design record of thirteen field values across Android component boundaries by writing
 * them to a Parcel and restoring them through CREATOR. The long public constructor passes every
 * value to the superclass, while the private Parcel constructor assigns the inherited fields
 * directly, so the two must stay in step with the superclass's fields.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Design extends com.alsadex.models.DesignBase
{
	/**
	 * Android reads this static CREATOR field to rebuild Design objects; newArray only allocates,
	 * leaving every slot null.
	 */
	public static final Parcelable.Creator<Design> CREATOR = new Parcelable.Creator<Design>() {
		public Design createFromParcel(Parcel source) {
			return new Design(source);
		}

		public Design[] newArray(int size) {
			return new Design[size];
		}
	};

	public Design() {
		super();
	}

	public Design(Long id) {
		super(id);
	}

	public Design(Long id, String hbgColor, String htxtColor, String ctxtColor,
			String cbgColor, String cbgImage, String coddColor,
			String cevenColor, String chColor, String cselColor, Long evt_id,
			Long mod_id, Integer type) {
		super(id, hbgColor, htxtColor, ctxtColor, cbgColor, cbgImage,
				coddColor, cevenColor, chColor, cselColor, evt_id, mod_id, type);
	}

	/**
	 * Returns 0 because no file descriptors are written to the Parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The ten String fields sit between id and evt_id; inserting or reordering a write without
		// the same change in the Parcel constructor shifts every later value and breaks its cast.
		dest.writeValue(this.id);
		dest.writeValue(this.hbgColor);
		dest.writeValue(this.htxtColor);
		dest.writeValue(this.ctxtColor);
		dest.writeValue(this.cbgColor);
		dest.writeValue(this.cbgImage);
		dest.writeValue(this.coddColor);
		dest.writeValue(this.cevenColor);
		dest.writeValue(this.chColor);
		dest.writeValue(this.cselColor);
		dest.writeValue(this.evt_id);
		dest.writeValue(this.mod_id);
		dest.writeValue(this.type);
	}

	private Design(Parcel source) {
		ClassLoader classLoader= this.getClass().getClassLoader();
		// Each cast mirrors the written type: Long for id, evt_id and mod_id, Integer for type,
		// String for the rest.
		this.id = (Long)source.readValue(classLoader);
		this.hbgColor = (String)source.readValue(classLoader);
		this.htxtColor = (String)source.readValue(classLoader);
		this.ctxtColor = (String)source.readValue(classLoader);
		this.cbgColor = (String)source.readValue(classLoader);
		this.cbgImage = (String)source.readValue(classLoader);
		this.coddColor = (String)source.readValue(classLoader);
		this.cevenColor = (String)source.readValue(classLoader);
		this.chColor = (String)source.readValue(classLoader);
		this.cselColor = (String)source.readValue(classLoader);
		this.evt_id = (Long)source.readValue(classLoader);
		this.mod_id = (Long)source.readValue(classLoader);
		this.type = (Integer)source.readValue(classLoader);
	}
}
