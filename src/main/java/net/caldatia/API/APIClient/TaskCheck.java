/*
 * Sends check requests to the server's /check endpoint and reports success as a Boolean, choosing
 * the request by the APIData type. doInBackground makes one exchange per type. It treats any
 * status other than OK, or any exception, as failure. For GET_CHECK it also mirrors the returned
 * list into the local database through controlBD. onPostExecute then tells the adapter activity
 * that CHECK loading ended.
 */
package net.caldatia.API.APIClient;

import java.util.List;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.Flow.Resultsearch.Activity.ActivityForAdapter;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.communication.model.CaldatiaAtomMessage;
import net.caldatia.pojo.model.CheckInResults;
import net.caldatia.pojo.model.search.ListIds;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class TaskCheck extends APICall {

    String error;

    public TaskCheck(APIData apiData) {
        super(apiData);
    }

    /**
     * Also returns true when GET_CHECK runs with no user logged in, because that case skips the
     * request and falls through to the final return.
     */
    @Override
    protected Boolean doInBackground(String... arg0) {

        try {
            switch (apiData.getType()){
                case NEW_CHECK:
                    ResponseEntity<CaldatiaAtomMessage> checkPostResponse = new Resttemplate<CaldatiaAtomMessage>().exchange(MyApplication.API_URI + "/check", apiData, CaldatiaAtomMessage.class);
                    if (checkPostResponse.getStatusCode() != HttpStatus.OK) return false;
                    break;
                case GET_CHECK:
                    if (controlBD.isUserLogged()){
                        // Local checks are cleared only after the OK test passes, so a failed
                        // fetch or an exception leaves the previous local checks untouched.
                        ResponseEntity<List<CheckInResults>> checkResponse = new Resttemplate<List<CheckInResults>>().exchange(MyApplication.API_URI + "/check", apiData, new ParameterizedTypeReference<List<CheckInResults>>() {}, controlBD.getUserUniqueId());
                        if (checkResponse.getStatusCode() != HttpStatus.OK) return false;
                        controlBD.cleanLocalChecks();
                        controlBD.addChecks(checkResponse.getBody());
                    }
                    break;
                // Shown and dismiss share one request with the user's unique id as the extra
                // argument, so anything that tells them apart has to come from apiData.
                case PUT_CHECK_SHOWN:
                case PUT_CHECK_DISMISS:
                    ResponseEntity<CaldatiaAtomMessage> shownResponse = new Resttemplate<CaldatiaAtomMessage>().exchange(MyApplication.API_URI + "/check", apiData, CaldatiaAtomMessage.class, controlBD.getUserUniqueId());
                    if (shownResponse.getStatusCode() != HttpStatus.OK) return false;
                    break;
                case DELETE_CHECK:
                    // The cast assumes the data is a ListIds. Any other type throws
                    // ClassCastException, which the catch below turns into false.
                    ResponseEntity<CaldatiaAtomMessage> deleteResponse = new Resttemplate<CaldatiaAtomMessage>().exchange(MyApplication.API_URI + "/check", apiData, CaldatiaAtomMessage.class, controlBD.getUserUniqueId(), ((ListIds)apiData.getData()).getId());
                    if (deleteResponse.getStatusCode() != HttpStatus.OK) return false;
                    break;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        switch (apiData.getType()){
            case GET_CHECK:
                // Reports CHECK as finished whether the fetch worked or not.
                apiData.getActivityForAdapter().setElementFinish(ActivityForAdapter.CHECK);
                break;
        }
    }
}
