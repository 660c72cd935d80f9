/*
 * Makes a scheduler category transferable between Android components by flattening its six column
 * fields into a Parcel and reading them back through CREATOR. The DAO session and the lazily
 * loaded parent, children and scheduler lists are not written, so an unparcelled instance starts
 * detached until a session is set again.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryScheduler extends com.alsadex.models.CategorySchedulerBase
{
	public static final Parcelable.Creator<CategoryScheduler> CREATOR = new Parcelable.Creator<CategoryScheduler>() {
		public CategoryScheduler createFromParcel(Parcel source) {
			return new CategoryScheduler(source);
		}

		public CategoryScheduler[] newArray(int size) {
			return new CategoryScheduler[size];
		}
	};

	public CategoryScheduler() {
		super();
	}

	public CategoryScheduler(Long id) {
		super(id);
	}

	public CategoryScheduler(Long id, String name, Integer count,
			Integer prio, Long evt_id, Long parentId) {
		super(id, name, count, prio, evt_id, parentId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Fixed sequence of id, name, count, prio, evt_id, parentId; a new field has to go in at
		// the same position here and in the Parcel constructor, or every later value is read into
		// the wrong field.
		dest.writeValue(this.id);
		dest.writeValue(this.name);
		dest.writeValue(this.count);
		dest.writeValue(this.prio);
		dest.writeValue(this.evt_id);
		dest.writeValue(this.parentId);
	}

	private CategoryScheduler(Parcel source) {
		ClassLoader classLoader= this.getClass().getClassLoader();
		this.id = (Long)source.readValue(classLoader);
		this.name = (String)source.readValue(classLoader);
		// count is an Integer here, unlike CategoryProduct, so the value reads back as Integer; a
		// null that was written also reads back as null and passes the cast.
		this.count = (Integer)source.readValue(classLoader);
		this.prio = (Integer)source.readValue(classLoader);
		this.evt_id = (Long)source.readValue(classLoader);
		this.parentId = (Long)source.readValue(classLoader);
	}
}
