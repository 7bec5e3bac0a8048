/*
 * Stand-in for Google's FusedLocationProviderApi (LocationServices.FusedLocationApi), answering
 * from Android's LocationManager (see LocationFeed): requestLocationUpdates hands the listener the
 * last known fix and every later one on the calling thread's looper (else the main looper), until
 * removeLocationUpdates.
 */
package com.google.android.gms.location;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {

    private final Map<LocationListener, LocationFeed> feeds = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationFeed old = feeds.remove(listener);
        if (old != null) old.stop();
        LocationFeed feed = new LocationFeed(client.getContext(), Looper.myLooper(), listener::onLocationChanged);
        feeds.put(listener, feed);
        feed.start();
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        LocationFeed feed = feeds.remove(listener);
        if (feed != null) feed.stop();
    }
}
