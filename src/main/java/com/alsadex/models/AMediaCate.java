/*
 * Concrete entity built on its base class that holds parent, child and other ids, and overrides
 * describeContents to report no special Parcel contents.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AMediaCate extends AMediaCateBase {

  public AMediaCate() {
  }

  public AMediaCate(Long id) {
    super(id);
  }

  public AMediaCate(Long id, Long parentId, Long childId, Long otherId) {
    super(id, parentId, childId, otherId);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

  }

}
