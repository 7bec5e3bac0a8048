/*
 * Stand-in for Google's FusedLocationProviderClient, answering from Android's LocationManager
 * (see LocationFeed): requestLocationUpdates hands the callback the last known fix and every later
 * one on the given looper, until removeLocationUpdates.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderClient {

    private final Context context;
    private final Map<LocationCallback, LocationFeed> feeds = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationFeed feed = new LocationFeed(context, looper, location -> callback.onLocationResult(new LocationResult(location)));
        feeds.put(callback, feed);
        feed.start();
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationFeed feed = feeds.remove(callback);
        if (feed != null) feed.stop();
        return Tasks.forResult(null);
    }
}
