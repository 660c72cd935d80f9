/*
 * Map marker that places a schedule item on a plan; coordinates and relations come from the base
 * class, and the title is the schedule item's location.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AMapScheduleItem extends AMapScheduleItemBase {

  public AMapScheduleItem() {
  }

  public AMapScheduleItem(Long id) {
    super(id);
  }

  public AMapScheduleItem(Long id, Long mapId, Long schId, Float x, Float y) {
    super(id, mapId, schId, x, y);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  @Override
  public void setTitle(String title) {

  }

  @Override
  public String getTitle() {
    // getScheduler caches by schId, so the second call reuses the loaded item; a detached entity
    // with nothing cached throws DaoException here.
    return getScheduler() != null ? getScheduler().getLocation() : null;
  }

  @Override
  public void setDescription(String description) {

  }

  @Override
  public String getDescription() {
    return null;
  }

}
