/*
 * Concrete booth entity over BoothBase that adds getBoundingBox, which turns the innerbox string
 * into an Android RectF; its Parcelable methods write nothing.
 */
package com.alsadex.models;

import android.graphics.RectF;
import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Booth extends BoothBase {

	public Booth() {}

	public Booth(Long id) {
		super(id);
	}

	public Booth(Long id, String name, String pts, String innerbox, Boolean colors_activated, Short colors_border, Short colors_text, Short colors_bg, Short colors_bgselected, String maps, Long mapId) {
		super(id, name, pts, innerbox, colors_activated, colors_border, colors_text, colors_bg, colors_bgselected, maps, mapId);
	}
	
	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel out, int flag) { }	
	

	/** Parses innerbox ("x,y;w,h") into a rectangle, or returns null if it can't be parsed. */
	public RectF getBoundingBox() {
		
		RectF box = null;
		
		try {
			
			// Expects "x,y;w,h". A null innerbox, a missing part or a non-number throws inside the
			// try and leaves box null. For example, "10,20;30,40" gives left 10, top 20, right 40
			// and bottom 60.
			String[] xysplit = innerbox.split(";");
			
			String[] txy = xysplit[0].split(",");
			String[] whsize = xysplit[1].split(",");
			
			float tx = Float.parseFloat(txy[0]);
			float ty = Float.parseFloat(txy[1]);
			float bx = Float.parseFloat(whsize[0])+tx;
			float by = Float.parseFloat(whsize[1])+ty;
			
			box = new RectF(tx, ty, bx, by);
			
		} catch (Exception e) {}

		
		return box;
	}	
	
	
}
