/*
 * Wall entity that turns its stored points string into a list of 2D points; its parceling methods
 * are empty.
 */
package com.alsadex.models;

import android.graphics.PointF;
import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.util2.StringUtils;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Wall extends WallBase {

    public Wall() {
    }

    public Wall(Long id) {
        super(id);
    }

    public Wall(Long id, String points, Long mapId) {
        super(id, points, mapId);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Pairs are separated by semicolons and coordinates by commas. For example, "10,20;30,40"
     * splits into "10,20" and "30,40", giving two PointF values built from the first two parsed
     * numbers of each pair. points must not be null.
     */
    public ArrayList<PointF> getListPoints() {
        ArrayList<PointF> points = new ArrayList<PointF>();

        String[] roomsStr = this.points.split(";");
        for (int i = 0; i < roomsStr.length; i++) {
            float[] point = StringUtils.parseFloats(roomsStr[i].split(","));
            points.add(new PointF(point[0],point[1]));
        }
        return points;
    }
}
