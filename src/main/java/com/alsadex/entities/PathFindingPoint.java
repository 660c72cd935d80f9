/*
 * Timestamped point wrapping an Android PointF, with label, title, description, PointType kind,
 * order number and the inherited GeolocType, parcelled field by field. The public constructor sets
 * only position and timestamp. writeToParcel and the package-private Parcel constructor must keep
 * the same eight-field order, and CREATOR feeds that constructor.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import android.graphics.PointF;

public class PathFindingPoint extends AbstractGeoloc
{
	protected PointF	point;
	protected long		timestamp;
	protected String	label;
	protected String	title;
	protected String	description;
	protected PointType	kind;
	protected long	    order;

	/**
	 * Label, title, description and kind stay null, order stays 0 and type stays normal until
	 * their setters run.
	 */
	public PathFindingPoint( float x, float y, long timestamp )
	{
		this.point = new PointF( x, y );
		this.timestamp = timestamp;
	}

	/**
	 * Returns the held PointF itself, so changing its x or y changes what getX and getY report.
	 */
	public PointF getPoint()
	{
		return point;
	}

	public long getOrder()
	{
		return order;
	}

	public void setOrder( long order )
	{
		this.order = order;
	}

	public PointType getKind()
	{
		return kind;
	}

	public void setKind( PointType kind )
	{
		this.kind = kind;
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	@Override
	public void setTitle( String title )
	{
		this.title = title;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	@Override
	public Float getX()
	{
		return point.x;
	}

	@Override
	public void setX( Float x )
	{
	}

	@Override
	public Float getY()
	{
		return point.y;
	}

	@Override
	public void setY( Float y )
	{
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
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		// Order is point, label, title, type, timestamp, description, kind, order. The Parcel
		// constructor reads in exactly this sequence, so reordering either side shifts every later
		// field.
		dest.writeParcelable( point, flags );
		dest.writeValue( label );
		dest.writeValue( title );
		dest.writeSerializable( type );
		dest.writeValue( Long.valueOf( timestamp ) );
		dest.writeValue( description );
		// kind goes through writeValue, so a null kind comes back as null.
		dest.writeValue( kind );
		dest.writeValue( Long.valueOf( order ) );
	}

	PathFindingPoint( Parcel in )
	{
		ClassLoader cl = getClass().getClassLoader();
		point = ( PointF ) in.readParcelable( PointF.class.getClassLoader() );
		label = ( String ) in.readValue( cl );
		title = ( String ) in.readValue( cl );
		type = ( GeolocType ) in.readSerializable();
		// The boxed Long is unboxed into the primitive field; writeToParcel always writes a
		// non-null Long here, as it does for order.
		timestamp = ( Long ) in.readValue( cl );
		description = ( String ) in.readValue( cl );
		kind = ( PointType ) in.readValue( cl );
		order = ( Long ) in.readValue( cl );
	}

	public static final Parcelable.Creator<PathFindingPoint>	CREATOR	= new Parcelable.Creator<PathFindingPoint>()
																		{
																			public PathFindingPoint createFromParcel( Parcel in )
																			{
																				return new PathFindingPoint( in );
																			}

																			public PathFindingPoint[] newArray( int size )
																			{
																				return new PathFindingPoint[size];
																			}
																		};

}
