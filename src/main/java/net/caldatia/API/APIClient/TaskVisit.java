/*
 * Records a visit by posting apiData to the visit path in the background, but only when
 * UserFunctions reports the device as registered or allowed. The result is true only for an OK
 * status. A device that is not registered or allowed, a non-OK status or an exception all give
 * false, and in the first case no request is sent.
 */
package net.caldatia.API.APIClient;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.Flow.Login.Controller.UserFunctions;
import net.caldatia.MyApplication;
import net.caldatia.communication.model.CaldatiaAtomMessage;

import org.springframework.http.HttpStatus;

public class TaskVisit extends APICall {

    public TaskVisit(APIData apiData) {
        super(apiData);
    }

    @Override
    protected Boolean doInBackground(String... result) {
        if (UserFunctions.isRegisterOrAllowDevice()) {
            try {
                if (
                        new Resttemplate<CaldatiaAtomMessage>().exchange(
                                MyApplication.API_URI + "/visit",
                                apiData,
                                CaldatiaAtomMessage.class
                        ).getStatusCode()
                                !=
                                HttpStatus.OK
                )
                    return false;
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        return false;
    }
}
