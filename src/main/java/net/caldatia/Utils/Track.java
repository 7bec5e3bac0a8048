/*
 * Sends one TRACK API call carrying the current session data from controlBD, the action name, and
 * any extra strings, in the order given.
 */
package net.caldatia.Utils;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.pojo.model.notifications.ActionType;

public class Track {

    public static void Track(ActionType action_type, String... data) {

        // Api Call
        APIController.execute(APIDataType.TRACK, new net.caldatia.pojo.model.Track(controlBD.getFullSessionData(), action_type.toString(), data));
    }
}
