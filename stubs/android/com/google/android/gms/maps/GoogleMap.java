/*
 * Stand-in for the Google Maps SDK's GoogleMap. Nothing is rendered: the map keeps the markers,
 * the camera and the listeners the app gives it, and shows itself as a list in MapFragment's view.
 * Each marker is a tappable row with its title; a tap goes to the marker-click listener, and when
 * there is none or it returns false the marker's info window is shown. The info window (from the
 * InfoWindowAdapter, else the title) appears at the top of the list, and a tap on it goes to the
 * info-window-click listener. Camera changes reach the camera-change listener later on the main
 * thread, as a map reports them once it has drawn the new camera; setting that listener reports
 * the current camera the same way, like a map showing its first camera.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private final LinearLayout view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;
    private View infoWindow;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;

    GoogleMap(LinearLayout view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options, this::showInfoWindow);
        markers.add(marker);
        TextView row = new TextView(view.getContext());
        row.setText(marker.getTitle() != null ? marker.getTitle()
                : marker.getPosition().latitude + ", " + marker.getPosition().longitude);
        row.setPadding(24, 24, 24, 24);
        row.setOnClickListener(v -> {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker))
                marker.showInfoWindow();
        });
        view.addView(row);
        return marker;
    }

    public void clear() {
        markers.clear();
        infoWindow = null;
        view.removeAllViews();
    }

    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target != null ? update.target : camera.target,
                update.zoom != null ? update.zoom : camera.zoom);
        reportCamera();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
        if (listener != null) reportCamera();
    }

    private void reportCamera() {
        handler.post(() -> {
            if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
        });
    }

    private void showInfoWindow(final Marker marker) {
        if (!markers.contains(marker)) return;
        View contents = null;
        if (infoWindowAdapter != null) {
            contents = infoWindowAdapter.getInfoWindow(marker);
            if (contents == null) contents = infoWindowAdapter.getInfoContents(marker);
        }
        Context context = view.getContext();
        if (contents == null) {
            if (marker.getTitle() == null) return;
            TextView title = new TextView(context);
            title.setText(marker.getTitle());
            contents = title;
        }
        if (infoWindow != null) view.removeView(infoWindow);
        if (contents.getParent() != null) ((ViewGroup) contents.getParent()).removeView(contents);
        FrameLayout window = new FrameLayout(context);
        window.addView(contents);
        window.setOnClickListener(v -> {
            if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
        });
        view.addView(window, 0);
        infoWindow = window;
    }
}
