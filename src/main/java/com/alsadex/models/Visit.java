/*
 * Visit entity that makes VisitBase Parcelable. writeToParcel emits its nine fields in a fixed
 * order, and the private Parcel constructor, reached through CREATOR, reads them back in the same
 * order, so the two must be edited together.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Visit extends VisitBase {
	
	public static final Parcelable.Creator<Visit> CREATOR = new Parcelable.Creator<Visit>() {
		public Visit createFromParcel(Parcel source) {
			return new Visit(source);
		}

		public Visit[] newArray(int size) {
			return new Visit[size];
		}
	};
	
	public Visit() {}

	public Visit(Long id) {
		super(id);
	}

	public Visit(Long id, Long evt_id, Boolean networking, Boolean report, String mailtxt,
			Boolean mailbtn, String cniltxt, String driver, String connectMsg) {
		super(id, evt_id, networking, report, mailtxt, mailbtn, cniltxt, driver, connectMsg);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue records a type tag for each value, so null Booleans and Strings come back as
		// null rather than as defaults.
		dest.writeValue(id);
		dest.writeValue(evt_id);
		dest.writeValue(networking);
		dest.writeValue(report);
		dest.writeValue(mailtxt);
		dest.writeValue(mailbtn);
		dest.writeValue(cniltxt);
		dest.writeValue(driver);
		dest.writeValue(connectMsg);
	}

	private Visit(Parcel in) {
		// Each cast must match the type written at the same position; a mismatch throws
		// ClassCastException.
		final ClassLoader classLoader = getClass().getClassLoader();
		this.id = (Long) in.readValue(classLoader);
		this.evt_id = (Long) in.readValue(classLoader);
		this.networking = (Boolean) in.readValue(classLoader);
		this.report = (Boolean) in.readValue(classLoader);
		this.mailtxt = (String) in.readValue(classLoader);
		this.mailbtn = (Boolean) in.readValue(classLoader);
		this.cniltxt = (String) in.readValue(classLoader);
		this.driver = (String) in.readValue(classLoader);
		this.connectMsg = (String) in.readValue(classLoader);
	}
}
