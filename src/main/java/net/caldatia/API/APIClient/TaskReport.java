/*
 * Sends a report to /report while a progress dialog is shown. onPreExecute opens the dialog and
 * doInBackground sends the request, keeping any exception. onPostExecute closes the dialog, then
 * shows either a retry error alert or a confirmation whose OK button notifies the data receiver.
 */
package net.caldatia.API.APIClient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.MyApplication;
import net.caldatia.Utils.Alertas;
import net.caldatia.communication.model.CaldatiaAtomMessage;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import ww.corp.caldatia.R;

public class TaskReport extends APICall {

    ProgressDialog progressDialog;

    /**
     * Stays null when the server answers with a non-OK status without throwing, so the error alert
     * then receives null.
     */
    private Exception exception = null;

    public TaskReport(APIData apiData) {
        super(apiData);
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            ResponseEntity<CaldatiaAtomMessage> response = new Resttemplate<CaldatiaAtomMessage>().exchange(MyApplication.API_URI + "/report", apiData, CaldatiaAtomMessage.class);
            if (response.getStatusCode() == HttpStatus.OK)
                return true;

        } catch (Exception e) {
            this.exception = e;
        }
        // Only an OK status returns true, so both a non-OK status and an exception end here.
        return false;
    }

    @Override
    protected void onPreExecute() {
        showProgressDialog(apiData.getContext().getResources().getString(R.string.adding));
    }

    private void showProgressDialog(String msg) {
        // The dialog is created once and reused. The isShowing check stops a second call from
        // showing it again or changing its message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(apiData.getContext());
        }
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(msg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        hideProgressDialog();
        if (!success) {
            Alertas.alertErrorRetry(apiData.getContext(), this.exception, this.getClass());
            return;
        }
        reportSent();
    }

    public void reportSent() {
        // The dialog cannot be cancelled, so the user must press OK. That press closes it and then
        // calls dataReceived() with no arguments if a receiver is set.
        final AlertDialog.Builder builder = new AlertDialog.Builder(apiData.getContext());
        builder.setMessage(apiData.getContext().getString(R.string.reportSent))
                .setCancelable(false)
                .setPositiveButton(apiData.getContext().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        if (apiData.getActivityForData() != null) {
                            apiData.getActivityForData().dataReceived();
                        }

                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
