/*
 * Lists businesses near an address given by the "latitude" and "longitude" extras, each 0 when
 * missing. It uses the same GET_NEAR request and stored rows as the device-location list.
 * cercaAddress is set before super.onCreate, so the map menu item opens MapNearAddressActivity
 * with these coordinates.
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
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Constants;
import net.caldatia.pojo.model.location.LocationDistance;
import ww.corp.caldatia.R;

public class BusinessListNearAddressActivity extends BusinessListActivity implements ActivityForAdapter {

    @Override
    public void getData() {
        finishLoad = false;

        if (Searcher.getInstance().isRequestedQuery()) {

            getBusiness();
            // cerca stays false here; cercaAddress makes the map choice instead.
            cerca = false;
        }
    }

    @Override
    public void getBusiness() {
        isLoaded = false;
        APIController.execute(APIDataType.GET_NEAR, new LocationDistance(latitude, longitude, Double.parseDouble(Constants.Distancia)), this, currentElement, PAGE_SIZE, this);
        currentElement += PAGE_SIZE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        latitude = getIntent().getDoubleExtra("latitude",0);
        longitude = getIntent().getDoubleExtra("longitude",0);
        cercaAddress= true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setAdapter() {
        fab.setVisibility(View.GONE);
        updateAdapter((RecyclerView) findViewById(R.id.listview), controlBD.getEstBusquedaCerca());
        // Refreshes once more after updateAdapter, which has already created or refreshed the
        // adapter.
        adapter.notifyDataSetChanged();


    }

    @Override
    public void createAdapter(RecyclerView recycler_view_list) {
        // The address point goes to the adapter along with the rows.
        adapter = new RVEstAdapter(listEst,new LatLng(latitude,longitude));
        recycler_view_list.setAdapter(adapter);
    }


}
