/*
 * Shows suggested businesses, either the general list or the user's own, as chosen by the "OWN"
 * extra; the general list can also be narrowed by city. getBusiness sends a GET_SUGGESTED or
 * GET_SUGGESTED_OWN request for cityFilter, where 0 means no city. dataReceived then calls
 * setAdapter, whose createAdapter rebuilds the list from JSON in shared preferences and maps each
 * entry to a BusquedaEst row. businessSuggesteds keeps the same order as the rows, so a tapped
 * position picks the matching suggestion. Paging is switched off once rows are shown.
 */
package net.caldatia.Flow.Resultsearch.Activity;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Common.Data.BusquedaEst;
import net.caldatia.Common.Interfaces.ActivityForData;
import net.caldatia.Flow.Resultsearch.Adapter.RVEstAdapter;
import net.caldatia.Flow.Suggest.Activity.BusinessSuggestedActivity;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.pojo.model.business.BusinessSuggested;
import net.caldatia.pojo.model.search.ListIds;
import ww.corp.caldatia.R;

public class BusinessListSuggestedActivity extends BusinessListActivity implements
        SearchView.OnQueryTextListener, ActivityForAdapter, ActivityForData {

    /**
     * Read from the "OWN" extra before super.onCreate, because the parent's onCreate already calls
     * getData, which reaches this flag through getBusiness.
     */
    private boolean ownSuggested;
    String userQuery;
    List<BusinessSuggested> businessSuggesteds = new ArrayList<>();
    SearchView searchView;
    ListView listResult;
    /**
     * City id for the request. getBusiness turns null into 0.
     */
    Long cityFilter;

    @Override
    public void getData() {
        finishLoad = false;

        getBusiness();
        // Once the search menu exists, each new request also clears the city results and empties
        // and collapses the search box.
        if (searchView != null && listResult != null) {
            listResult.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_search_name_city, R.id.nombre, new ArrayList<>()));
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.setIconified(true);
        }

    }

    @Override
    public void getBusiness() {
        isLoaded = false;
        if (cityFilter == null) cityFilter = 0L;
        if (!ownSuggested)
            APIController.execute(APIDataType.GET_SUGGESTED, new ListIds(Collections.singletonList(cityFilter)), this, currentElement, PAGE_SIZE, this, this);
        else
            APIController.execute(APIDataType.GET_SUGGESTED_OWN, new ListIds(Collections.singletonList(cityFilter)), this, currentElement, PAGE_SIZE, this, this);
        currentElement += PAGE_SIZE;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The city search menu is built only for the general list; the own list gets no menu
        // items.
        if (!ownSuggested) {
            getMenuInflater().inflate(R.menu.menu_search, menu);

            MenuItem searchMenuItem = menu.findItem(R.id.search);
            // setIconTintList exists only from API 26, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                searchMenuItem.setIconTintList(getColorStateList(R.color.accent));
            }
            searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setOnQueryTextListener(this);
            searchView.setQueryHint(getString(R.string.search_by_city));

            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, BusinessListSuggestedActivity.class)));

            searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem menuItem) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                    // Closing the search drops the city filter and restarts from offset 0.
                    currentElement = 0;
                    cityFilter = null;
                    getData();
                    return true;
                }
            });

            findViewById(R.id.frame_search).setVisibility(View.VISIBLE);
            listResult = findViewById(R.id.list_results);
            listResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    currentElement = 0;
                    // The position indexes the list built from getCitiesString, so
                    // getCitiesUnlimited must list the same cities in the same order for the right
                    // id to be picked.
                    cityFilter = controlBD.getCitiesUnlimited(userQuery).get(position).getId();
                    getData();
                }
            });
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ownSuggested = getIntent().getBooleanExtra("OWN", false);
        super.onCreate(savedInstanceState);
        Toolbar tb = findViewById(R.id.tool_bar);
        // Set after super.onCreate, once the parent has set the layout that holds the toolbar.
        tb.setTitle("Establecimientos sugeridos");
    }

    @Override
    public void setAdapter() {
        fab.setVisibility(View.GONE);
        createAdapter((RecyclerView) findViewById(R.id.listview));
        adapter.notifyDataSetChanged();
        // Both flags are set so the inherited scroll listener never asks for another page.
        finishLoad = true;
        isLoaded = true;
        // The bar is hidden here because updateAdapter, which hides it in the parent, is not used
        // on this path.
        linear_progress.setVisibility(View.GONE);
    }

    @Override
    public void createAdapter(RecyclerView recycler_view_list) {

        Gson gson = new Gson();

        Type type = new TypeToken<ArrayList<BusinessSuggested>>() {
        }.getType();

        // The list comes from shared preferences rather than from what dataReceived stored, so
        // this replaces businessSuggesteds. With no stored value the "[]" default gives an empty
        // list.
        businessSuggesteds = gson.fromJson(PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).getString(ownSuggested ? "SUGGESTED_BUSINESS_OWN" : "SUGGESTED_BUSINESS", "[]"), type);

        List<BusquedaEst> converted = new ArrayList<>();

        for (BusinessSuggested b : businessSuggesteds) {
            BusquedaEst be = new BusquedaEst();
            be.setId(b.getId());
            be.setNombre(b.getName());
            be.setMunicipo(b.getCityName());
            be.setPhoto(b.getPhoto());
            be.setCorrelationId(b.getCorrelationId());
            be.setAwards(new ArrayList<>());
            // Each row gets an empty awards list and an average of 999.0, and carries the
            // suggestion's ok and ko counts.
            be.setAverage(999.0);
            be.setOk(b.getOK());
            be.setKo(b.getKO());
            converted.add(be);
        }

        adapter = new RVEstAdapter(converted);
        recycler_view_list.setAdapter(adapter);
    }

    @Override
    public void animateIntent(View view, int position) {
        Intent intent = new Intent(this, BusinessSuggestedActivity.class);
        // The whole suggestion goes to the detail screen. It is taken at the row's position
        // because both lists share one order.
        intent.putExtra("business", businessSuggesteds.get(position));
        startActivity(intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(BusinessListSuggestedActivity.this,
                        Pair.create(view.findViewById(R.id.establecimiento_photo),
                                getString(R.string.transition_image_toolbar))).toBundle());
    }

    @Override
    public void lookForData() {
        //TODO NO RETRIEVE DATA HERE, ONLY IN GETDATA METHOD
    }

    @Override
    public void dataReceived(Object... objects) {
        // The received list is stored, then setAdapter rebuilds the rows.
        businessSuggesteds = (List<BusinessSuggested>) objects[0];
        setAdapter();
    }


    //--------------------------------------FIND LOCATION------------------------------------------------//
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        userQuery = newText;
        // Each change to the text lists matching city names; empty or null text shows an empty
        // list.
        if (newText != null && !newText.isEmpty())
            listResult.setAdapter(new ArrayAdapter<>(this, R.layout.item_search_name_city, R.id.nombre, controlBD.getCitiesString(newText)));
        else
            listResult.setAdapter(new ArrayAdapter<>(this, R.layout.item_search_name_city, R.id.nombre, new ArrayList<>()));
        return true;
    }
}
