/*
 * Thin subclass of MyAgendaGroupBase whose constructors forward an id and title to the base class;
 * unknown JSON properties are ignored when parsing.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAgendaGroup extends MyAgendaGroupBase {

	public MyAgendaGroup() {
		super();
	}

	public MyAgendaGroup(Long id) {
		super(id);
	}

	public MyAgendaGroup(Long id, String title) {
		super(id, title);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
