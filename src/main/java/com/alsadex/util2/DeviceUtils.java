package com.alsadex.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.alsadex.Application;
import com.alsadex.errors.GenericApiException;

/**
 * Informations sur l'appareil : écran, version, identifiants, localisation et services disponibles.
 */
public class DeviceUtils {

	private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

	/**
	 * Large and extra-large screens count as tablets.
	 */
	public static boolean isTablet() {
		int size = Application.getInstance().getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static Orientation getOrientation() {
		int orientation = Application.getInstance().getResources().getConfiguration().orientation;
		return orientation == Configuration.ORIENTATION_LANDSCAPE ? Orientation.Landscape : Orientation.Portrait;
	}

	public static boolean isLandscape() {
		return getOrientation() == Orientation.Landscape;
	}

	/**
	 * Rotation of the activity's display in degrees (0, 90, 180 or 270).
	 */
	public static int getScreenOrientation(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
	}

	public static int getScreenWidth() {
		return getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return getDisplayMetrics().heightPixels;
	}

	/**
	 * Screen size in pixels as "widthxheight", e.g. "480x800".
	 */
	public static String getScreen() {
		return getScreenWidth() + "x" + getScreenHeight();
	}

	private static DisplayMetrics getDisplayMetrics() {
		return Application.getInstance().getResources().getDisplayMetrics();
	}

	/**
	 * The application's version name, or an empty string when the package can't be read.
	 */
	public static String getAppVersion() {
		Application app = Application.getInstance();
		try {
			String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The device's ANDROID_ID.
	 */
	public static String getPhoneId() {
		return Settings.Secure.getString(Application.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Whether GPS is on.
	 *
	 * @throws GenericApiException when the device has no GPS
	 */
	public static boolean isGpsEnabled() throws GenericApiException {
		final LocationManager manager = getLocationManager();
		if (manager == null || !manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
			throw new GenericApiException();
		}
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Last GPS fix, or null when there is none younger than maxAge milliseconds.
	 */
	public static Location getLastGpsLocation(long maxAge) {
		return getLastLocation(LocationManager.GPS_PROVIDER, maxAge);
	}

	/**
	 * Last network fix, or null when there is none younger than maxAge milliseconds.
	 */
	public static Location getLastNetworkLocation(long maxAge) {
		return getLastLocation(LocationManager.NETWORK_PROVIDER, maxAge);
	}

	private static Location getLastLocation(String provider, long maxAge) {
		Location location = getLocationManager().getLastKnownLocation(provider);
		if (location != null && System.currentTimeMillis() - location.getTime() <= maxAge) {
			return location;
		}
		return null;
	}

	private static LocationManager getLocationManager() {
		return (LocationManager) Application.getInstance().getSystemService(Context.LOCATION_SERVICE);
	}

	public static boolean isNfcAvailable(Context context) {
		return NfcAdapter.getDefaultAdapter(context) != null;
	}

	/**
	 * True when an application can edit a calendar event.
	 */
	public static boolean isCalendarAvailable(Context context) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/**
	 * True when Google Play services, which push notifications need, are installed.
	 */
	public static boolean isPlayServicesAvailable(Context context) {
		try {
			context.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * @throws GenericApiException when Google Play services are not available
	 */
	public static void checkGoogleServices() throws GenericApiException {
		if (!isPlayServicesAvailable(Application.getInstance())) {
			throw new GenericApiException();
		}
	}

	public static boolean isHoneycombOrAbove() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Before Honeycomb the header paints the whole view, so the actions keep their default color.
	 */
	public static boolean keepsDefaultActionsColor() {
		return !isHoneycombOrAbove();
	}
}
