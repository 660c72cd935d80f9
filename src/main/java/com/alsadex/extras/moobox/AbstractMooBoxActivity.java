/*
 * Base activity that can open MooBoxActivity from accelerometer movement. On phones with MooBox
 * enabled it listens to the accelerometer while resumed and passes y-axis readings to
 * TapStateMonitor as begin and tap signals; TapStateMonitor decides whether the box opens.
 * Registration in onResume and removal in onPause limit readings to the time the activity is in
 * the foreground.
 */
package com.alsadex.extras.moobox;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alsadex.Application;
import com.alsadex.common.state.TapStateMonitor;
import com.alsadex.util2.DeviceUtils;

public class AbstractMooBoxActivity extends FragmentActivity implements SensorEventListener
{

	private float[]			gravity;
	private float[]			geomagnetic;
	private static final float[]	rotationMatrix = new float[9];
	private static final float[]	inclinationMatrix = new float[9];
	private static final float[]	orientation = new float[3];
	private SensorManager	sensorManager;
	private Sensor			sensor;

	public AbstractMooBoxActivity()
	{
		gravity = new float[3];
		geomagnetic = new float[3];
	}

	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// On tablets, or when MooBox is off, sensorManager stays null, and onResume and onPause
		// then skip all sensor work.
		if ( !DeviceUtils.isTablet() && Application.getInstance().isMooBoxActivated() )
		{
			sensorManager = ( SensorManager ) getSystemService( SENSOR_SERVICE );
			if ( sensorManager != null )
			{
				sensor = sensorManager.getDefaultSensor( Sensor.TYPE_ACCELEROMETER );
			}
		}
	}

	protected void onResume()
	{
		super.onResume();
		if ( sensorManager != null && sensor != null )
			sensorManager.registerListener( this, sensor, SensorManager.SENSOR_DELAY_NORMAL );
	}

	protected void onPause()
	{
		super.onPause();
		if ( sensorManager != null )
			sensorManager.unregisterListener( this );
	}

	public void onSensorChanged( SensorEvent event )
	{
		if ( event.sensor.getType() == Sensor.TYPE_ACCELEROMETER )
		{
			// The y axis runs along the long side of the device in portrait. Held upright it reads
			// about 9.8 m/s², and a value below 0 means the top edge points downward.
			float y = event.values[1];
			if(y < 0 )
			{
				TapStateMonitor.getInstance().beginHandling();
			} else if ( y > 7f )
			{
				// Readings from 0 to 7 do nothing; above 7, MooBoxActivity starts only when onTap
				// returns true.
				if(TapStateMonitor.getInstance().onTap())
				{
					Intent intent = new Intent(this, MooBoxActivity.class);
					startActivity(intent);
				}
			}
		}
	}

	public void onAccuracyChanged( Sensor sensor1, int accuracy )
	{
	}
}
