/*
 * Shows search results as a paged card list and opens a business detail or a map from it.
 * getBusiness asks APIController for the page at offset currentElement and moves the offset on by
 * PAGE_SIZE. setElementFinish and setAdapter then read every stored row back from controlBD and
 * hand them to updateAdapter, which appends the new tail, marks the end, or starts a fresh list.
 * isLoaded keeps the scroll listener from asking again before a page is shown, and finishLoad
 * stops paging once a page adds nothing. Subclasses swap the request, the stored rows and the
 * adapter but keep this flow.
 */
package net.caldatia.Flow.Resultsearch.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Common.Data.BusquedaEst;
import net.caldatia.Common.Data.ListaCaracteristicasValoracion;
import net.caldatia.Common.Listeners.RecyclerItemClickListener;
import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Resultsearch.Adapter.RVEstAdapter;
import net.caldatia.Flow.Search.model.Searcher;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Alertas;
import net.caldatia.Utils.Constants;
import net.caldatia.Utils.CustomLog;
import ww.corp.caldatia.R;

public class BusinessListActivity extends ResultsActivity implements ActivityForAdapter {

    /**
     * Rows the adapter shows. It is the list first taken from controlBD, and later pages are
     * appended to it in place.
     */
    List<BusquedaEst> listEst;
    RVEstAdapter adapter;
    ProgressBar linear_progress;
    /**
     * False from the moment a page is requested until updateAdapter has shown the rows, so
     * scrolling cannot start a second request in between.
     */
    protected boolean isLoaded;
    protected boolean finishLoad;
    protected double latitude;
    protected double longitude;
    /**
     * Chooses MapNearActivity over MapActivity when the map menu item is used. getData sets it.
     */
    boolean cerca;
    /**
     * Set only by the near-address subclass. When true, the map menu item opens
     * MapNearAddressActivity with latitude and longitude.
     */
    boolean cercaAddress = false;

    public void getData() {

        finishLoad = false;

        // Nothing is requested unless Searcher holds a query, so the list then stays as controlBD
        // already has it.
        if (Searcher.getInstance().isRequestedQuery()) {

            getBusiness();
            cerca = false;
        }
    }

    public void getBusiness() {
        isLoaded = false;
        APIController.execute(APIDataType.GET_EST_SIMPLE, Searcher.getInstance().getBusiness(), this, currentElement, PAGE_SIZE, this);
        // The offset moves on when the request is made, not when rows arrive, so each call asks
        // for the following page.
        currentElement += PAGE_SIZE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the parent's setup runs against this
        // layout's views.
        setContentView(R.layout.list_layout_card);
        super.onCreate(savedInstanceState);

        linear_progress = (ProgressBar) findViewById(R.id.linear_progress);
        setCurrentActivity();
        getData();
        setHolders();
        // When the LOADED extra is true, the rows are already stored and are shown at once without
        // waiting for a request.
        alreadyLoaded = getIntent().getBooleanExtra(LOADED, false);
        if (alreadyLoaded)
            setAdapter();
        RecyclerView recycler_view_list = findViewById(R.id.listview);
        recycler_view_list.setLayoutManager(new LinearLayoutManager(this));

        recycler_view_list.addOnItemTouchListener(new RecyclerItemClickListener(this, recycler_view_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                animateIntent(view, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                animateIntent(view, position);
            }
        }));

