package com.alsadex.common.geo.location;

/**
 * A position on the plan: fractions of the plan's width and height from its top left corner, and
 * the fix's accuracy as a fraction of the plan's width.
 */
public class LocationUpdate {

    public final double relativeX;
    public final double relativeY;
    public final float accuracy;

    public LocationUpdate(double relativeX, double relativeY, float accuracy) {
        this.relativeX = relativeX;
        this.relativeY = relativeY;
        this.accuracy = accuracy;
    }

    @Override
    public String toString() {
        return relativeX + ";" + relativeY + " (+/- " + accuracy + ")";
    }
}
