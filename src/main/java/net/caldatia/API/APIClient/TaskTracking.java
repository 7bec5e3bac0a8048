/*
 * Sends one tracking event from apiData to the track path in the background and reports only
 * whether the server answered OK. Any exception, such as a network failure, gives false instead of
 * propagating.
 */
package net.caldatia.API.APIClient;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.MyApplication;
import net.caldatia.communication.model.CaldatiaAtomMessage;

import org.springframework.http.HttpStatus;

public class TaskTracking extends APICall {

    public TaskTracking(APIData apiData) {
        super(apiData);
    }

    @Override
    protected Boolean doInBackground(String... result) {
        try {
            return
                    new Resttemplate<CaldatiaAtomMessage>().exchange(
                            MyApplication.API_URI + "/track",
                            apiData,
                            CaldatiaAtomMessage.class
                    ).getStatusCode()
                            ==
                            HttpStatus.OK;
        } catch (Exception e) {
            return false;
        }
    }
}
