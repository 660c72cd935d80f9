package com.alsadex.common.gps;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.text.format.DateUtils;

import com.alsadex.errors.GenericApiException;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogClickListener;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.repository.EventInfoModel;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.meditalger.R;

/**
 * Class that encapsulates all the logic that requests updates for the GPS. If detects that the GPS is not enabled,
 * it shows a dialog, if the user accept, it opens the Settings category to enable it. If the GPS is enabled, it
 * looks for the device location to check if it is close enough to the event location
 */
public class GpsLocator implements LocationListener {

	/* Context to access system services */
	Context context;

	/* Flag set when the location Settings screen has been opened */
	boolean settingsOpened;

	/* Variables used to store the event location and make the distance comparison */
	private float distanceThreshold;
	/**
	 * Despite its name, this holds the event's coordinates from EventInfoModel, and every distance
	 * check measures against it.
	 */
	private Location lastLocation;

	/* Limits for accepting results */
	private float networkAccuracyLimit;
	/**
	 * Both accuracy limits are in metres. A fix passes only when its accuracy is strictly below
	 * the limit for its provider.
	 */
	private float gpsAccuracyLimit;

	private LocationManager locationManager;
	private LoadingDialog loadingDialog;
	private FragmentManager fragmentManager;

	private GpsCallback listener;

	public void setCallback(GpsCallback callback) {
		this.listener = callback;
	}

	public GpsLocator(Context context,
				FragmentManager manager,
				float distanceThreshold,
				float gpsAccuracyLimit,
				float networkAccuracyLimit) {

		this.context = context;
		this.distanceThreshold = distanceThreshold;
		this.fragmentManager = manager;

		this.networkAccuracyLimit = networkAccuracyLimit;
		this.gpsAccuracyLimit = gpsAccuracyLimit;

		settingsOpened = false;

		// The provider string is only a label; the event position is read once, at construction.
		lastLocation = new Location("android.location.Location");
		lastLocation.setLatitude(EventInfoModel.getInstance().getLatitude());
		lastLocation.setLongitude(EventInfoModel.getInstance().getLongitude());
	}

	/**
	 * An accurate, near-enough cached fix reports inside straight away. Otherwise it either asks
	 * the user to enable GPS or starts listening. A GenericApiException from that block is
	 * reported through onError.
	 */
	public void start() {
		Location recent = findRecentLocation();
		// A cached fix that is too far away or too inaccurate never reports false here; it only
		// falls through to the live search.
		if (recent != null) {
			if (listener != null) {
				listener.onLocationResult(true);
			}
		} else {
			try {
				if (!DeviceUtils.isGpsEnabled()) {
					showGpsDialog();
				} else {
					requestUpdates();
				}
			} catch (GenericApiException e) {
				if (listener != null) {
					listener.onError();
				}
			}
		}
	}

	/**
	 * This acts only after the Settings screen was opened from the GPS dialog. Clearing the flag
	 * first makes it act once per opening. It requests updates without checking again whether GPS
	 * is enabled.
	 */
	public void resume() {
		if (settingsOpened) {
			settingsOpened = false;
			requestUpdates();
		}
	}

	/* Try to find a recent enough location from the GPS or NETWORK. Returns null if not found */
	private Location findRecentLocation() {
		/* First step: Try to use the GPS */
		Location l = DeviceUtils.getLastGpsLocation(DateUtils.HOUR_IN_MILLIS);
		// For example, with a 50 m GPS limit and a 500 m threshold, a 30 m-accurate fix 200 m from
		// the event is accepted.
		if (l != null && l.getAccuracy() < gpsAccuracyLimit && l.distanceTo(lastLocation) < distanceThreshold) {
			return l;
		} else {

			/* Second step: Try to use the NETWORK */
			l = DeviceUtils.getLastNetworkLocation(DateUtils.HOUR_IN_MILLIS);
			// The network fallback uses its own, usually looser, accuracy limit with the same
			// distance threshold.
			if (l != null && l.getAccuracy() < networkAccuracyLimit && l.distanceTo(lastLocation) < distanceThreshold) {
				return l;
			} else {
				return null;
			}
		}
	}

	/* Show a dialog and request updates from the GPS and NETWORK services */
	private void requestUpdates() {

		// The loading dialog stays up until stopUpdates dismisses it.
		loadingDialog = LoadingDialog.newInstance(null, context.getString(R.string.net_gps_localizing));
		loadingDialog.show(fragmentManager, "loadingdialog");

		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// A minimum time and distance of 0 deliver every update. Both providers report to this
		// listener, and the first fix that passes its provider's limit ends the search.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);

		// Check for a recent enough location after requesting
		Location recent = findRecentLocation();
		// This check matters on the resume path, where no cached fix has been checked yet. A hit
		// ends listening before any live fix arrives.
		if (recent != null) {
			/* Recent enough fix detected, update the UI and show the list */
			stopUpdates();
			
			if (listener != null) {
				listener.onLocationResult(true);
			}
		}
	}
	
	/**
	 * Each step swallows any exception, so this tolerates being called before requestUpdates or
	 * more than once.
	 */
	public void stopUpdates() {
		try {
			locationManager.removeUpdates(this);
		} catch (Exception ignored) { }

		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		} catch (Exception ignored) { }
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			// The limit depends on the reporting provider; anything other than NETWORK_PROVIDER
			// uses the GPS limit.
			float accuracy = LocationManager.NETWORK_PROVIDER.equals(location.getProvider())
					? networkAccuracyLimit : gpsAccuracyLimit;

			// Fixes that are not accurate enough are ignored, and listening continues with the
			// dialog still shown.
			if (location.getAccuracy() < accuracy) {

				lastLocation.setAltitude(location.getAltitude());

				/* A good fix detected, check the distance to the event location */
				stopUpdates();
				// Unlike the cached path, an accurate fix that is too far away reports false.
				if (location.distanceTo(lastLocation) < distanceThreshold) {
					if (listener != null) {
						listener.onLocationResult(true);
					}
				} else {
					if (listener != null) {
						listener.onLocationResult(false);
					}
				}
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Disabling either provider ends the whole search, even if the other provider still works.
		stopUpdates();
		if (listener != null) {
			listener.onLocationUnavailable();
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		// Nothing to do
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Nothing to do
	}

	private void showGpsDialog() {
		CustomDialog dialog = CustomDialog.newTextInstance(null, context.getString(R.string.net_gps_request));

		// The dialog cannot be cancelled, so the user must press one of its two buttons.
		dialog.setCancelable(false);

		// Cancel only dismisses the dialog. No callback is invoked, so the caller is never told.
		dialog.setNegative(context.getString(R.string.global_cancel), new DialogClickListener() {

			@Override
			public void onClick(Dialog dialog) {

				dialog.dismiss();
			}
		});

		dialog.setPositive(context.getString(R.string.global_ok), new DialogClickListener() {

			@Override
			public void onClick(Dialog dialog) {
				// This flag is set before leaving, so resume() starts listening when the user
				// returns.
				settingsOpened = true;

				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				context.startActivity(intent);

				dialog.dismiss();
			}
		});

		dialog.show(fragmentManager, "requestgpsdialog");
	}

}
