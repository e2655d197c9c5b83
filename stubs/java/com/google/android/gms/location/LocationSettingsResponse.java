// Stand-in for com.google.android.gms.location.LocationSettingsResponse (Google Play services
// location, which cannot run here): the result type of SettingsClient.checkLocationSettings.
package com.google.android.gms.location;

/**
 * Says that the device's location settings satisfy the checked requests.
 */
public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
