/*
 * Shows search results as map markers. setAdapter reads results stored by controlBD: the first
 * call clears the map and draws everything, and later calls append new rows and redraw the
 * markers. getBusiness asks APIController for the next page at offset currentElement, and
 * setElementFinish reruns setAdapter. Nothing is drawn until onMapReady supplies the GoogleMap.
 * Subclasses change the request and the location mode by overriding getData and getBusiness and by
 * setting latitude, longitude, cerca or cercaAddress before calling super.onCreate.
 */
package net.caldatia.Flow.Resultsearch.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Activity.Base.ActivityToolbar;
import net.caldatia.Common.Data.BusquedaEst;
import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Search.model.Searcher;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Constants;
import ww.corp.caldatia.R;

/**
 * MapActivity to list the markers that search gives.
 */

public class MapActivity extends ResultsActivity implements ActivityForAdapter, OnMapReadyCallback {

    /**
     * Set only in onMapReady; the drawing methods skip or fail while it is null.
     */
    private GoogleMap mMap;

    /**
     * Set by getBusiness in each class; when true, moveCamera centres on ManageInitLoad's position
     * and turns on the my-location layer.
     */
    protected boolean cerca;
    /**
     * When true, addMarkerFromListEst adds a marker at latitude/longitude, and moveCamera centres
     * on that point.
     */
    protected boolean cercaAddress = false;
    protected double latitude;
    protected double longitude;
    /**
     * Static, so every MapActivity instance shares it; onCreate replaces it. Maps each marker to
     * its business id, with 0 for the requested-location marker.
     */
    static Map<Marker, Long> arrMarker;
    protected int pageSize;
    List<BusquedaEst> listEst = new ArrayList<>();
    /**
     * Static and shared as well; it holds only the positions of non-favourite markers, and
     * moveCamera fits them when there is more than one marker.
     */
    static LatLngBounds.Builder builder;
    ActivityToolbar activity;
    MapFragment mapFragment;
    /**
     * While false, the next setAdapter clears and rebuilds the whole map; once true, later calls
     * only append rows.
     */
    protected boolean firstLoadDone = false;

    /**
     * Makes the centring done on the first camera change run only once.
     */
    private boolean yacentrado;


    @Override
    public void setAdapter() {
        if (!firstLoadDone) {
            listEst = controlBD.getEstBusquedaLatLng();
            // The number of rows already stored becomes the offset of the next request.
            currentElement = listEst.size();
            clearMarkers();
            loadMapa();
        } else {
            List<BusquedaEst> listTemp = controlBD.getEstBusquedaLatLng();
            // Only the new tail is appended: with 20 rows in listEst and 30 in listTemp, i is 10
            // and subList(20, 30) adds the last ten. When the stored count is not above pageSize
            // nothing is appended, though loadMarkers still redraws from controlBD.
            if (listTemp.size() > pageSize) {
                int i = listTemp.size() - listEst.size();
                listEst.addAll(listTemp.subList(listTemp.size() - i, listTemp.size()));
            }
            loadMarkers();
        }
        // Requests another page when the stored total equals currentElement and the Searcher
        // reports a requested query.
        if (controlBD.getTotalBusiness() == currentElement && Searcher.getInstance().isRequestedQuery()) {
            getBusiness();
        }
        firstLoadDone = true;

    }

    @Override
    public void setElementFinish(int finish) {
        setAdapter();
    }

    public void getBusiness() {
        // The offset sent is currentElement, which is advanced by pageSize at once, before any
        // result, so a second call asks for the following page.
        APIController.execute(APIDataType.GET_EST_SIMPLE, Searcher.getInstance().getBusiness(), this, currentElement, pageSize, this);
        currentElement += pageSize;
        cerca = false;
    }

    public void getData() {
        // The page size is PAGE_SIZE_LARGE when allResults is set, otherwise PAGE_SIZE.
        pageSize = allResults ? PAGE_SIZE_LARGE : PAGE_SIZE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.map_layout);
        setCurrentActivity();
        setHolders();
        alreadyLoaded = getIntent().getBooleanExtra(LOADED, false);
        // With LOADED true in the intent, initLoad draws the stored results immediately; otherwise
        // nothing is drawn until a later setAdapter call.
        initLoad();

