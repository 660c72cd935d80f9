/*
 * Feeds each touch to a scale detector and a gesture detector, then handles two-finger rotation
 * and tilt itself. twoFingers, set when a second finger goes down, turns one-finger panning off
 * and rotation on. lastAngle and lastMidY hold the previous two-finger sample, so each move
 * applies only the change since then. Lifting the last finger, or a cancel, resets the view and
 * reports idle.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Turns touches on the map into camera moves: a tap selects, one finger pans, a pinch zooms, two
 * fingers turning rotate, and in 3D two fingers dragged up or down tilt. When the last finger
 * lifts, the view is put back within bounds.
 */
class TouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {

    private final MapGLSurfaceView mapView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private boolean mode3D;

    private double lastAngle;
    private float lastMidY;
    private boolean twoFingers;

    TouchListener(MapGLSurfaceView mapView) {
        this.mapView = mapView;
        gestureDetector = new GestureDetector(mapView.getContext(), this);
        scaleDetector = new ScaleGestureDetector(mapView.getContext(), this);
    }

    public void setMode3D(boolean mode3D) {
        this.mode3D = mode3D;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event before the switch, so pinch zoom and taps run alongside
        // the rotation code.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a two-finger gesture, and the baseline is taken
                // here so the first move does not jump.
                if (event.getPointerCount() == 2) {
                    twoFingers = true;
                    lastAngle = angle(event);
                    lastMidY = (event.getY(0) + event.getY(1)) / 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers && event.getPointerCount() >= 2) {
                    double angle = angle(event);
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    // Rotates around the midpoint by the change in radians: fingers at (0,0) and
                    // (100,100) give pi/4, and moving the second to (0,100) gives pi/2, so pi/4 is
                    // applied.
                    mapView.rotate(new PointF((event.getX(0) + event.getX(1)) / 2, midY), angle - lastAngle);
                    if (mode3D) {
                        // The vertical drift of the midpoint, in pixels since the last move,
                        // drives the tilt.
                        mapView.setTilt(midY - lastMidY);
                    }
                    lastAngle = angle;
                    lastMidY = midY;
                }
                // Every move asks for a redraw, whether one finger or two.
                mapView.requestRedraw(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                twoFingers = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                twoFingers = false;
                mapView.resetView();
                mapView.onIdle();
                break;
        }
        return true;
    }

    private static double angle(MotionEvent event) {
        return Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        mapView.handleTap(e);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Panning stops while two fingers are down, so rotating does not also drag the map.
        if (!twoFingers) {
            mapView.pan(e2, distanceX, distanceY);
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        mapView.zoom(new PointF(detector.getFocusX(), detector.getFocusY()), detector.getScaleFactor());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
