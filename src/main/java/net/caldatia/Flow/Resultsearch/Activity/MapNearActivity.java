/*
 * Shows businesses near the device position from ManageInitLoad. The request uses that position as
 * its centre, and cerca is set so the camera centres there.
 */
package net.caldatia.Flow.Resultsearch.Activity;

import android.os.Bundle;
import android.view.View;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.Utils.Alertas;
import net.caldatia.Utils.Constants;
import net.caldatia.pojo.model.location.LocationDistance;

/**
 * Near MapActivity to get near business response
 */

public class MapNearActivity extends MapActivity {

    public void getData() {
        pageSize = allResults ? PAGE_SIZE_LARGE : PAGE_SIZE;
        // Also hides fab.
        fab.setVisibility(View.GONE);
    }

    public void getBusiness() {
        // The request is centred on latitude/longitude with a distance value of 10.0, and cerca is
        // set so moveCamera centres on the device position.
        APIController.execute(APIDataType.GET_NEAR, new LocationDistance(latitude, longitude, Double.parseDouble(Constants.Distancia)), this, currentElement, pageSize, this);
        currentElement += pageSize;
        cerca = true;
    }

    protected void onCreate(Bundle savedInstanceState) {

        try {
            // The position is set before super.onCreate because initLoad there may already call
            // getBusiness; any exception shows a retry alert and finishes.
            latitude = ManageInitLoad.getInstance().getLat();
            longitude = ManageInitLoad.getInstance().getLongi();
            super.onCreate(savedInstanceState);

        } catch (Exception ex) {
            // Without a position (getLat gives null) super.onCreate was not reached, and the
            // platform needs it; it runs here with the coordinates left at 0.
            if (activity == null) super.onCreate(savedInstanceState);
            Alertas.alertErrorRetry(this, ex, getClass());
            supportFinishAfterTransition();
        }
    }


}
