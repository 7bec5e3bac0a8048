/*
 * Creates a new account on a background thread and, once the server accepts it, signs the user in
 * with the same credentials. doInBackground calls UserFunctions.registerUser, which posts the
 * registration and then runs loginUser. It either keeps the returned token or records the refusing
 * HTTP status in refusedStatus. onPostExecute clears any earlier session, stores the new user,
 * uploads the picked photo, logs a sign-up analytics event and calls
 * registerController.registerSuccess. On failure it picks a toast from refusedStatus.
 */
package net.caldatia.Flow.Login.Controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.caldatia.Common.Image.ImageUtils;
import net.caldatia.Flow.Login.Interface.RegisterController;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.pojo.model.UserToken;

import org.springframework.web.client.HttpStatusCodeException;

import ww.corp.caldatia.R;

public class ProcessRegister extends AsyncTask<String, Integer, Boolean> {

    private ProgressDialog pDialog;
    String email;
    String fname;
    String lname;
    String password;
    /**
     * Set only in doInBackground's catch, so it is non-null whenever onPostExecute takes the false
     * branch and the switch can run on it.
     */
    String refusedStatus;
    /**
     * Optional avatar picked by the user; null skips the upload.
     */
    Uri selectedPhoto;
    Context context;
    UserToken userLogged;
    RegisterController registerController;

    public ProcessRegister(Context activity, String email, String fname, String lname, String password, Uri selectedPhoto, RegisterController registerController)
    {
        context = activity;
        this.email = email;
        this.fname = fname;
        this.lname = lname;
        this.password = password;
        this.selectedPhoto = selectedPhoto;
        this.registerController = registerController;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        pDialog = new ProgressDialog(context);
        pDialog.setTitle(R.string.conectingServers);
        pDialog.setMessage(context.getString(R.string.registrando));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
    }

    /*
    Este código se ejecuta sobre el otro hilo, donde se hace la petición de registro
    */
    @Override
    protected Boolean doInBackground(String... args) {

        UserFunctions userFunction = new UserFunctions();

        try {
            // The nickname is always sent empty. Because registerUser ends by calling loginUser, a
            // registration the server accepts whose follow-up login fails also lands in this catch
            // and shows an error toast.
            this.userLogged = userFunction.registerUser(this.fname,this.lname,this.email,"",this.password);
        } catch (Exception e) {
            // Stores the HTTP status of a refused request ("409", "400"; "" otherwise) so
            // onPostExecute can pick a toast from it.
            this.refusedStatus = e instanceof HttpStatusCodeException ? String.valueOf(((HttpStatusCodeException) e).getRawStatusCode()) : "";
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean registered) {
        try {
            if (registered) {
                pDialog.setTitle(R.string.GettingData);
                pDialog.setMessage(context.getString(R.string.Loading));
                UserFunctions userFunction;
                userFunction = new UserFunctions();
                // Clears any earlier account before the new one is stored, in the same order as
                // the login tasks.
                userFunction.logoutUser();

                controlBD.addUser(userLogged);


                if(this.selectedPhoto != null)
                    ImageUtils.uploadAvatar(this.selectedPhoto);

                pDialog.dismiss();
                Bundle bundle = new Bundle();
                // Tags the SIGN_UP analytics event with the "register" method so it is told apart
                // from other sign-up paths.
                bundle.putString("method", "register");

                // Uses the application context, so the analytics instance does not hold the
                // activity this task was given.
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.getAppContext());
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);

                // Reached only if storing, uploading and logging all succeeded; a throw before
                // this point skips it and shows errorRegisterTiemout instead.
                registerController.registerSuccess();
            } else {
                // Maps the stored message to a toast: "409" means the user already exists, "400"
                // means the email is wrong, and anything else shows a generic error.
                switch (this.refusedStatus) {
                    case "409" :
                        pDialog.dismiss();
                        Toast.makeText(context, R.string.userExist, Toast.LENGTH_SHORT).show();
                        break;
                    case "400" :
                        pDialog.dismiss();
                        Toast.makeText(context, R.string.IncorrectEmail, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        pDialog.dismiss();
                        Toast.makeText(context, R.string.errorRegistration, Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){
            pDialog.dismiss();
            Toast.makeText(context, R.string.errorRegisterTiemout, Toast.LENGTH_SHORT).show();
        }
    }
}
