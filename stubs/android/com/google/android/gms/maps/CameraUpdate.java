/*
 * Stand-in for the Google Maps SDK's CameraUpdate: a camera move made by CameraUpdateFactory and
 * applied by GoogleMap.moveCamera/animateCamera. A null part leaves that part of the camera as it is.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
