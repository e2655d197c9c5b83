// Stand-in for com.google.android.gms.location.LocationCallback (Google Play services location,
// which cannot run here): only the members the app calls.
package com.google.android.gms.location;

/**
 * Receives the fixes that FusedLocationProviderClient delivers.
 */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
