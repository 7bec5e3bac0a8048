/*
 * Reads or saves a user profile on the server in the background, with the request type in apiData
 * choosing which. getUser fetches a profile and writes it to local storage through controlBD and
 * UserFunctions. A refused save reloads the profile with getUser. Only GET_USER reports back to
 * the screen, and only on success.
 */
package net.caldatia.API.APIClient;

import java.io.IOException;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.Common.Data.LoadedType;
import net.caldatia.Flow.Login.Controller.UserFunctions;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.communication.model.CaldatiaAtomMessage;
import net.caldatia.pojo.model.User;
import net.caldatia.pojo.model.base.CeliStringBase;
import net.caldatia.pojo.model.complex.UserBasic;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class TaskUser extends APICall {

    public TaskUser(APIData apiData) {
        super(apiData);
    }

    @Override
    protected Boolean doInBackground(String... result) {
        try {
            switch (apiData.getType()) {
                case GET_USER:
                    // getUser returns true on failure, so a true here becomes a false task result.
                    if(getUser())
                        return false;
                    break;
                case SET_USER:
                // Both types post the user in apiData to the same path.
                case UPDATE_USER:
                    if(
                            new Resttemplate<CaldatiaAtomMessage>().exchange(
                                    MyApplication.API_URI + "/user",
                                    apiData,
                                    CaldatiaAtomMessage.class
                            ).getStatusCode()
                                    !=
                                    HttpStatus.OK
                    ){
                        // After a refused write, the profile is loaded again from the server to
                        // refresh local data, but the task still reports false.
                        getUser();
                        return false;
                    }
                    break;

            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Returns true when the request failed
    private boolean getUser() throws IOException {
        // Sends the string value of the CeliStringBase payload as the extra argument, so apiData
        // must carry one.
        ResponseEntity<UserBasic> ru = new Resttemplate<UserBasic>().exchange(
                MyApplication.API_URI + "/user",
                apiData,
                UserBasic.class,
                ((CeliStringBase) apiData.getData()).getValue());

        if (ru.getStatusCode() != HttpStatus.OK) {
            return true;
        }else{

            // The user the profile screen asked for is stored as the "other user" with its
            // comment, favourite and image counts. If it is the local one, the account data is
            // updated too.
            User user = ru.getBody().getUser();
            if(user.getUnique_id().equals(controlBD.getProfileUser())){
                controlBD.setDataUser(user.getFirstName(), user.getLastName(), user.getCreated_at(), user.getEmail(), user.getUnique_id(),user.getAvatar());
                controlBD.setOtherComments(ru.getBody().getCountComments());
                controlBD.setFavOtherUser(ru.getBody().getCountFavs().intValue());
                controlBD.setImagesOtherUser(ru.getBody().getCountImages().intValue());

            }
            // Checked separately from the profile match above, so a user who is both the viewed
            // profile and the logged-in one updates both stores.
            if(user.getUnique_id().equals(controlBD.getUserUniqueId())){
                UserFunctions userFunctions = new UserFunctions();
                userFunctions.updateAccountData(user);
            }
        }
        // Reached only after a fetch with an OK status.
        return false;
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        switch (apiData.getType()) {
            case GET_USER:
                // A failed load gives the screen no callback at all.
                if (result) {
                    apiData.getActivityForData().dataReceived(LoadedType.OTHERUSER);
                }
                break;
        }
    }

}
