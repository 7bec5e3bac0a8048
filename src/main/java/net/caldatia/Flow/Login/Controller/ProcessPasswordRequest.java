/*
 * Asks the server to send a password-reset email for the given address, with a progress dialog
 * shown during the request. doInBackground calls UserFunctions.forPass and passes its boolean on.
 * onPostExecute then shows either a confirmation dialog or a toast.
 * forgotPassController.newPasswordRequested is called only when the user presses the dialog's
 * positive button, not when the request finishes.
 */
package net.caldatia.Flow.Login.Controller;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import net.caldatia.Flow.Login.Interface.ForgotPassController;

import ww.corp.caldatia.R;

public class ProcessPasswordRequest extends AsyncTask<String, Integer, Boolean> {

    private ProgressDialog pDialog;
    String email;
    Context context;
    /**
     * Boxed result of forPass; it stays null if forPass throws, but doInBackground then returns
     * false without reading it.
     */
    Boolean sent;
    ForgotPassController forgotPassController;


    public ProcessPasswordRequest(Context activity, ForgotPassController forgotPassController, String email)
    {
        context = activity;
        this.email = email;
        this.forgotPassController = forgotPassController;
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
    Este código se ejecuta sobre el otro hilo, donde se hace la petición de recuperación de password
    */
    @Override
    protected Boolean doInBackground(String... args) {

        UserFunctions userFunction = new UserFunctions();

        try {
            // A status other than OK from the server (false) fails as an exception does.
            this.sent = userFunction.forPass(this.email);

        } catch (Exception  e) {
            return false;
        }
        // Unboxes to the boolean forPass returned; a NOT_FOUND status arrives as a
        // CaldatiaException and takes the catch path instead.
        return this.sent;
    }

    @Override
    protected void onPostExecute(Boolean requested) {
        try {

            if (requested) {

                pDialog.setMessage(context.getString(R.string.LoadingUserSpace));
                pDialog.setTitle(context.getString(R.string.GettingData));

                pDialog.dismiss();
                new AlertDialog.Builder(context)
                        .setTitle(context.getResources().getString(R.string.emailSent))
                        .setMessage(context.getResources().getString(R.string.new_email_sent))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Runs only from the positive button; if the user dismisses the
                                // alert another way, such as with the back button, the controller
                                // is never notified.
                                forgotPassController.newPasswordRequested();
                            }
                        })
                        .show();

            } else {
                pDialog.dismiss();
                // An unknown address (NOT_FOUND), any other non-OK status and a network failure
                // all end here with the same IncorrectLogin toast.
                Toast.makeText(context, R.string.IncorrectLogin, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e){
            // Covers throws while building or showing the alert; the controller is not notified.
            pDialog.dismiss();
            Toast.makeText(context, R.string.retry, Toast.LENGTH_SHORT).show();
        }
    }

}
