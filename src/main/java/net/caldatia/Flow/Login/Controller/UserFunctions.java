/*
 * Wraps the account requests to the central service and the reset of the local session. Each
 * request builds a LoginData or plain-string body, posts it through Resttemplate.exchange to a
 * path under MyApplication.API_URI and checks the returned status. loginUser, loginUserGoogle and
 * updateUser throw a CaldatiaException on any non-OK status, and registerUser throws only on
 * CONFLICT or BAD_REQUEST. chgPass returns false instead, and forPass returns false or throws for
 * NOT_FOUND. registerUser chains into loginUser so a new account comes back as a signed-in token.
 * logoutUser clears the stored token and local tables that the login and register tasks then
 * refill through controlBD.addUser.
 */
package net.caldatia.Flow.Login.Controller;

import java.io.IOException;

import net.caldatia.API.APIClient.Resttemplate;
import net.caldatia.Auth.TokenStorage;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Exception.CaldatiaException;
import net.caldatia.Utils.Exception.CaldatiaExceptionType;
import net.caldatia.communication.model.CaldatiaAtomMessage;
import net.caldatia.pojo.model.LoginData;
import net.caldatia.pojo.model.User;
import net.caldatia.pojo.model.UserToken;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class UserFunctions {

    /**
     * Solicita login al servicio central
     * @param username
     * @param password
     * @return
     * @throws IOException
     */
    UserToken loginUser(String username, String password) throws IOException, CaldatiaException {

        LoginData data = new LoginData(username, password);

        // Only status OK counts as success; any other status that reaches the check, for example
        // 201, ends in the BAD_REQ exception below.
        ResponseEntity<UserToken> user = new Resttemplate<UserToken>().exchange(MyApplication.API_URI + "/auth/token", data, HttpMethod.POST, UserToken.class);

        if (user.getStatusCode() == HttpStatus.OK) {

            return user.getBody();
        }

        throw new CaldatiaException(CaldatiaExceptionType.BAD_REQ);
    }

    /**
     * Obtiene el token a partir del token de google
     * @param googleToken
     * @return
     * @throws IOException
     * @throws CaldatiaException
     */
    UserToken loginUserGoogle(String googleToken) throws IOException, CaldatiaException {


        // The Google token string itself is the request body, with no LoginData wrapper.
        ResponseEntity<UserToken> user = new Resttemplate<UserToken>().exchange(MyApplication.API_URI + "/auth/token/google", googleToken, HttpMethod.POST, UserToken.class);

        if (user.getStatusCode() == HttpStatus.OK) {

            return user.getBody();
        }
        throw new CaldatiaException(CaldatiaExceptionType.BAD_REQ);
    }
    /**
     * Solicita cambio de password al servicio central
     * @param token
     * @param password
     * @return
     * @throws IOException
     */
    public boolean chgPass(String token, String password) throws IOException {
        LoginData data = new LoginData(password,token);

        ResponseEntity<CaldatiaAtomMessage> reset = new Resttemplate<CaldatiaAtomMessage>().exchange(MyApplication.API_URI + "/changePassword", data, HttpMethod.POST, CaldatiaAtomMessage.class);

        // Any status other than OK returns false; this method never throws CaldatiaException.
        if (reset.getStatusCode() == HttpStatus.OK) {

            return true;
        }
        return false;
    }

    /**
     * Solicita recuperación de password al servicio central
     * @param email
     * @return
     * @throws IOException
     */
    public boolean forPass(String email) throws IOException, CaldatiaException {

        ResponseEntity<CaldatiaAtomMessage> response = new Resttemplate<CaldatiaAtomMessage>().exchange(MyApplication.API_URI+"/reset", email, HttpMethod.POST, CaldatiaAtomMessage.class);

        if (response.getStatusCode() == HttpStatus.OK) {

            return true;
        }
        else if (response.getStatusCode() == HttpStatus.NOT_FOUND){
            throw new CaldatiaException(CaldatiaExceptionType.NOT_FOUND);
        }
        return false;
    }

    /**
     * Solicita el registro al servicio central
     * @param firstName
     * @param lastName
     * @param email
     * @param nickName
     * @param password
     * @return
     * @throws IOException
     */
    public UserToken registerUser(String firstName, String lastName, String email, String nickName, String password) throws IOException, CaldatiaException {

        LoginData data = new LoginData(firstName, lastName, email,nickName, password);
        ResponseEntity<User> user = new Resttemplate<User>().exchange(MyApplication.API_URI + "/register", data, HttpMethod.POST, User.class);

        // A non-OK status other than CONFLICT or BAD_REQUEST matches no case and falls through to
        // the login call; the returned User body is not used either way.
        if (user.getStatusCode() != HttpStatus.OK) {
            switch (user.getStatusCode()){
                case CONFLICT:
                    throw new CaldatiaException(CaldatiaExceptionType.CONFLICT);
                case BAD_REQUEST:
                    throw new CaldatiaException(CaldatiaExceptionType.BAD_REQ);
            }
        }
        // Signs in with the credentials just registered, so the caller receives a UserToken, and
        // any failure of this login propagates as a failure of the whole registration.
        return loginUser(email, password);
    }

    /**
     * Solicita actualizacion de datos del usuario al servicio central
     * @param firstName
     * @param lastName
     * @param email
     * @param password
     * @return
     * @throws IOException
     */
    public User updateUser(String firstName, String lastName, String email, String password) throws IOException, CaldatiaException {
        // Delegates with a null nickname.
        return updateUser(firstName,lastName,email,password,null);
    }
    public User updateUser(String firstName, String lastName, String email, String password, String nickName) throws IOException, CaldatiaException {

        LoginData data = new LoginData(firstName, lastName, password, email, nickName);

        ResponseEntity<User> user = new Resttemplate<User>().exchange(MyApplication.API_URI + "/update_user", data, HttpMethod.POST, User.class);

        if (user.getStatusCode() != HttpStatus.OK) {
            throw new CaldatiaException(CaldatiaExceptionType.BAD_REQ);
        }
        return user.getBody();
    }

    /**
     * Always returns true; none of the reset steps reports a result back to the caller.
     */
    public boolean logoutUser() {
        TokenStorage.resetAuthToken();
        controlBD.logout();
        controlBD.resetTables();
        ManageInitLoad.getInstance().setAvatar(null);
        controlBD.setNotLoaded();
        return true;
    }

    public void updateAccountData(User userLoged) {

        // Writes only to the local store; nothing is sent to the server.
        controlBD.addUser(userLoged);
    }

    public static boolean isRegisterOrAllowDevice() {
        // True when a user is stored locally, or when MyApplication.getUUID() returns anything
        // other than "0", so a device with a non-"0" UUID passes without a login.
        return controlBD.isUserLogged() || !MyApplication.getUUID().equals("0");
    }
    public static boolean isRegister() {
        // Unlike isRegisterOrAllowDevice, this ignores the device UUID and depends only on a
        // locally stored user.
        return controlBD.isUserLogged();
    }
}
