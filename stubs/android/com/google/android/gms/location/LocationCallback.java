/*
 * Stand-in for Google's fused location LocationCallback: receives the fixes requested through
 * FusedLocationProviderClient.requestLocationUpdates.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
