/*
 * Keeps the latest fused location fix and copies each one into ManageInitLoad's coordinates. The
 * constructor builds the LocationRequest and connects the Google API client. When the client
 * connects, startLocationUpdates checks the location permissions. If either fine or coarse
 * location is granted, updates start at once. Otherwise the permission is asked for, getPermission
 * returns false, and updates only start later in onRequestPermissionsResult if the grant arrives.
 * Each fix then goes through onLocationChanged, which stores it in currentLocation and in
 * ManageInitLoad.
 */
package net.caldatia.Common.Listeners;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.Utils.Constants;
import net.caldatia.Utils.Permission;

public class GpsListenerClass implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, PermissionListener {
    /**
     * Variable que establece si se usa GPS o WiFi
     */
    private final int type;
    /**
     * The normal update interval in milliseconds, as LocationRequest expects.
     */
    private long INTERVAL;
    LocationRequest mLocationRequest;
    GoogleApiClient mGoogleApiClient;
    /**
     * Stays null until the first fix arrives, unless setCurrentLocation fills it.
     */
    Location currentLocation;
    Context context;
    /**
     * The lower bound in milliseconds between updates, even when other clients receive fixes more
     * often.
     */
    private long FASTEST_INTERVAL;


    /**
     * The client connects at construction, so updates may begin before the caller keeps a
     * reference; they stop when an owning activity is destroyed.
     */
    public GpsListenerClass(Context context, int type, long interval, long fastest_interval) {
        this.context = context;
        this.type = type;
        INTERVAL = interval;
        FASTEST_INTERVAL = fastest_interval;
        currentLocation = null;

        // Must run before connect(), because onConnected hands mLocationRequest to
        // requestLocationUpdates.
        createLocationRequest();

        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
        // The updates and the client end with the activity that owns the listener.
        if (context instanceof LifecycleOwner)
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, GpsListenerClass.this);
                        mGoogleApiClient.disconnect();
                    }
                }
            });
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(type);
    }

    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    protected void startLocationUpdates() {
        // Sin permiso de localización: pedirlo
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (getPermission(Constants.REQUEST_GPS_LATLONG))
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } else {
            // Permiso concedido
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public boolean getPermission(int REQUEST_CODE) {
        Permission p = new Permission();
        p.askForPermission((Activity) context, REQUEST_CODE);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The asking flag is cleared for every request code, even ones this class does not handle.
        ManageInitLoad.getInstance().setAskingPermission(false);

        switch (requestCode) {
            case Constants.REQUEST_GPS_LATLONG:
                // Starts the updates once the permission is granted; a denial asks no more.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    startLocationUpdates();
                break;
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        //Recoger la última posición y actualizarla
        ManageInitLoad.getInstance().setCoordenadas(location.getLatitude(),
                location.getLongitude());
        // ManageInitLoad is updated before the local copy, so both hold the same fix once this
        // returns.
        currentLocation = location;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    public int getType() {
        return type;
    }


}
