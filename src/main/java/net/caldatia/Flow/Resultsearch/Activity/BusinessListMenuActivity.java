/*
 * Lists the businesses of one menu, identified by the "menu" long extra. It reuses the parent's
 * paging with a GET_BUSINESS_MENU request and takes its rows from controlBD.getBusinessMenu.
 * Stored menu rows are deleted before setup so rows from an earlier menu do not show. A missing id
 * (0) shows a retry alert and finishes the screen.
 */
package net.caldatia.Flow.Resultsearch.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Flow.Resultsearch.Adapter.RVEstAdapter;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Alertas;
import net.caldatia.pojo.model.search.ListIds;
import ww.corp.caldatia.R;

public class BusinessListMenuActivity extends BusinessListActivity implements ActivityForAdapter {

    @Override
    public void getData() {

        // Unlike the parent, this requests without checking Searcher for a query.
        finishLoad = false;
        getBusiness();

    }

    @Override
    public void getBusiness() {
        isLoaded = false;

        APIController.execute(APIDataType.GET_BUSINESS_MENU, new ListIds(Arrays.asList(menuId)), this, currentElement, PAGE_SIZE, this);
        currentElement += PAGE_SIZE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        controlBD.deleteBusinessMenu();

        menuId = getIntent().getLongExtra("menu", 0);

        // super.onCreate still runs after the finish call, so the layout and the first request are
        // still set up, with menuId 0.
        if (menuId == 0) {
            Alertas.alertErrorRetry(this, null, getClass());
            supportFinishAfterTransition();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setAdapter() {

        // The floating button is hidden on this list.
        fab.setVisibility(View.GONE);
        updateAdapter((RecyclerView) findViewById(R.id.listview), controlBD.getBusinessMenu());
    }

    @Override
    public void createAdapter(RecyclerView recycler_view_list) {
        adapter = new RVEstAdapter(listEst);
        recycler_view_list.setAdapter(adapter);
    }

}
