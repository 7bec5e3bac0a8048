/*
 * Stand-in for Google's fused location LocationResult: the fix handed to a LocationCallback (here
 * one fix at a time).
 */
package com.google.android.gms.location;

import android.location.Location;

public final class LocationResult {

    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
