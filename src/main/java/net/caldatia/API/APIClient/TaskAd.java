/*
 * Makes ad requests on an APICall background thread and picks the endpoint from the APIData type.
 * Fetching ads clears the stored ads, saves the new list through controlBD and registers each ad
 * and its priority with ManageInitLoad. Clicks and views are posted to their own endpoints.
 * ManageInitLoad is told that ad loading has finished only after a successful fetch.
 */
package net.caldatia.API.APIClient;

import java.util.List;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.Common.Data.LoadedType;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.communication.model.CaldatiaAtomMessage;
import net.caldatia.pojo.model.Ad;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class TaskAd extends APICall {

    String error;

     public TaskAd(APIData apiData) {
        super(apiData);
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try{
            switch(apiData.getType()){
                case GET_ADS:
                    // Old ads are deleted before the request, so a failed fetch leaves no ads
                    // stored.
                    controlBD.deleteAd();
                    ResponseEntity<List<Ad>> response = new Resttemplate<List<Ad>>().exchange(MyApplication.API_URI +"/ad", apiData, new ParameterizedTypeReference<List<Ad>>() {});
                    if (response.getStatusCode() != HttpStatus.OK) {
                        return false;
                    }
                    controlBD.addAds(response.getBody());
                    for (Ad ad : response.getBody()) {
                        ManageInitLoad.getInstance().addAd(ad.getAd(), ad.getPriority());
                    }
                    break;
                // There is no break after a successful click, so execution falls into the view
                // request below. A failed click returns before the view is sent.
                case AD_CLICK:
                    ResponseEntity<CaldatiaAtomMessage> response3 = new Resttemplate<CaldatiaAtomMessage>().exchange(MyApplication.API_URI +"/ad/click", apiData, CaldatiaAtomMessage.class);
                    if (response3.getStatusCode() != HttpStatus.OK) {
                        return false;
                    }
                    // a click is also reported as a view
                case AD_VIEW:
                    ResponseEntity<CaldatiaAtomMessage> response2 = new Resttemplate<CaldatiaAtomMessage>().exchange(MyApplication.API_URI +"/ad/view", apiData, CaldatiaAtomMessage.class);
                    if (response2.getStatusCode() != HttpStatus.OK) {
                        return false;
                    }
                    break;
            }
        }catch(Exception e){
            // Any exception, including network errors thrown by RestTemplate, ends the task as
            // false.
            return false;
        }
        return true;
    }

    /**
     * Only GET_ADS reacts to the result; outcomes of clicks and views are ignored here.
     */
    protected void onPostExecute(Boolean result) {
        switch(apiData.getType()) {
            case GET_ADS:
                if (result) {
                    ManageInitLoad.getInstance().finish(LoadedType.CARGAPUBLI);
                }
                break;
        }
    }
}
