/*
 * Exhibitor–product link entity whose constructors forward to AExhibProductBase. It is read from
 * JSON with unknown properties ignored and can be passed in an Android Parcel.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AExhibProduct extends AExhibProductBase {

    public AExhibProduct() {
        super();
    }

    public AExhibProduct(Long id) {
        super(id);
    }

    public AExhibProduct(Long id, Long evt_id, Long exhId, Long pdtId) {
        super(id, evt_id, exhId, pdtId);
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order id, evt_id, exhId, pdtId is the wire format. The Parcel constructor below
		// reads exactly this sequence, so both must change together.
		dest.writeValue(this.id);
		dest.writeValue(this.evt_id);
		dest.writeValue(this.exhId);
		dest.writeValue(this.pdtId);
	}
	
	public static final Parcelable.Creator<AExhibProduct> CREATOR = new Parcelable.Creator<AExhibProduct>() {
		@Override
		public AExhibProduct createFromParcel(Parcel source) {
			return new AExhibProduct(source);
		}

		@Override
		public AExhibProduct[] newArray(int size) {
			return new AExhibProduct[size];
		}
	};

	private AExhibProduct(Parcel in) {
		// Each value is read back as a Long or null using this class's class loader.
		this.id = (Long) in.readValue(getClass().getClassLoader());
		this.evt_id = (Long) in.readValue(getClass().getClassLoader());
		this.exhId = (Long) in.readValue(getClass().getClassLoader());
		this.pdtId = (Long) in.readValue(getClass().getClassLoader());
	}
    
}
