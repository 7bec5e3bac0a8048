/*
 * Runs an email-and-password login off the main thread while a progress dialog is on screen.
 * onPreExecute opens the dialog, doInBackground calls UserFunctions.loginUser and keeps the
 * returned token in userLogged, and onPostExecute reads that field back on the UI thread. On
 * success it clears the earlier session through logoutUser, stores the new user, loads the avatar,
 * tells ManageInitLoad and calls loginController.loginSuccess. On failure it closes the dialog and
 * shows a toast.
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

public class ProcessLogin extends AsyncTask<String, Integer, Boolean> {

    /**
     * Created in onPreExecute; every path through onPostExecute dismisses it, so it has to exist
     * before the background work ends.
     */
    private ProgressDialog pDialog;
    String email;
    String password;
    Context context;
    /**
     * Written on the background thread and read only in onPostExecute's success branch; it stays
     * null when loginUser throws.
     */
    UserToken userLogged;
    LoginController loginController;

    public ProcessLogin(Context activity, LoginController loginController, String email, String password)
    {
        context = activity;
        this.email = email;
        this.password = password;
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
            // Any exception, including the CaldatiaException thrown for a non-OK status, becomes
            // false here, so a network error and rejected credentials both reach the
            // IncorrectLogin toast.
            this.userLogged = userFunction.loginUser(this.email,this.password);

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
                // The earlier session's token, tables and avatar are wiped first and the new user
                // is stored after, so the reset cannot touch the account just saved.
                userFunction.logoutUser();

                controlBD.addUser(userLogged);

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
