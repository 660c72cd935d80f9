/*
 * Category entity over CategoryExhibBase that can travel through an Android Parcel. writeToParcel
 * writes six boxed fields, and CREATOR rebuilds an instance through the private Parcel
 * constructor, which reads the fields back in the same order.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryExhib extends CategoryExhibBase {

	public CategoryExhib() {}

	public CategoryExhib(Long id) {
		super(id);
	}

	public CategoryExhib(Long id, String name, Integer count, Integer prio, Long evt_id, Long parentId) {
		super(id, name, count, prio, evt_id, parentId);
	}
	
	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel out, int flag) {
		
		// writeValue keeps each boxed type and accepts null. The write order id, name, count,
		// evt_id, parentId, prio must match the reads in the Parcel constructor.
		out.writeValue(id);
		out.writeValue(name);
		out.writeValue(count);
		out.writeValue(evt_id);
		out.writeValue(parentId);
		out.writeValue(prio);

	}

	public static final Parcelable.Creator<CategoryExhib> CREATOR = new Parcelable.Creator<CategoryExhib>() {
		
		@Override
		public CategoryExhib createFromParcel(Parcel in) {
			return new CategoryExhib(in);
		}

		@Override
		public CategoryExhib[] newArray(int size) {
			return new CategoryExhib[size];
		}
	};
	
	private CategoryExhib(Parcel in) {
		
        // This class loader is passed to readValue for rebuilding each value.
        ClassLoader cl = getClass().getClassLoader();

        id = (Long)in.readValue(cl);
        name = (String)in.readValue(cl);
        count = (Integer)in.readValue(cl);
        evt_id = (Long)in.readValue(cl);
        parentId = (Long)in.readValue(cl);
        prio = (Integer)in.readValue(cl);
                
	}	
}
