/*
 * Sends location data to the /coordinates endpoints. For GET_NEW_PLACE it records the returned
 * city. When the local database reports the place as repeated, it also posts a notification, flags
 * the searcher and tracks the event. NEW_PLACE only posts the coordinates and checks the status.
 */
package net.caldatia.API.APIClient;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.Flow.Search.model.Searcher;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.NotificationID;
import net.caldatia.Utils.Notifications;
import net.caldatia.Utils.Track;
import net.caldatia.communication.model.CaldatiaAtomMessage;
import net.caldatia.pojo.model.City;
import net.caldatia.pojo.model.location.LocationSessionData;
import net.caldatia.pojo.model.notifications.ActionType;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class TaskCoordinates extends APICall {

    public TaskCoordinates(APIData apiData) {
        super(apiData);
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
        try {
            switch (apiData.getType()){
                case GET_NEW_PLACE:
                    ResponseEntity<City> newPlaceRequest = new Resttemplate<City>().exchange(MyApplication.API_URI + "/coordinates/newPlace", apiData, City.class);
                    if (newPlaceRequest.getStatusCode() != HttpStatus.OK) return false;

                    City city = newPlaceRequest.getBody();
                    controlBD.setNewPlace(city.getName());
                    // Both conditions are read from controlBD after setNewPlace has stored the
                    // city. The notification needs getTimeNewPlace above 1 and a matching city
                    // name, so a value of exactly 1 sends nothing.
                    if (controlBD.getTimeNewPlace() > 1 && controlBD.isSamePlace(city.getName())) {
                        controlBD.setNotif("notifRecommendNewCity");
                        Searcher.getInstance().setRequestedQuery(true);
                        apiData.getNotificationManager().notify(NotificationID.getID(), Notifications.getNewPlaceNotification(apiData.getContext(), city.getName()));
                        // The tracked position is latitude and longitude joined by a comma, for
                        // example "40.4,-3.7". The cast requires LocationSessionData as the data.
                        Track.Track(ActionType.NEW_PLACE_NOTIFICATION, city.getName(), ((LocationSessionData) apiData.getData()).getLatitude() + "," + ((LocationSessionData) apiData.getData()).getLongitude());

                    }
                    // Runs whether or not a notification was sent. It is skipped only on a non-OK
                    // status or an exception.
                    controlBD.resetOldNewPlaces();
                    break;
                case NEW_PLACE:
                    ResponseEntity<CaldatiaAtomMessage> coordinatesResponse = new Resttemplate<CaldatiaAtomMessage>().exchange(MyApplication.API_URI + "/coordinates", apiData, CaldatiaAtomMessage.class);
                    if (coordinatesResponse.getStatusCode() != HttpStatus.OK) return false;
                    break;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
