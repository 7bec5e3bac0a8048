/*
 * Fetches a session value from /session and stores it with controlBD.setSession only when it looks
 * like a number.
 */
package net.caldatia.API.APIClient;

import net.caldatia.API.APIConfiguration.APICallSession;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.communication.model.CaldatiaAtomMessage;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class TaskSession extends APICallSession {

    public TaskSession(APIData apiData) {
        super(apiData);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // Default value: if the status is not OK or the message is null, "0" still matches the
            // pattern below, so "0" is stored and true is returned.
            String session = "0";
            ResponseEntity<CaldatiaAtomMessage> response = new Resttemplate<CaldatiaAtomMessage>().exchange(MyApplication.API_URI + "/session", apiData, CaldatiaAtomMessage.class);
            if (response.getStatusCode() == HttpStatus.OK && response.getBody().getMessage() != null)
                session = response.getBody().getMessage();
            // Accepts an optional minus sign, digits and an optional decimal part. "42" and "-3.5"
            // pass, while "3." and "abc" fail and return false with nothing stored.
            if (session.matches("-?\\d+(\\.\\d+)?")) {
                controlBD.setSession(session);
                return true;
            } else return false;

        } catch (Exception e) {
            return false;
        }
    }
}
