/*
 * Makes a product category transferable between Android components by writing its six column
 * fields to a Parcel and rebuilding it through CREATOR. The DAO session, cached parent and child
 * and product lists are not written, so a rebuilt instance is detached and its relation getters
 * throw DaoException.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryProduct extends com.alsadex.models.CategoryProductBase
{
	public static final Parcelable.Creator<CategoryProduct> CREATOR = new Parcelable.Creator<CategoryProduct>() {
		public CategoryProduct createFromParcel(Parcel source) {
			return new CategoryProduct(source);
		}

		public CategoryProduct[] newArray(int size) {
			return new CategoryProduct[size];
		}
	};

	public CategoryProduct() {
		super();
	}

	public CategoryProduct(Long id) {
		super(id);
	}

	public CategoryProduct(Long id, String name, String count, Integer prio,
			Long evt_id, Long parentId) {
		super(id, name, count, prio, evt_id, parentId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Write order must match the read order in the Parcel constructor; writeValue tags each
		// value with its type, so a null field comes back as null.
		dest.writeValue(this.id);
		dest.writeValue(this.name);
		dest.writeValue(this.count);
		dest.writeValue(this.prio);
		dest.writeValue(this.evt_id);
		dest.writeValue(this.parentId);
	}

	private CategoryProduct(Parcel source) {
		ClassLoader classLoader= this.getClass().getClassLoader();
		this.id = (Long)source.readValue(classLoader);
		this.name = (String)source.readValue(classLoader);
		// count is a String in this class, so the cast must be String; casting to any other type
		// fails with ClassCastException.
		this.count = (String)source.readValue(classLoader);
		this.prio = (Integer)source.readValue(classLoader);
		this.evt_id = (Long)source.readValue(classLoader);
		this.parentId = (Long)source.readValue(classLoader);
	}
}
