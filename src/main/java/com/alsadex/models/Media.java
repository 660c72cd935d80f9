/*
 * Media entity that adds constructors over MediaBase and overrides describeContents and
 * writeToParcel; describeContents reports no special objects such as file descriptors.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Media extends MediaBase {
    public Media() {
        super();
    }

    public Media(Long id) {
        super(id);
    }

    public Media(Long id, Long evtId, String name, String mediaUrl, String type, String mimeType, Integer position) {
        super(id, evtId, name, mediaUrl, type, mimeType, position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
