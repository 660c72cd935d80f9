package com.alsadex.entities;

/**
 * Role of a map point: a plain point, the two ends of a route, or the points where a route leaves
 * a map (nextStep) and enters the following one (prevStep).
 */
public enum GeolocType
{
	normal,
	start,
	end,
	prevStep,
	nextStep
}
