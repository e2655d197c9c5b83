// Stand-in for com.google.android.gms.location.LocationServices (Google Play services location,
// which cannot run here): only the members the app calls.
package com.google.android.gms.location;

import android.content.Context;

/**
 * Entry point to the location clients.
 */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
