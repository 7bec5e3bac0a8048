/*
 * Shows the user's favorite businesses as a searchable list together with a map of markers.
 * onCreate starts a background favorites request through APIController and passes the activity as
 * its ActivityForData callback. dataReceived then prepares the map, starts LoadData to query the
 * local favorites with the current filter, and wires list taps to open BusinessActivity.
 * Submitting a search (onNewIntent) or emptying the search box (onQueryTextChange) resets the
 * markers and reloads the list. Markers come from the same controlBD.getFav query as the list, and
 * every camera fit uses the shared bounds builder that addMarker fills and clearMarkers resets.
 */
package net.caldatia.Flow.Favorites.Activity;

import android.app.Fragment;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.MenuItemCompat;
import androidx.cursoradapter.widget.CursorAdapter;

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

import java.util.HashMap;
import java.util.Map;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Activity.BigHeader.TransitionActivityWithoutTitle;
import net.caldatia.Common.Data.ListaCaracteristicasValoracion;
import net.caldatia.Common.Design.Map.MyMarker;
import net.caldatia.Common.Interfaces.ActivityForData;
import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Favorites.Adapter.FavAdapter;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.pojo.model.business.Business;

import ww.corp.caldatia.R;

/**
 * FavActivity es la activity que se muestra cuando el usuario selecciona
 * la lista de sus negocios favoritos.
 */
