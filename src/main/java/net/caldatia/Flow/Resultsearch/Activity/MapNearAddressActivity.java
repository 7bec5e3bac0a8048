/*
 * Shows businesses near an address passed in the intent as "latitude" and "longitude", adding a
 * marker for that point and centring the camera on it.
 */
package net.caldatia.Flow.Resultsearch.Activity;

import android.os.Bundle;
import android.view.View;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Utils.Constants;
import net.caldatia.pojo.model.location.LocationDistance;

public class MapNearAddressActivity extends MapActivity {

    public void getData() {
        pageSize = allResults ? PAGE_SIZE_LARGE : PAGE_SIZE;
        fab.setVisibility(View.GONE);
    }

    public void getBusiness() {
        APIController.execute(APIDataType.GET_NEAR, new LocationDistance(latitude, longitude, Double.parseDouble(Constants.Distancia)), this, currentElement, pageSize, this);
        currentElement += pageSize;
        cerca = false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // These values must be set before super.onCreate, which may draw or request at once.
        // Missing extras default to 0.0.
        cercaAddress = true;
        latitude = getIntent().getDoubleExtra("latitude", 0.0);
        longitude = getIntent().getDoubleExtra("longitude", 0.0);
        super.onCreate(savedInstanceState);

    }
}
