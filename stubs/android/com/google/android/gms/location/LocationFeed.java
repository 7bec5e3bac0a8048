/*
 * Part of the stand-in for Google's fused location provider (no counterpart in the library): feeds
 * one location request from Android's LocationManager. start() hands the newest last known
 * location of the GPS, network and fused providers to the sink on the request's looper, and
 * listens to those providers so every later fix is forwarded too, until stop().
 */
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.function.Consumer;

final class LocationFeed implements android.location.LocationListener {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER};

    private final LocationManager manager;
    private final Looper looper;
    private final Consumer<Location> sink;
    private boolean active = true;

    LocationFeed(Context context, Looper looper, Consumer<Location> sink) {
        // As the library's clients: a request without a location permission throws.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission to perform any location operations.");
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.looper = looper != null ? looper : Looper.getMainLooper();
        this.sink = sink;
    }

    void start() {
        List<String> existing = manager.getAllProviders();
        Location newest = null;
        for (String provider : PROVIDERS) {
            if (!existing.contains(provider)) continue;
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (newest == null || last.getTime() > newest.getTime())) newest = last;
            manager.requestLocationUpdates(provider, 0, 0, this, looper);
        }
        if (newest != null) {
            final Location first = newest;
            new Handler(looper).post(() -> onLocationChanged(first));
        }
    }

    void stop() {
        active = false;
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (active) sink.accept(location);
    }
}
