/*
 * Opens the near-by map from a notification and records the click with Track as
 * "newPlace#lat,lng".
 */
package net.caldatia.Flow.Resultsearch.Activity;

import android.os.Bundle;

import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Track;
import net.caldatia.pojo.model.notifications.ActionType;

public class MapNearFromNotifActivity extends MapNearActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBusiness();
        Track.Track(ActionType.CLICK_NEW_PLACE_NOTIFICATION, controlBD.getNewPlace() + "#" + ManageInitLoad.getInstance().getLat() + "," + ManageInitLoad.getInstance().getLongi());
    }
}
