/*
 * Date paired with an integer count, parcelled as two values. writeToParcel writes the date, then
 * the boxed count, and the Parcel constructor reads them back in that order through CREATOR.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ScheduleDate extends AbstractPojo
{
	private Date	date;
	private int	count;

	public ScheduleDate()
	{
	}

	public ScheduleDate( Date date, int count )
	{
		this.date = date;
		this.count = count;
	}

	public Date getDate()
	{
		return date;
	}

	/**
	 * Returns epoch milliseconds and needs a date set: the no-argument constructor leaves it null,
	 * and this call would then throw NullPointerException.
	 */
	public long getTimeMillis()
	{
		return date.getTime();
	}

	@Override
    public int describeContents()
	{
		return 0;
	}

	@Override
    public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeValue( date );
		dest.writeValue( Integer.valueOf( count ) );
	}

	ScheduleDate( Parcel in )
	{
		date = ( Date ) in.readValue( getClass().getClassLoader() );
		// writeToParcel always writes the count as a non-null Integer, so the unboxing here
		// succeeds for parcels it produced.
		count = ( ( Integer ) in.readValue( getClass().getClassLoader() ) ).intValue();
	}

	public static final Parcelable.Creator<ScheduleDate>	CREATOR	= new Parcelable.Creator<ScheduleDate>()
																	{
																		public ScheduleDate createFromParcel( Parcel in )
																		{
																			return new ScheduleDate( in );
																		}

																		public ScheduleDate[] newArray( int size )
																		{
																			return new ScheduleDate[size];
																		}
																	};
}
