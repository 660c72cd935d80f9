/*
 * Holds a geographic box, given by its four edges, together with its rotation and altitude, and
 * builds one from a Plan's optional box values.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.models.Plan;

public class LatLonBox {
	
	public double east, north, south, west, rotation, altitude;
	
	/**
	 * Arguments run north, south, east, west, unlike the field declaration order, so callers must
	 * match this order.
	 */
	public LatLonBox(double north, double south, double east, double west, double rotation, double altitude) {
		this.east = east;
		this.north = north;
		this.south = south;
		this.west = west;
		this.rotation = rotation;
		this.altitude = altitude;
	}

	public static LatLonBox fromPlan(Plan p) {
		Double e = p.getLatLonBoxE();
		Double w = p.getLatLonBoxW();
		Double n = p.getLatLonBoxN();
		Double s = p.getLatLonBoxS();
		Double r = p.getLatLonBoxR();
		Double a = p.getLatLonBoxA();
		
		// Null when any edge is missing; a missing rotation or altitude counts as 0.
		return (e == null || w == null || n == null || s == null)
				? null
				: new LatLonBox(n, s, e, w, r != null ? r : 0, a != null ? a : 0);
	}
	
}
