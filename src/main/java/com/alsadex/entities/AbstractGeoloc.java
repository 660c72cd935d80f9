/*
 * Base for placeable items: subclasses keep their own X/Y coordinates, title and description
 * behind these abstract accessors, while this class holds the shared GeolocType.
 */
package com.alsadex.entities;

public abstract class AbstractGeoloc extends AbstractPojo
{
	/**
	 * New instances start as normal; subclass Parcel constructors overwrite it and may leave it
	 * null.
	 */
	protected GeolocType	type	= GeolocType.normal;

	public void setType( GeolocType type )
	{
		this.type = type;
	}

	public GeolocType getType()
	{
		return type;
	}

	public abstract Float getX();
	public abstract Float getY();

	public abstract void setX( Float x );
	public abstract void setY( Float y );

	public abstract void setTitle( String identifier );
	public abstract String getTitle();

	public abstract void setDescription( String description );
	public abstract String getDescription();
}