public class FavActivity extends TransitionActivityWithoutTitle implements SearchView.OnQueryTextListener, OnMapReadyCallback, ActivityForData {
    /**
     * Current search filter, where null means all favorites. Search intents set it, emptying the
     * search box clears it, and addMarker and LoadData read it.
     */
    String query = null;
    private LinearLayout containerMap;
    private GoogleMap mMap;
    /**
     * Collects every marker position added since the last clearMarkers, so moveCamera can fit the
     * camera around all of them.
     */
    private LatLngBounds.Builder builder;
    /**
     * Static map from each placed marker to its business id. setHolders creates it and
     * clearMarkers empties it; moveCamera uses its size to tell whether any marker exists.
     */
    static Map<Marker, Long> arrMarker;
    private HashMap<Marker, MyMarker> mMarkersHashMap;
    private FavAdapter adapter;
    private ListView listView;
    /**
     * Holds the most recent list query. A fresh LoadData is created each time, because an
     * AsyncTask can be executed only once.
     */
    LoadData load;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_activity_main);

        // setHolders must run before the favorites request, because dataReceived uses the list
        // view, progress bar and builder that it sets up.
        setHolders();

        new LoadFavorite().execute();

    }

    public void setHolders() {
        arrMarker = new HashMap<>();
        // Mapa
        builder = new LatLngBounds.Builder();

        // Lista de negocios
        listView = (ListView) findViewById(R.id.lista);
        // When the adapter has no rows, the list shows this empty view instead.
        listView.setEmptyView(findViewById(R.id.empty));
        progressBar = (ProgressBar) findViewById(R.id.fabProgress);

    }


    @Override
    public void dataReceived(Object... results) {

        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        // cargaMapa requests the map if it is not ready yet. Markers are placed here only when the
        // map already exists; otherwise onMapReady places them later. Map exceptions are swallowed
        // so the list still loads.
        try {
            cargaMapa();
            if (mMap != null) {
                addMarker(); // Agregar los markers a mapa
                centerMap(); // Centrar el Mapa en los markers
            }
        } catch (Exception e) {
        }
        // A null or zero favorites count hides the map fragment's view, leaving only the list.
        if (controlBD.getContFav() == null || controlBD.getContFav() < 1) { // Si no hay favoritos no muestra el mapa
            Fragment fr = getFragmentManager().findFragmentById(R.id.map);
            View view = fr.getView();
            view.setVisibility(View.GONE);
        }

        // Queries the local favorites with the current filter off the main thread; the resulting
        // cursor replaces the list adapter.
        load = new LoadData();
        load.setQuery(query);
        load.setContext(this);
        load.execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                // The item is read as a Cursor on the tapped row, and its IdEst column gives the
                // business id. That business is loaded locally and passed to
                // ListaCaracteristicasValoracion.newDetalle. BusinessActivity then opens with the
                // id in the "establecimiento" extra.
                Cursor cur = (Cursor) adapter.getItem(pos);
                final Long idEst = cur.getLong(cur.getColumnIndex("IdEst"));
                Business business = controlBD.getBusinessFav(idEst);
                ListaCaracteristicasValoracion.getInstance().newDetalle(business);
                Intent intent = new Intent(FavActivity.this, BusinessActivity.class);
                intent.putExtra("establecimiento", idEst);
                // The list view is the shared element of the scene transition, matched by the
                // transition_card_string name.
                ActivityOptionsCompat options =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(FavActivity.this, Pair.create(listView, MyApplication.getAppContext()
                                .getString(R.string.transition_card_string)));
                startActivity(intent, options.toBundle());
            }
        });
    }

    /* **********************************************************************
     * SearchView implementations.
     ********************************************************************** */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        searchView.setOnQueryTextListener(this);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The searchable info is taken for FavActivity itself, so searches from this box target
        // this activity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, FavActivity.class)));
        searchView.setIconifiedByDefault(false);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String arg0) {
        // Returning false leaves submit handling to the SearchView's default behavior.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String arg0) {
        // Only emptying the box triggers work: markers are removed, the filter is reset, markers
        // are rebuilt through onMapReady, and the full list is reloaded. Any other text does
        // nothing here.
        if (arg0.equals("")) { // Cuando el usuario elimina la query
            load = new LoadData();
            clearMarkers();
            query = null;
            // Passing the current map back through onMapReady re-adds the unfiltered markers. If
            // there is no map yet, cargaMapa requests one instead.
            onMapReady(mMap);
            load.setContext(this);
            load.execute();
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A search intent carries the typed text, which becomes the filter.
        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
            query = intent.getStringExtra(SearchManager.QUERY);

        else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // A view intent carries a tag index as the last path segment. For a data string ending
            // in "/3", the filter becomes entry 3 of the favorite tags list. A non-numeric last
            // segment makes parseInt throw NumberFormatException.
            final String tags = intent.getDataString();
            final String[] parts = tags.split("/");
            final String indx = parts[parts.length - 1]; // El ultimo elemento es el contador

            query = MyApplication.getTagsFav().get(Integer.parseInt(indx));
        }

        // Old markers and bounds are cleared before the filtered ones are added, so the camera
        // fits only the matching businesses.
        load = new LoadData();
        load.setQuery(query);
        clearMarkers();
        if (mMap != null) { // until the map is ready, onMapReady adds the markers
        addMarker();
        centerMap();
        }
        load.setContext(this);
        load.execute();
    }

    /* **********************************************************************
     * Loaders.
     ********************************************************************** */
    public class LoadFavorite extends AsyncTask<Void, Void, Boolean> {
        /**
         * Runs the favorites request on a background thread. The returned value is not used, since
         * there is no onPostExecute.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            APIController.execute(APIDataType.GET_FAV, (ActivityForData) FavActivity.this);
            return true;
        }
    }

    public class LoadData extends AsyncTask<Void, Void, Cursor> {
        /**
         * This task's own filter, separate from the activity's query field. It stays null, meaning
         * all favorites, unless setQuery is called.
         */
        String query = null;
        Context context;

        public LoadData() {
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public void setContext(Context c) {
            this.context = c;
        }

        @Override
        protected Cursor doInBackground(Void... arg0) {
            return controlBD.getFav(query);

        }

        @Override
        protected void onPostExecute(Cursor result) {
            super.onPostExecute(result);
            // Each result builds a new FavAdapter that replaces the previous one. onPostExecute
            // runs on the main thread, where touching the ListView is allowed. The flag makes the
            // adapter observe the cursor for content changes.
            adapter = new FavAdapter(context, result, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
            // Resets only this task's copy of the filter; the activity's query field is untouched.
            query = null;
            listView.setAdapter(adapter);
        }
    }

    /* **********************************************************************
     * Map implementations.
     ********************************************************************** */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map, then goes through cargaMapa to set the marker tap handler, and places and
        // fits the markers for the current filter.
        mMap = googleMap;
        try {
            cargaMapa();
            if (mMap != null) {
                addMarker(); // Agregar los markers a mapa
                centerMap(); // Centrar el Mapa en los markers
            }
        } catch (Exception e) {
        }
    }

    private void cargaMapa() throws Exception {
        // Without a map, this asks the fragment for one. getMapAsync answers through onMapReady,
        // which calls back here with mMap set.
        if (mMap == null) {
            final MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        marker.showInfoWindow();
                        return true;
                    }
                });
            }
        } else {
            // Tapping a marker shows its info window. Returning true consumes the tap, so the map
            // skips its default marker handling.
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    marker.showInfoWindow();
                    return true;
                }
            });
        }
    }

    public void addMarker() {

        // The marker-to-MyMarker map is replaced on each call. arrMarker and builder, by contrast,
        // keep accumulating until clearMarkers.
        mMarkersHashMap = new HashMap<Marker, MyMarker>();
        Business item = null;
        // Uses the same controlBD.getFav query as the list, so the map shows the same filtered
        // favorites.
        Cursor r = controlBD.getFav(query);
        r.moveToFirst();
        boolean next = true;
        // An empty cursor skips the loop. Otherwise the loop walks from the first row and stops
        // after the row for which isLast is true.
        if (r.getCount() > 0) { // Si hay registros
            while (next) {
                // Obtener datos del restaurante
                item = controlBD.getBusinessFav(r.getLong(r.getColumnIndex("IdEst")));

                // Adds a rose-colored, draggable marker titled with the business name. Its
                // business id is recorded in arrMarker, and its position widens the bounds.
                Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(item.getLatitude(), item.getLongitude())).title(item.getName())
                        .draggable(true).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE)));
                arrMarker.put(marker, item.getId());

                builder.include(new LatLng(item.getLatitude(), item.getLongitude()));

                if (r.isLast()) {
                    next = false;
                } else {
                    r.moveToNext();
                }
            }
        }
        // Closed here because this cursor is not handed to any adapter.
        r.close();
    }


    public void centerMap() {

        // Installs a one-shot camera listener: on the first camera change, the camera is fitted to
        // the bounds and the listener removes itself, so later user pans are not snapped back.
        // Waiting for a camera change lets the bounds update run once the map has a laid-out size.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition arg0) {

                // Move camera.
                moveCamera();
                // Remove listener to prevent position reset on camera
                // move.
                mMap.setOnCameraChangeListener(null);

            }
        });
    }

    public void moveCamera() {
        if (mMap != null) {
            try {
                // builder.build() needs at least one included point, so the fit runs only when
                // arrMarker holds markers. The value 120 is the padding, in pixels, around the
                // bounds. Any exception from the move is swallowed.
                if (FavActivity.arrMarker.size() > 0) { // if there are Markers/Sites
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 120);
                    mMap.moveCamera(cu);
                }
            } catch (Exception e) {
            }
        }
    }

    public void clearMarkers() {
        // Clearing the map removes its markers. arrMarker and the builder are reset as well, so
        // the next addMarker starts from an empty set.
        if (mMap != null)
            mMap.clear();
        arrMarker.clear();
        builder = new LatLngBounds.Builder(); // Reset LatLng
    }

    @Override
    public void lookForData() {
    }
}
