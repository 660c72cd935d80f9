package com.google.android.gms.common;

/**
 * Stand-in for the Google Play services maps API (served only by Google's Maven, not Central):
 * thrown when Play services are missing.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available: " + errorCode);
    }
}
