/*
 * Kinds a PathFindingPoint can be tagged with through its kind field.
 */
package com.alsadex.entities;

public enum PointType
{
	POI,
	BOOTH
}
