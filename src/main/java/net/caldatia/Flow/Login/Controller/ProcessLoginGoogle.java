/*
 * Logs in with a Google token instead of email and password, on the same AsyncTask path as the
 * password login. The dialog opens in onPreExecute, loginUserGoogle runs in doInBackground, and
 * the resulting UserToken waits in userLogged until onPostExecute. Success resets the local
 * session, stores the user, loads the avatar and calls loginController.loginSuccess. Failure shows
 * IncorrectLogin, and a throw while finishing the login shows retry.
 */
package net.caldatia.Flow.Login.Controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import net.caldatia.Common.Image.AvatarUtils;
import net.caldatia.Flow.Login.Interface.LoginController;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.pojo.model.UserToken;

import ww.corp.caldatia.R;

public class ProcessLoginGoogle extends AsyncTask<String, Integer, Boolean> {

    private ProgressDialog pDialog;
    /**
     * Sent as the raw request body to /auth/token/google by loginUserGoogle.
     */
    String token;
    Context context;
    UserToken userLogged;
    LoginController loginController;

    public ProcessLoginGoogle(Context activity, LoginController loginController, String token)
    {
        context = activity;
        this.token = token;
        this.loginController = loginController;
    }


    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        pDialog = new ProgressDialog(context);
        pDialog.setTitle(context.getString(R.string.conectingServers));
        pDialog.setMessage(context.getString(R.string.LogginIn));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
    }

    /*
    Este código se ejecuta sobre el otro hilo, donde se hace la petición de LOGIN
    */
    @Override
    protected Boolean doInBackground(String... args) {

        UserFunctions userFunction = new UserFunctions();

        try {
            // A non-OK status throws inside loginUserGoogle and turns into false below, the same
            // as a connection failure.
            this.userLogged = userFunction.loginUserGoogle(this.token);

        } catch (Exception  e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean loggedIn) {
        try {

            if (loggedIn) {

                pDialog.setMessage(context.getString(R.string.LoadingUserSpace));
                pDialog.setTitle(context.getString(R.string.GettingData));

                UserFunctions userFunction;
                userFunction = new UserFunctions();
                // Runs before addUser, so the earlier account's data is cleared before the new
                // user is written.
                userFunction.logoutUser();

                controlBD.addUser(userLogged);

                // If the server sent an empty body, userLogged is null, these calls throw, and the
                // catch below shows the retry toast.
                AvatarUtils.avatarFromLogin(userLogged.getAvatar());
                ManageInitLoad.getInstance().newLogin();
                loginController.loginSuccess();
                pDialog.dismiss();

            } else {
                pDialog.dismiss();
                Toast.makeText(context, R.string.IncorrectLogin, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e){
            pDialog.dismiss();
            Toast.makeText(context, R.string.retry, Toast.LENGTH_SHORT).show();
        }
    }
}
