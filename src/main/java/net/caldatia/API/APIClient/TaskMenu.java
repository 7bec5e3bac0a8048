/*
 * Fetches menus or a single activity, or records a menu view, depending on apiData's type. Menu
 * results go into the MainData singleton and an activity goes into the menuActivity field. After a
 * successful request, onPostExecute notifies the adapter or the data receiver for that type, and a
 * failure produces no callback at all.
 */
package net.caldatia.API.APIClient;

import java.util.List;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Flow.Main.Activity.Data.MainData;
import net.caldatia.Flow.Resultsearch.Activity.ActivityForAdapter;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.communication.model.CaldatiaAtomMessage;
import net.caldatia.pojo.model.Track;
import net.caldatia.pojo.model.base.CeliStringBase;
import net.caldatia.pojo.model.menu.MenuActivity;
import net.caldatia.pojo.model.menu.MenuPrimary;
import net.caldatia.pojo.model.search.ListIds;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class TaskMenu extends APICall {

    /**
     * Set only by GET_ACTIVITY and read only by onPostExecute for that type.
     */
    private MenuActivity menuActivity;

    public TaskMenu(APIData apiData) {
        super(apiData);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            switch (apiData.getType()) {
                // Both types send the same request, with the CeliStringBase value as the extra
                // argument. GET_MENU replaces the primary menus, while GET_MENU_NOTIFICATION adds
                // the returned list to MainData under that same value.
                case GET_MENU:
                case GET_MENU_NOTIFICATION:
                    ResponseEntity<List<MenuPrimary>> responseMenu = new Resttemplate<List<MenuPrimary>>().exchange(MyApplication.API_URI + "/menu",
                            apiData,
                            new ParameterizedTypeReference<List<MenuPrimary>>() {
                            }, ((CeliStringBase) apiData.getData()).getValue());

                    if (responseMenu.getStatusCode() != HttpStatus.OK) return false;
                    if (apiData.getType() == APIDataType.GET_MENU) {
                        MainData.getInstance().setMenuPrimaries(responseMenu.getBody());
                    } else {
                        MainData.getInstance().addMenu(((CeliStringBase) apiData.getData()).getValue(), responseMenu.getBody());
                    }
                    break;
                case GET_ACTIVITY:
                    ResponseEntity<MenuActivity> responseActivity = new Resttemplate<MenuActivity>().exchange(MyApplication.API_URI + "/activity", apiData, MenuActivity.class, ((ListIds) apiData.getData()).getId());
                    if (responseActivity.getStatusCode() != HttpStatus.OK) return false;
                    menuActivity = responseActivity.getBody();
                    break;

                case MENU_VIEW:
                    // The ListIds payload is replaced in apiData by a Track built from the full
                    // session data and the id, so the request to /menu/view carries the track. The
                    // response status is not checked, so only an exception makes this case return
                    // false.
                    Track track = new Track(controlBD.getFullSessionData(), "MENU_VIEW", ((ListIds) apiData.getData()).getId().toString());
                    apiData.setData(track);
                    new Resttemplate<CaldatiaAtomMessage>().exchange(MyApplication.API_URI + "/menu/view", apiData, CaldatiaAtomMessage.class);
                    break;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // MENU_VIEW has no branch here, so a successful view record triggers no callback.
        if (success) {
            switch (apiData.getType()) {
                case GET_MENU:
                    apiData.getActivityForAdapter().setAdapter();
                    break;
                case GET_ACTIVITY:
                    apiData.getActivityForData().dataReceived(menuActivity);
                    break;
                case GET_MENU_NOTIFICATION:
                    apiData.getActivityForAdapter().setElementFinish(ActivityForAdapter.MENU_NOTIFICATION);
                    break;
            }
        }
    }
}
