/*
 * Shows on the map the businesses of one menu, whose id comes from the intent extra "menu". Stored
 * menu results are deleted before the map screen starts, so the first setAdapter finds none and
 * requests them.
 */
package net.caldatia.Flow.Resultsearch.Activity;

import android.os.Bundle;

import java.util.Collections;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Alertas;
import net.caldatia.pojo.model.search.ListIds;

public class MapMenuActivity extends MapActivity {

    public void getData() {
        pageSize = allResults ? PAGE_SIZE_LARGE : PAGE_SIZE;
    }

    public void getBusiness() {
        // The request size is pageSize, by which currentElement advances.
        APIController.execute(APIDataType.GET_BUSINESS_MENU, new ListIds(Collections.singletonList(menuId)), this, currentElement, pageSize, this);
        currentElement += pageSize;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        controlBD.deleteBusinessMenu();
        menuId = getIntent().getLongExtra("menu", 0);
        // A missing menu id (0) shows a retry alert and asks to finish; super.onCreate still runs
        // afterwards.
        if (menuId == 0) {
            Alertas.alertErrorRetry(this, null, getClass());
            supportFinishAfterTransition();
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setAdapter() {


        // No stored rows means a request is made. Otherwise the stored rows are drawn, and the
        // next page is requested when the rows stored fill every page asked for.
        if (controlBD.getBusinessMenu().size() <= 0) getBusiness();
        else {
            listEst = controlBD.getBusinessMenu();
            boolean fullPages = listEst.size() == currentElement;
            currentElement = listEst.size();
            clearMarkers();
            loadMapa();
            if (fullPages) getBusiness();
        }
    }

    @Override
    public void addMarker() {
        listEst = controlBD.getBusinessMenu();
        addMarkerFromListEst();
    }
}
