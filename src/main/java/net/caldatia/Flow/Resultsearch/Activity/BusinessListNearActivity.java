/*
 * Lists businesses near the device location taken from ManageInitLoad. It sends a GET_NEAR request
 * with the radius from Constants.Distancia and takes its rows from controlBD.getEstBusquedaCerca.
 * The adapter gets the same point, and cerca is set so the map menu item opens MapNearActivity.
 */
package net.caldatia.Flow.Resultsearch.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Flow.Resultsearch.Adapter.RVEstAdapter;
import net.caldatia.Flow.Search.model.Searcher;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Constants;
import net.caldatia.pojo.model.location.LocationDistance;
import ww.corp.caldatia.R;

public class BusinessListNearActivity extends BusinessListActivity implements ActivityForAdapter {

    @Override
    public void getData() {
        finishLoad = false;

        if (Searcher.getInstance().isRequestedQuery()) {

            getBusiness();
            cerca = true;

        }
    }

    @Override
    public void getBusiness() {
        isLoaded = false;
        // Constants.Distancia is parsed on every request, so it must hold a decimal number string;
        // otherwise parseDouble throws a NumberFormatException.
        APIController.execute(APIDataType.GET_NEAR, new LocationDistance(latitude, longitude, Double.parseDouble(Constants.Distancia)), this, currentElement, PAGE_SIZE, this);
        currentElement += PAGE_SIZE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            latitude = ManageInitLoad.getInstance().getLat();
            longitude = ManageInitLoad.getInstance().getLongi();
        } catch (Exception e) {
            supportFinishAfterTransition();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setAdapter() {
        // The floating button is hidden on this list.
        fab.setVisibility(View.GONE);
        updateAdapter((RecyclerView) findViewById(R.id.listview), controlBD.getEstBusquedaCerca());


    }

    @Override
    public void createAdapter(RecyclerView recycler_view_list) {
        // Unlike the base list adapter, this one also receives the search point.
        adapter = new RVEstAdapter(listEst,new LatLng(latitude,longitude));
        recycler_view_list.setAdapter(adapter);
    }


}
