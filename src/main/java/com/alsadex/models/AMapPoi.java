/*
 * Map marker tying a point of interest to a plan, with coordinates parsed from a comma-separated
 * position string and a bitmap kept only in memory. writeToParcel and the private Parcel
 * constructor handle the same four fields in the same order.
 */
package com.alsadex.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AMapPoi extends AMapPoiBase {

  private Bitmap mDrawable;

  public AMapPoi() {
  }

  public AMapPoi(Long id) {
    super(id);
  }

  public AMapPoi(Long id, String position, Long poiId, Long mapId) {
    super(id, position, poiId, mapId);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

    // The write order must match the reads in the Parcel constructor; the bitmap is not written,
    // so it is null after unparceling.
    dest.writeValue(this.id);
    dest.writeValue(this.position);
    dest.writeValue(this.poiId);
    dest.writeValue(this.mapId);
  }

  public static final Parcelable.Creator<AMapPoi> CREATOR = new Parcelable.Creator<AMapPoi>() {
    @Override
    public AMapPoi createFromParcel(final Parcel source) {
      return new AMapPoi(source);
    }

    @Override
    public AMapPoi[] newArray(final int size) {
      return new AMapPoi[size];
    }
  };

  private AMapPoi(final Parcel in) {

    final ClassLoader classLoader = getClass().getClassLoader();
    // readValue returns boxed objects, so null fields survive the round trip.
    this.id = (Long) in.readValue(classLoader);
    this.position = (String) in.readValue(classLoader);
    this.poiId = (Long) in.readValue(classLoader);
    this.mapId = (Long) in.readValue(classLoader);
  }

  @Override
  public void setX(Float x) {
  }

  @Override
  public void setY(Float y) {
  }

  @Override
  public void setTitle(String title) {
  }

  @Override
  public void setDescription(String description) {
  }

  @Override
  public String getTitle() {
    return null;
  }

  @Override
  public String getDescription() {
    return null;
  }

  @Override
  public Float getX() {
    // position must look like "x,y", e.g. "12.5,40" gives x 12.5 and y 40.0; a null or comma-less
    // position throws.
    return Float.parseFloat(position.split(",")[0]);
  }

  @Override
  public Float getY() {
    return Float.parseFloat(position.split(",")[1]);
  }

  public Bitmap getBitmap() {
    return mDrawable;
  }

  public void setBitmap(final Bitmap drawable) {
    this.mDrawable = drawable;
  }

}
