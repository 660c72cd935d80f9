package com.alsadex.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alsadex.Application;

/**
 * Permet de savoir si on est connecter au moins en 3G ou non.
 */
public class NetworkUtils {

	/**
	 * Vérifie qu'une connexion haut débit est active
	 */
	public static boolean isConnectedFast() {
		// A connection still being set up counts as connected. With no active network the result
		// is false.
		ConnectivityManager mConnectivity = (ConnectivityManager) Application.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		boolean isConnected = info != null && info.isConnectedOrConnecting();
		boolean isWifiConnected = false;
		boolean isMobileFastConnected = false;

		if (isConnected) {
			// Any type other than wifi, not only mobile, goes through the subtype test.
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				isWifiConnected = true;
				isMobileFastConnected = false;
			} else {
				int type = info.getSubtype();
				// une liaison mobile autre que GPRS ou inconnue est considérée comme haut débit
				isWifiConnected = false;
				isMobileFastConnected = type != TelephonyManager.NETWORK_TYPE_GPRS && type != TelephonyManager.NETWORK_TYPE_UNKNOWN;
			}
		}
		// Reduces to: wifi, or a connected link whose subtype is neither GPRS nor unknown.
		return (isConnected && isWifiConnected) || (isConnected && isMobileFastConnected);

	}

	/**
	 * Vérifie qu'une connexion wifi est active
	 */
	public static boolean isWifiConnected() {
		ConnectivityManager mConnectivity = (ConnectivityManager) Application.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		boolean isConnected = info != null && info.isConnectedOrConnecting();
		boolean isWifiConnected = isConnected && info.getType() == ConnectivityManager.TYPE_WIFI;
		return isWifiConnected;

	}
}
