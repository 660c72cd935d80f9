package com.alsadex.common.geo.location;

/**
 * Receives the user's position on a plan from a LocationProvider.
 */
public interface LocationListener {

    public void onPositionChanged(LocationUpdate location);

    /**
     * The position cannot be had, or lies outside the plan.
     */
    public void onLocationUnavailable();
}