        recycler_view_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                if (isLoaded) {

                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = layoutManager.getItemCount();
                    // Loads ahead when the last visible row is within five of the end. With 40
                    // rows, reaching row 35 gives 35 + 5 >= 40, so the next page is requested.
                    boolean loadMore = layoutManager.findLastVisibleItemPosition() + 5 >= totalItemCount;
                    if (totalItemCount > 0 && loadMore && !finishLoad) {
                        getBusiness();
                    }
                }
            }
        });
    }

    @Override
    public void setAdapter() {

        // Always passes the full stored set, not just the newest page; updateAdapter works out
        // what is new.
        updateAdapter((RecyclerView) findViewById(R.id.listview), controlBD.getEstBusquedaLatLng());

    }

    @Override
    public void setElementFinish(int pos) {
        // pos is ignored, so every finished request re-reads all stored rows.
        setAdapter();
    }

    @Override
    protected void setHolders() {
        super.setHolders();
    }

    public void updateAdapter(RecyclerView recycler_view_list, List<BusquedaEst> result) {


        // An empty stored set shows the no-results alert but still falls through, so the list is
        // set up empty.
        if (result.size() == 0) {
            Alertas.alertNotResults(BusinessListActivity.this, this);
        }

        // A larger stored set means a new page has arrived. With 20 rows shown and 35 stored, 15
        // rows (indices 20 to 34) are appended. A set of PAGE_SIZE rows or fewer goes to the last
        // branch instead.
        if (listEst != null && result.size() > PAGE_SIZE && result.size() != listEst.size()) {//Sube de pagina, Indirecto
            int items_to_add = result.size() - listEst.size();
            listEst.addAll(result.subList(result.size() - items_to_add, result.size()));
        } else if (listEst != null && result.size() == listEst.size()) {//sigue sin subir de pagina, final
            finishLoad = true;
        } else {//Primera llamada a la API de esta query
            linear_progress.setVisibility(View.GONE);
            listEst = result;
            // A new list needs a new adapter: the old one still holds the list it was made with.
            adapter = null;
        }

        // A new list gets a new adapter. Otherwise the existing adapter is refreshed through
        // runOnUiThread, which posts the refresh to the main thread when the call comes from
        // another thread.
        if (adapter == null)//Primera vez del adaptador OnScroll
            createAdapter(recycler_view_list);
        else
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        isLoaded = true;

    }

    public void createAdapter(RecyclerView recycler_view_list) {
        adapter = new RVEstAdapter(listEst);
        recycler_view_list.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_establecimiento, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Opens the detail screen for the tapped row. It passes the row's id, stores the row in the
     * ListaCaracteristicasValoracion singleton, and uses the row's photo as the shared element of
     * the transition.
     */
    public void animateIntent(View v,int pos) {

        CustomLog.d("TareaWSgetEst","INICIO " + System.currentTimeMillis());

        Intent intent = new Intent(this, BusinessActivity.class);
        intent.putExtra("establecimiento", listEst.get(pos).getId());
        ListaCaracteristicasValoracion.getInstance().newDetalle(listEst.get(pos));
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(BusinessListActivity.this, Pair.create(v.findViewById(R.id.establecimiento_photo),getString(R.string.transition_image_toolbar) )).toBundle());

    }
    @Override
    public void onBackPressed() {
        // Back clears the Searcher kinds and full-free flag, then reports RESULT_CANCELED to the
        // caller.
        Searcher.getInstance().resetKinds();
        Searcher.getInstance().setFullFree(false);
        setResult(RESULT_CANCELED);
        supportFinishAfterTransition();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (item.getItemId() == R.id.mapView) {
            // When a map opened this list with results already loaded, RESULT_OK sends the user
            // back to that map instead of stacking a new one.
            if (alreadyLoaded) {
                setResult(RESULT_OK);
                supportFinishAfterTransition();
            } else {
                Intent intent;

                // Map choice: an address search comes first, then a menu list, and otherwise the
                // near or general map, chosen by cerca.
                if(cercaAddress){
                    intent = new Intent(this, MapNearAddressActivity.class);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("latitude", latitude);
                }
                else if (menuId != null){
                    intent = new Intent(this, MapMenuActivity.class);
                    intent.putExtra("menu", menuId);
                }
                else {
                    intent = new Intent(this, cerca ? MapNearActivity.class : MapActivity.class);
                    intent.putExtra("allResults",true);
                }
                // This is the same LOADED extra that onCreate reads; it is set here for the map
                // being opened.
                intent.putExtra(LOADED, true);
                startActivityForResult(intent, Constants.RESULT_LIST_ACTIVITY, ActivityOptionsCompat.makeSceneTransitionAnimation(this, findViewById(R.id.frame), MyApplication.getResourceString(R.string.transition_card_string)).toBundle());
            }
        }

        // Every path except home returns false, including the map item.
        return false;
    }

    @Override
    public void setCurrentActivity() {
        MyApplication.setCurrentActivityForAdapter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Request RESULT_LIST_ACTIVITY is the map opened above. If filters changed there, the list restarts with
        // the offset at the number of rows already stored and a new adapter.
        if (requestCode == Constants.RESULT_LIST_ACTIVITY && resultCode == RESULT_OK) {
            if (Searcher.getInstance().isFiltered()) {
                linear_progress.setVisibility(View.VISIBLE);
                listEst = new ArrayList<>();
                currentElement = controlBD.getEstBusquedaLatLng().size();
                adapter = null;
                Searcher.getInstance().setFiltered(false);
            }
            setAdapter();
        }

    }

    @Override
    public void updateData() {

        // Only a list that already exists can be refreshed. It is emptied, the offset goes back to
        // 0, and a new search is run. With no list yet, the screen closes.
        if (listEst != null) {
            linear_progress.setVisibility(View.VISIBLE);
            listEst.clear();
            adapter.notifyDataSetChanged();
            currentElement = 0;
            isLoaded = false;
            adapter = null;
            Searcher.getInstance().search();
            getData();
        } else {
            supportFinishAfterTransition();
        }

    }
}
