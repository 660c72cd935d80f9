/*
 * Map marker that places an exhibitor on a plan; coordinates and relations come from the base
 * class, and the title is read from the linked exhibitor.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AMapExhibitor extends AMapExhibitorBase {

  public AMapExhibitor() {
  }

  public AMapExhibitor(Long id) {
    super(id);
  }

  public AMapExhibitor(Long id, Long mapId, Long exhId, Float x, Float y) {
    super(id, mapId, exhId, x, y);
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
    // getExhibitor caches by exhId, so the second call reuses the loaded object; a detached entity
    // with nothing cached throws DaoException here.
    return getExhibitor() != null ? getExhibitor().getName() : null;
  }

  @Override
  public void setDescription(String description) {

  }

  @Override
  public String getDescription() {
    return null;
  }

}