        // Obtain the MapFragment and get notified when the map is ready to be used.
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.onCreate(savedInstanceState);
        // The map arrives asynchronously in onMapReady, which runs loadMapa again once mMap is
        // set.
        mapFragment.getMapAsync(this);
        // Fresh static builder and marker map for this screen; a previous instance's entries are
        // dropped.
        builder = new LatLngBounds.Builder();
        arrMarker = new HashMap<>();

        yacentrado = false;

    }

    public void initLoad() {
        getData();
        if (alreadyLoaded)
            setAdapter();


    }

    private void cargaMapa() {
        // Without a map it asks the fragment again. The click listener is set only once a map
        // exists; it shows the info window and returns true, which consumes the tap.
        if (mMap == null) {
            MapFragment mMapFragment = (MapFragment)
                    getFragmentManager().findFragmentById(R.id.map);
            mMapFragment.getMapAsync(this);
            if (mMap != null)
                mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        marker.showInfoWindow();
                        return true;
                    }
                });
        } else
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    marker.showInfoWindow();
                    return true;
                }
            });

    }

    public void addMarker() {
        // Re-reads every stored row, so listEst is replaced by the full list before the markers
        // are added.
        listEst = controlBD.getEstBusquedaLatLng();
        addMarkerFromListEst();
    }

    public void addMarkerFromListEst() {
        if (mMap != null && listEst != null) {
            setUpListener();
            Marker marker;
            // The requested-location marker is stored with id 0, which the info-window listener
            // treats as not a business.
            if (cercaAddress) {
                marker = mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(latitude, longitude))
                        .title(getString(R.string.locationRequested)).draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_action_here)));
                arrMarker.put(marker, 0L);
            }

            for (final BusquedaEst estMapa : listEst) {
                // Favourites get HUE_ROSE and are left out of the bounds builder; the others get
                // HUE_ORANGE and extend the bounds.
                if (controlBD.isFavSaved(estMapa.getId())) {
                    marker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(estMapa.getLatLng().latitude, estMapa.getLatLng().longitude))
                            .title(estMapa.getNombre()).draggable(true).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE)));
                    arrMarker.put(marker, estMapa.getId());

                } else {
                    marker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(estMapa.getLatLng().latitude, estMapa.getLatLng().longitude))
                            .title(estMapa.getNombre()).draggable(true).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));
                    arrMarker.put(marker, estMapa.getId());
                    builder.include(new LatLng(estMapa.getLatLng().latitude, estMapa.getLatLng().longitude));
                }


            }
        }
    }

    public void clearMarkers() {
        if (mMap != null) mMap.clear();
        if (arrMarker != null) arrMarker.clear();
        builder = new LatLngBounds.Builder();
    }

    public void centrarCamara() {
        // Only the first camera change after this call acts: it runs moveCamera once, guarded by
        // yacentrado, and the listener then removes itself.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition arg0) {

                if (!yacentrado) {
                    moveCamera();
                    yacentrado = true;

                }

                mMap.setOnCameraChangeListener(null);


            }
        });
    }

    public void moveCamera() {
        if (mMap != null)
            try {
                setMyLocationEnabled(cerca);
                // The target is chosen in this order. A single marker with no location mode zooms
                // to it at level 17; an address search zooms to latitude/longitude; a
                // device-location search zooms to ManageInitLoad's position. Otherwise, with
                // several markers, the builder's bounds are fitted with 50 px of padding, and
                // exceptions from these calls are ignored.
                if (!cercaAddress && !cerca && arrMarker.size() == 1) {
                    LatLng miLugar = arrMarker.entrySet().iterator().next().getKey().getPosition();
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(miLugar));
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(17));
                } else if (cercaAddress) {
                    LatLng miLugar = new LatLng(latitude, longitude);
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(miLugar));
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(17));
                } else if (cerca) {
                    LatLng miLugar = new LatLng(ManageInitLoad.getInstance().getLat(), ManageInitLoad.getInstance().getLongi());
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(miLugar));
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(17));
                } else if (arrMarker.size() > 1) {
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                    mMap.moveCamera(cu);
                }
            } catch (Exception ex) {

            }
    }

    public void setMyLocationEnabled(boolean booleanMyLoc) {
        // When neither fine nor coarse location is granted, fine location is requested with
        // request code 1 and the layer is left unchanged.
        if (mMap != null && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        mMap.setMyLocationEnabled(booleanMyLoc);
    }

    public void getInfoMarker() {
        // getInfoWindow returns null so the default frame is used, and getInfoContents fills it
        // with marker_layout showing only the marker title.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View miview = getLayoutInflater().inflate(R.layout.marker_layout, null);
                TextView tvNombre = (TextView) miview.findViewById(R.id.Nombre);
                tvNombre.setText(marker.getTitle());
                return miview;
            }
        });
    }

    public void loadMarkers() {
        // Both steps need the map; before onMapReady this does nothing. addMarker draws every
        // stored row, so the markers drawn before are cleared first.
        if (mMap != null) {
            clearMarkers();
            getInfoMarker();
            addMarker();
        }

    }

    public void loadMapa() {

        cargaMapa();
        loadMarkers();


        if (mMap != null) {
            // The camera is moved now and again on the first camera change that follows.
            centrarCamara();
            moveCamera();
        }


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        loadMapa();
    }

    public void setUpListener() {
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Only markers with an id above 0 open BusinessActivity, passing that id in the
                // "establecimiento" extra; the location marker does nothing.
                if (arrMarker.get(marker) > 0) {
                    Intent i = new Intent(MyApplication.getAppContext(), BusinessActivity.class);
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(activity,
                                    findViewById(R.id.frame),
                                    MyApplication.getResourceString(R.string.transition_card_string));
                    i.putExtra("establecimiento", arrMarker.get(marker));
                    MapActivity.this.startActivity(i, options.toBundle());
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.map_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Back from the toolbar returns RESULT_CANCELED and clears the shared markers before
            // closing.
            setResult(RESULT_CANCELED);
            clearMarkers();
            supportFinishAfterTransition();
            return true;
        }
        Intent i;
        if (item.getItemId() == R.id.listViewMenu) {
            // With LOADED set, the map returns RESULT_OK and closes instead of opening a new list.
            if (alreadyLoaded) {
                setResult(RESULT_OK);
                clearMarkers();
                supportFinishAfterTransition();
            } else {
                // The list screen is picked in this order: address search, then menu, then near
                // search, otherwise the general list. LOADED is set on it, and it is started with
                // request code RESULT_MAP_ACTIVITY.
                if (cercaAddress) {
                    i = new Intent(this, BusinessListNearAddressActivity.class);
                    i.putExtra("longitude", longitude);
                    i.putExtra("latitude", latitude);
                } else if (menuId != null) {
                    i = new Intent(this, BusinessListMenuActivity.class);
                    i.putExtra("menu", menuId);
                } else if (controlBD.isCerca())
                    i = new Intent(this, BusinessListNearActivity.class);
                else
                    i = new Intent(this, BusinessListActivity.class);

                i.putExtra(LOADED, true);
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(this,
                                findViewById(R.id.frame),
                                MyApplication.getResourceString(R.string.transition_card_string));

                this.startActivityForResult(i, Constants.RESULT_MAP_ACTIVITY, options.toBundle());
            }
        }

        // Returns false even after handling the list item.
        return false;

    }

    @Override
    public void setCurrentActivity() {
        MyApplication.setCurrentActivityForAdapter(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public void updateData() {
        // Resets the results, markers and offset, and clears firstLoadDone so that the next
        // setAdapter rebuilds the map. It then starts a new search and requests the first page.
        listEst.clear();
        clearMarkers();
        currentElement = 0;
        Searcher.getInstance().search();
        firstLoadDone = false;
        getBusiness();
        Searcher.getInstance().setFiltered(true);
    }

}
