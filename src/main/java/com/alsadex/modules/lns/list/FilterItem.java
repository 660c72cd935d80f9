/*
 * Holds one navigation filter built from a string array, compares filters by value and subKey, and
 * can travel through a Parcel. Adapters show its label through toString.
 */
package com.alsadex.modules.lns.list;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterItem implements Parcelable
{
    private String value;
    private String label;
    private String subKey;
    private boolean selected;

	/**
	 * Fields are filled by position: value, label, subKey, then selected. A shorter array leaves
	 * the rest null or false, and a null array leaves every field unset. Example:
	 * {"category","Food","7"} gives subKey "7" and selected false.
	 */
	public FilterItem(String[] parts) {
		if (parts != null) {
			if (parts.length > 0)
				this.value = parts[0];
			if (parts.length > 1)
				this.label = parts[1];
			if (parts.length > 2)
				this.subKey = parts[2];
			if (parts.length > 3)
				this.selected = "true".equals(parts[3]);
		}
	}
	
	@Override
	public String toString() {
		return label;
	}
	
	public String getValue() {
		return value;
	}
	
	public String getLabel() {
		return label;
	}
	
	public String getSubKey() {
		return subKey;
	}

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		} else if (value == null) {
			return false;
		} else if (object instanceof FilterItem) {
			return this.value.equals(((FilterItem) object).getValue()) && 
					((((FilterItem) object).getSubKey() == null 
						&& subKey == null) || 
					(subKey != null && subKey.equals(((FilterItem) object).getSubKey())));
		} else if (object instanceof String) {
			return object.equals(this.value);
		} else {
			return false;
		}
	}
	
	
	/* Parcelable methods */
	
	
	protected FilterItem(Parcel in) {
		value = in.readString();
		label = in.readString();
		subKey = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(value);
		dest.writeString(label);
		dest.writeString(subKey);
	}
	/**
	 * Parcelable factory that Android uses to rebuild single items and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<FilterItem> CREATOR = new Parcelable.Creator<FilterItem>() {
	    @Override
	    public FilterItem createFromParcel(Parcel in) {
	        return createItem(in);
	    }

	    @Override
	    public FilterItem[] newArray(int size) {
	        return createItems(size);
	    }

        public FilterItem createItem(Parcel in) {
            return new FilterItem(in);
        }

        public FilterItem[] createItems(int size) {
            return new FilterItem[size];
        }

	};
}
