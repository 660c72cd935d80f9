package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

/**
 * Stand-in for the Google Play services maps API (served only by Google's Maven, not Central):
 * nothing to initialise.
 */
public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
    }
}
