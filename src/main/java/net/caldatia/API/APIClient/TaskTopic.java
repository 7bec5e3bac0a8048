/*
 * Subscribes to or unsubscribes from a notification topic on the server in the background, with
 * the request type in apiData choosing which. Both branches call the same topic path and turn a
 * non-OK status or any exception into false. Types with no case skip the switch and return true
 * without sending a request.
 */
package net.caldatia.API.APIClient;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.MyApplication;
import net.caldatia.communication.model.CaldatiaAtomMessage;
import net.caldatia.notifications.Topic;

import org.springframework.http.HttpStatus;

public class TaskTopic extends APICall {

    public TaskTopic(APIData apiData) {
        super(apiData);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            switch (apiData.getType()) {
                // Sends the topic data held in apiData; the response body is not used.
                case ADD_TO_TOPIC:
                    if(
                            new Resttemplate<CaldatiaAtomMessage>().exchange(
                                    MyApplication.API_URI + "/topic",
                                    apiData,
                                    CaldatiaAtomMessage.class
                            ).getStatusCode()
                            !=
                            HttpStatus.OK
                    )
                        return false;
                    break;
                // Passes the topic name, unique id and token from the Topic payload as extra
                // arguments, so apiData.getData() must hold a Topic for this type.
                case UNSUSCRIBE_FROM_TOPIC:
                    if(
                            new Resttemplate<CaldatiaAtomMessage>().exchange(
                                    MyApplication.API_URI + "/topic",
                                    apiData,
                                    CaldatiaAtomMessage.class,
                                    ((Topic) apiData.getData()).getTopic(),
                                    ((Topic) apiData.getData()).getUnique_id(),
                                    ((Topic) apiData.getData()).getToken()
                            ).getStatusCode()
                            !=
                            HttpStatus.OK
                    )
                        return false;
                    break;

            }
            return true;
        }catch (Exception e){
            return false;
        }

    }
}
