/*
 * Loads app configuration from the /config endpoints and spreads it over local storage and
 * in-memory singletons. For CONFIGURATION the background step saves ads, images, favourites,
 * comments, the session id, business rankings and menus, and collects business kinds into
 * listTipo. onPostExecute publishes listTipo to ListTipos and marks the startup load types
 * finished in ManageInitLoad. CONFIGURATION_USER refreshes the user's favourites and stored topic
 * set, and CONFIGURATION_ORDER stores the last businesses for one order id. setUserData is the
 * shared step that writes favourites and comments for both the full and the user configuration.
 */
package net.caldatia.API.APIClient;

import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.Common.Data.LoadedType;
import net.caldatia.Flow.Main.Activity.Data.MainData;
import net.caldatia.Flow.Resultsearch.Activity.ActivityForAdapter;
import net.caldatia.Flow.Search.data.ListTipos;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.pojo.model.Ad;
import net.caldatia.pojo.model.Fav;
import net.caldatia.pojo.model.Kind;
import net.caldatia.pojo.model.complex.Configuration;
import net.caldatia.pojo.model.search.ListIds;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpClientErrorException;

public class TaskConfiguration extends APICall {

    Configuration configuration;
    Map<Long, String> listTipo;
    String error;
    /**
     * Set only when the server answers 406 Not Acceptable; onPostExecute passes it to
     * ManageInitLoad for CONFIGURATION.
     */
    boolean isConflict = false;

    public TaskConfiguration(APIData apiData) {
        super(apiData);
    }

    @Override
    protected Boolean doInBackground(String... arg0) {

        try {
            switch (apiData.getType()){
                case CONFIGURATION:
                    listTipo = new HashMap<Long, String>();

                    ResponseEntity<Configuration> configResponse = new Resttemplate<Configuration>().exchange(MyApplication.API_URI + "/config", apiData, Configuration.class);
                    if (configResponse.getStatusCode() != HttpStatus.OK) return false;


                    // This write and the ones after it up to the session check all happen before
                    // the session id is validated, so a rejected session still leaves them in
                    // place.
                    controlBD.addAds(configResponse.getBody().getAds());

                    for (Ad ad: configResponse.getBody().getAds()) {
                        ManageInitLoad.getInstance().addAd(ad.getAd(), ad.getPriority());
                    }

                    controlBD.newListBusiness();

                    setUserData(configResponse.getBody());

                    controlBD.addImages(configResponse.getBody().getImages());

                    // The session id must be an optional minus sign, digits and an optional
                    // decimal part. "123" and "-4.5" pass, while "4." and "abc" fail and end the
                    // task with false.
                    if (configResponse.getBody().getSessionId().matches("-?\\d+(\\.\\d+)?")) {
                        controlBD.setSession(configResponse.getBody().getSessionId());
                    } else {
                        return false;
                    }

                    // Tipos de empresa
                    for (Kind kind : configResponse.getBody().getKinds()) {
                        listTipo.put(kind.getId(), kind.getType());
                    }

                    // Old rankings are deleted before the top businesses are stored and ranked
                    // again.
                    controlBD.deleteBusinessRanking();
                    controlBD.addBusiness(configResponse.getBody().getTopBusiness());
                    //guardo los top empresas
                    controlBD.setBusinessRankings(configResponse.getBody().getTopBusiness());

                    MainData.getInstance().clear();
                    MainData.getInstance().setMenuPrimaries(configResponse.getBody().getMenus());
                    break;
                case CONFIGURATION_USER:
                    // Limpio los topics del usuario para refrescarlos
                    PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).edit().putStringSet("TOPIC_SUSCRIBED", new HashSet<String>()).apply();
                    // The topic set was emptied just above, before this request, so a failed
                    // request leaves it empty rather than holding the old topics.
                    ResponseEntity<Configuration> configUserResponse = new Resttemplate<Configuration>().exchange(MyApplication.API_URI + "/config/user", apiData, Configuration.class, controlBD.getUserUniqueId());
                    if (configUserResponse.getStatusCode() != HttpStatus.OK) return false;
                    setUserData(configUserResponse.getBody());

                    HashSet<String> listTopics = new HashSet<String>(configUserResponse.getBody().getTopics());
                    PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).edit().putStringSet("TOPIC_SUSCRIBED", listTopics).apply();
                    break;
                case CONFIGURATION_ORDER:
                        // The order id from the ListIds data is the extra argument. The whole
                        // configuration is kept in a field, but only its last businesses are
                        // stored.
                        ResponseEntity<Configuration> configOrderResponse = new Resttemplate<Configuration>().exchange(MyApplication.API_URI + "/config", apiData, Configuration.class, ((ListIds) apiData.getData()).getId());
                        if (configOrderResponse.getStatusCode() != HttpStatus.OK) return false;
                        controlBD.addBusinessEspecial(configOrderResponse.getBody().getLastBusinesses());
                        configuration = configOrderResponse.getBody();
                    break;
            }
        } catch (HttpClientErrorException clientExcpt){
            // A 406 marks a conflict; any other client error, and every other exception, only
            // returns false.
            isConflict =  clientExcpt.getStatusCode() == HttpStatus.NOT_ACCEPTABLE;
            return false;
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Favourites are always deleted locally, then re-added only when the response has a list, so a
     * null list leaves none. Favourite businesses and comments are added without any prior delete.
     */
    private void setUserData(Configuration configUserResponse) {
        if (configUserResponse.getFavBusiness() != null)
            controlBD.addFavList(configUserResponse.getFavBusiness());

        List<Fav> favs = configUserResponse.getFavs();
        controlBD.delFav();

        if (favs != null)
            controlBD.addFav(favs);

        if (configUserResponse.getComments() != null)
            controlBD.addComments(configUserResponse.getComments());
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        switch (apiData.getType()) {
            case CONFIGURATION:
                // The six load types below are finished on success and on failure alike, so
                // ManageInitLoad learns of completion either way; a failure is reported through
                // setFallo instead.
                if (success) {
                    if (listTipo != null)
                        ListTipos.getInstance().setListaTipo(listTipo);
                } else {
                    ManageInitLoad.getInstance().setFallo(true);
                }
                ManageInitLoad.getInstance().setConflict(isConflict);
                ManageInitLoad.getInstance().finish(LoadedType.CARGALOGOS);
                ManageInitLoad.getInstance().finish(LoadedType.CARGATIPOS);
                ManageInitLoad.getInstance().finish(LoadedType.CARGAFAV);
                ManageInitLoad.getInstance().finish(LoadedType.CARGAESTFAV);
                ManageInitLoad.getInstance().finish(LoadedType.CARGAPUBLI);
                ManageInitLoad.getInstance().finish(LoadedType.CARGAVAL);

                if (apiData.getActivityForAdapter() != null) apiData.getActivityForAdapter().setElementFinish(ActivityForAdapter.MENU);
                break;
            case CONFIGURATION_ORDER:
                // Only the order with id 1 reports MENU_ORDER_1 as finished.
                if (success && ((ListIds) apiData.getData()).getId() == 1)
                    apiData.getActivityForAdapter().setElementFinish(ActivityForAdapter.MENU_ORDER_1);
                break;
            case CONFIGURATION_USER:
                // Reported whatever the result, and getActivityForAdapter is used here without the
                // null check that CONFIGURATION applies.
                apiData.getActivityForAdapter().setElementFinish(ActivityForAdapter.CONFIGURATION_USER_LOAD);
                break;
        }
    }
}
