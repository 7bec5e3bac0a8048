/*
 * Handles favourite requests on the /fav endpoints, choosing first by HTTP method and then, for
 * GET, by data type. GET_FAV replaces the local favourites with the server list, and GET_FAV_COUNT
 * stores another user's favourite total. POST stores the new favourite locally after the server
 * accepts it, and DELETE only sends the request. After any GET, onPostExecute requests
 * establishment data for the local favourite ids and reports CARGAFAV either to the initial load
 * or to a data listener.
 */
package net.caldatia.API.APIClient;

import java.util.List;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Common.Data.LoadedType;
import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.communication.model.CaldatiaAtomMessage;
import net.caldatia.pojo.model.Fav;
import net.caldatia.pojo.model.base.CeliStringBase;
import net.caldatia.pojo.model.search.ListIds;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class TaskFav extends APICall {

    public TaskFav(APIData apiData) {
        super(apiData);
    }

    @Override
    protected Boolean doInBackground(String... arg0) {

        try {
            ResponseEntity<List<Fav>> responseFav;
            switch (apiData.getMethod()){
                case GET:
                    switch (apiData.getType()) {
                        case GET_FAV:
                            Fav filter = (Fav) apiData.getData();
                            responseFav = new Resttemplate<List<Fav>>().exchange(MyApplication.API_URI + "/fav", apiData, new ParameterizedTypeReference<List<Fav>>() {}, filter.getUnique_id());
                            if (responseFav.getStatusCode() != HttpStatus.OK) return false;
                            List<Fav> favs = responseFav.getBody();
                            // The local favourites are deleted only after the OK test, so a failed
                            // fetch keeps the old ones.
                            controlBD.delFav();
                            controlBD.addFav(favs);
                            break;
                        case GET_FAV_COUNT:
                            ResponseEntity<Long> favCountResponse = new Resttemplate<Long>().exchange(MyApplication.API_URI + "/fav/total", apiData, Long.class, ((CeliStringBase) apiData.getData()).getValue());
                            if (favCountResponse.getStatusCode() != HttpStatus.OK) return false;
                            // The Long total is narrowed with intValue, so a count above
                            // Integer.MAX_VALUE would wrap around.
                            controlBD.setFavOtherUser(favCountResponse.getBody().intValue());
                            break;
                    }
                    break;
                case POST:
                    ResponseEntity<CaldatiaAtomMessage> postResponse = new Resttemplate<CaldatiaAtomMessage>().exchange(MyApplication.API_URI + "/fav", apiData, CaldatiaAtomMessage.class);
                    if (postResponse.getStatusCode() != HttpStatus.OK) return false;
                    // The favourite saved locally is the one that was sent; tags are reset only
                    // after the server has accepted it.
                    controlBD.addFav((Fav) apiData.getData());
                    MyApplication.resetTags();
                    break;
                case DELETE:
                    Fav filterDelete = (Fav) apiData.getData();
                    // The establishment id and the unique id are the extra arguments; this class
                    // makes no local change for a delete.
                    ResponseEntity<CaldatiaAtomMessage> response = new Resttemplate<CaldatiaAtomMessage>().exchange(MyApplication.API_URI + "/fav", apiData, CaldatiaAtomMessage.class, filterDelete.getIdEst(), filterDelete.getUnique_id());
                    if (response.getStatusCode() != HttpStatus.OK) return false;
                    break;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        switch (apiData.getMethod()) {
            case GET:
                // Sent after every GET, including a failed one or a count request, using whatever
                // favourite ids are stored locally at that moment.
                APIController.execute(APIDataType.GET_EST_LISTIDS, new ListIds(controlBD.getFavIds()));
                // With no data listener the result belongs to the initial load, and a failure
                // there also sets the failure flag. A listener gets CARGAFAV whatever the result.
                if (apiData.getActivityForData() == null) {
                    ManageInitLoad.getInstance().finish(LoadedType.CARGAFAV);
                    if (!success) ManageInitLoad.getInstance().setFallo(true);
                } else {
                    apiData.getActivityForData().dataReceived(LoadedType.CARGAFAV);
                }
                break;
            case POST:
                // The favourite is stored locally only now, so the business menu is refreshed here.
                if (success) ((BusinessActivity) apiData.getContext()).trataMenuFavoritos();
                break;
        }
    }
}
