package com.alsadex.common.compass;

/**
 * Receives the device's heading from a CompassSensor.
 */
public interface CompassListener {

    /**
     * @param radiansAngle azimuth from magnetic north, clockwise, in radians
     */
    public void onHeadingChanged(float radiansAngle);
}
