/*
 * Stand-in for the Google Maps SDK's BitmapDescriptor: a marker icon. Nothing is drawn here; it
 * only holds what BitmapDescriptorFactory was given (a default-marker hue or a drawable id).
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final Float hue;
    private final Integer resourceId;

    BitmapDescriptor(Float hue, Integer resourceId) {
        this.hue = hue;
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return hue != null ? "defaultMarker(" + hue + ")" : "fromResource(" + resourceId + ")";
    }
}
