/*
 * Checks in the background that the stored session is still valid. If a token exists and a user is
 * logged in, it asks the server for the current user. It accepts only an OK response whose email
 * matches the locally stored user. Any failure logs the user out, and the caller's activity is
 * notified either way.
 */
package net.caldatia.API.APIClient;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.Auth.TokenStorage;
import net.caldatia.Flow.Login.Controller.UserFunctions;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.pojo.model.User;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class TaskAuth extends APICall {

    public TaskAuth(APIData restData) {
       super(restData);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // Without a token or a logged-in user there is nothing to verify, so the session
            // counts as invalid.
            if (!TokenStorage.isToken() || !controlBD.isUserLogged()) {
                return false;
            }
            // Sends an empty string body with the method configured in APIData.
            ResponseEntity<User> response = new Resttemplate<User>().exchange(MyApplication.API_URI + "/auth/user", "", apiData.getMethod(), User.class);
            if (response.getStatusCode() != HttpStatus.OK) {
                // Only a non-OK status clears the auth token. An email mismatch or an exception
                // still ends in logout, but keeps the token.
                TokenStorage.resetAuthToken();
                return false;
            } else if (!response.getBody().getEmail().equals(controlBD.getUser().getEmail())) {
                return false;
            }
        }catch(Exception e){
                return false;
        }
        return true;
    }

    protected void onPostExecute(Boolean result) {
        if(!result){
            new UserFunctions().logoutUser();
        }
        apiData.getActivityForData().dataReceived();
    }
}
