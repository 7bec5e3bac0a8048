/*
 * Fetches a pending notification and displays it through Notifications, or reports a notification
 * as sent. Only doInBackground is overridden in this class, and any exception becomes false.
 */
package net.caldatia.API.APIClient;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Notifications;
import net.caldatia.communication.model.CaldatiaAtomMessage;
import net.caldatia.pojo.model.Notification;
import net.caldatia.pojo.model.base.CeliStringBase;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class TaskNotification extends APICall {

    public TaskNotification(APIData apiData) {
        super(apiData);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            switch (apiData.getType()) {
                case GET_NOTIFICATION:
                    // The request is made only when controlBD returns a non-empty token. Otherwise
                    // the case ends with nothing fetched and true is returned.
                    if (!controlBD.getToken().equals("")) {
                        ResponseEntity<Notification> response = new Resttemplate<Notification>().exchange(MyApplication.API_URI + "/notification", apiData, Notification.class);
                        if (response.getStatusCode() != HttpStatus.OK) return false;
                        Notifications.newNotification(apiData.getContext(), response.getBody());
                    }
                    break;

                case NOTIFICATION_SENT:
                    // The CeliStringBase value is the extra argument. The status is not checked,
                    // so only an exception yields false.
                    new Resttemplate<CaldatiaAtomMessage>().exchange(MyApplication.API_URI + "/notification", apiData, CaldatiaAtomMessage.class, ((CeliStringBase) apiData.getData()).getValue());
                    break;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
