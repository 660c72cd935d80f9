/*
 * Point with float coordinates, title, description and GeolocType that can travel through an
 * Android Parcel. writeToParcel and the Parcel constructor handle the same five fields in the same
 * order, and CREATOR is how the framework rebuilds instances. The Parcel constructor is the only
 * constructor, and the boxed Float accessors wrap primitive fields.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Geoloc extends AbstractGeoloc implements Parcelable, Serializable
{
	private float	posX;
	private float	posY;
	private String	title;
	private String	description;
	
	public Geoloc( Parcel in )
	{
		posX = in.readFloat();
		posY = in.readFloat();
		setTitle( in.readString() );
		description = in.readString();
		// writeToParcel writes null when no type is set
		String typeName = in.readString();
		// valueOf throws IllegalArgumentException if the name matches no GeolocType constant; a
		// null name leaves the type null instead of the parent's default of normal.
		type = typeName == null ? null : GeolocType.valueOf( typeName );
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		// Field order here must match the Parcel constructor: x, y, title, description, type name.
		dest.writeFloat( posX );
		dest.writeFloat( posY );
		dest.writeString( title );
		dest.writeString( description );
		dest.writeString( type == null ? null : type.name() );
	}

	@Override
	public Float getX()
	{
		return posX;
	}

	@Override
	public void setX( Float x1 )
	{
		// The argument is unboxed, so a null Float throws NullPointerException; the same holds for
		// setY.
		posX = x1.floatValue();
	}

	@Override
	public Float getY()
	{
		return posY;
	}

	@Override
	public void setY( Float y1 )
	{
		posY = y1.floatValue();
	}

	@Override
	public void setTitle( String title )
	{
		this.title = title;
	}

	@Override
	public String getTitle()
	{
		return this.title;
	}

	@Override
    public void setDescription( String description )
	{
		this.description = description;
	}

	@Override
    public String getDescription()
	{
		return description;
	}

	@Override
    public void setType( GeolocType type )
	{
		this.type = type;
	}

	@Override
    public GeolocType getType()
	{
		return type;
	}

	public static final Parcelable.Creator<Geoloc>	CREATOR	= new Parcelable.Creator<Geoloc>()
															{
																public Geoloc createFromParcel( Parcel in )
																{
																	return new Geoloc( in );
																}

																public Geoloc[] newArray( int size )
																{
																	return new Geoloc[size];
																}
															};
}
