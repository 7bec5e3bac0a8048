/*
 * Stand-in for the Google Maps SDK's Marker: a marker placed on the stand-in GoogleMap, holding
 * the options it was added with. showInfoWindow asks the map to show this marker's info window.
 * Equality is identity, as the app uses markers as HashMap keys.
 */
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final Consumer<Marker> infoWindowShower;

    /**
     * Called by the stand-in GoogleMap, which passes how it shows an info window.
     */
    public Marker(MarkerOptions options, Consumer<Marker> infoWindowShower) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
        this.infoWindowShower = infoWindowShower;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void showInfoWindow() {
        infoWindowShower.accept(this);
    }
}
