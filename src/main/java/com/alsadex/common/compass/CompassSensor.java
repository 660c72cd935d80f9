/*
 * Turns accelerometer and magnetometer readings into a compass heading for one listener. start
 * stores the listener, clears the flags that record a reading from each sensor, and registers for
 * both sensors at UI rate. Each sensor event copies its three values into the matching buffer.
 * Once both buffers hold a reading, a rotation matrix and orientation are worked out and the
 * azimuth is passed on. stop unregisters and drops the listener, so events that still arrive
 * afterwards report nothing.
 */
package com.alsadex.common.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Heading of the device from its accelerometer and magnetic field sensors. A device without them
 * reports nothing.
 */
public class CompassSensor implements SensorEventListener {

    private final SensorManager sensorManager;
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];
    private boolean hasGravity;
    private boolean hasGeomagnetic;
    private CompassListener listener;

    public CompassSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start(CompassListener listener) {
        this.listener = listener;
        // The flags are reset so that a heading is worked out only from readings taken after this
        // start, never from stale values of an earlier run.
        hasGravity = hasGeomagnetic = false;
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are registered only when both exist; with either one missing no events
        // arrive and the listener is never called.
        if (accelerometer != null && magnetic != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        // getRotationMatrix returns false when the readings cannot give a matrix (for example in
        // free fall), and then no heading is sent.
        if (hasGravity && hasGeomagnetic && listener != null
                && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            SensorManager.getOrientation(rotation, orientation);
            // orientation[0] is the azimuth, between -π and π radians.
            listener.onHeadingChanged(orientation[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
