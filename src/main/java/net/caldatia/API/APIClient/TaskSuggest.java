/*
 * Runs the business-suggestion requests on a background task and sends each outcome back to the
 * calling screen, with the request type in apiData choosing what happens. doInBackground makes one
 * exchange per type and keeps what it fetched in the fields id, businessSuggesteds and
 * businessSuggested. onPostExecute then reads those fields on the UI side to notify, alert or hand
 * the data back. Only a new suggestion shows a progress dialog, which onPreExecute opens and
 * onPostExecute closes first thing. A non-OK status or a thrown exception always gives a false
 * result.
 */
package net.caldatia.API.APIClient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.Flow.Resultsearch.Activity.ActivityForAdapter;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Alertas;
import net.caldatia.Utils.NotificationID;
import net.caldatia.Utils.Notifications;
import net.caldatia.Utils.Track;
import net.caldatia.communication.model.CaldatiaAtomMessage;
import net.caldatia.pojo.model.base.CeliKeyValueBase;
import net.caldatia.pojo.model.base.CeliStringBase;
import net.caldatia.pojo.model.business.Business;
import net.caldatia.pojo.model.business.BusinessSuggested;
import net.caldatia.pojo.model.notifications.ActionType;
import net.caldatia.pojo.model.search.ListIds;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import ww.corp.caldatia.R;

public class TaskSuggest extends APICall {

    /**
     * Created on first use by showProgressDialog and reused after that, so repeated calls never
     * stack a second dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Set from the response body by the GET_SUGGESTED and GET_SUGGESTED_OWN branches; it starts as
     * an empty list, so it holds a list before any load.
     */
    List<BusinessSuggested> businessSuggesteds = new ArrayList<>();
    /**
     * Id of the business returned by GET_SUGGEST_ACCEPTED, which onPostExecute reads for the
     * notification and the tracking event.
     */
    Long id;
    /**
     * Replaced by the fetched suggestion in GET_SUGGESTED_BUSINESS; it is handed to the screen
     * only when the result is true.
     */
    BusinessSuggested businessSuggested = new BusinessSuggested();

    public TaskSuggest(APIData apiData) {
        super(apiData);
    }

    @Override
    protected Boolean doInBackground(String... result) {
        try {
            switch (apiData.getType()) {
                // Posts the suggestion carried by apiData; only the status code is checked and the
                // body is not read.
                case NEW_SUGGEST:
                    if (
                            new Resttemplate<CaldatiaAtomMessage>().exchange(
                                    MyApplication.API_URI + "/suggest/business",
                                    apiData,
                                    CaldatiaAtomMessage.class
                            ).getStatusCode()
                                    !=
                                    HttpStatus.OK
                    )
                        return false;
                    break;
                case GET_SUGGEST_ACCEPTED:
                    // Passes the local user's unique id as an extra argument to the exchange.
                    ResponseEntity<Business> r = new Resttemplate<Business>().exchange(
                            MyApplication.API_URI + "/suggest",
                            apiData,
                            Business.class,controlBD.getUserUniqueId());

                    if (r.getStatusCode() != HttpStatus.OK)
                        return false;
                    else {
                        // The accepted business is stored locally first, then its id is kept for
                        // the notification and tracking in onPostExecute.
                        controlBD.addBusiness(r.getBody());
                        id = r.getBody().getId();
                    }
                    break;
                case GET_SUGGESTED:
                    ResponseEntity<List<BusinessSuggested>> responseS;
                    // With a ListIds payload, its id is narrowed with intValue() and sent as a
                    // third extra argument after the page offset and page size. Without data, only
                    // the two paging values are sent.
                    if (apiData.getData() != null) {
                        responseS = new Resttemplate<List<BusinessSuggested>>().exchange(
                                MyApplication.API_URI + "/suggest/business",
                                apiData,
                                new ParameterizedTypeReference<List<BusinessSuggested>>() {
                                },
                                apiData.getCurrentElement(),
                                apiData.getPageSize(),
                                ((ListIds) apiData.getData()).getId().intValue()
                        );
                    } else {
                        responseS = new Resttemplate<List<BusinessSuggested>>().exchange(
                                MyApplication.API_URI + "/suggest/business",
                                apiData,
                                new ParameterizedTypeReference<List<BusinessSuggested>>() {
                                },
                                apiData.getCurrentElement(),
                                apiData.getPageSize()
                        );
                    }
                    if (responseS.getStatusCode() != HttpStatus.OK)
                        return false;
                    else {
                        Gson gson = new Gson();
                        // The raw list is cached as JSON under "SUGGESTED_BUSINESS".
                        PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).edit().putString("SUGGESTED_BUSINESS", gson.toJson(responseS.getBody())).apply();
                        // The same list is also kept in memory; apply() writes the JSON copy
                        // asynchronously, so it does not delay this step.
                        businessSuggesteds = responseS.getBody();
                    }
                    break;
                // Lists the user's own suggestions from a separate path and caches them under
                // their own key, so they never overwrite the general list cached by GET_SUGGESTED.
                case GET_SUGGESTED_OWN:
                    ResponseEntity<List<BusinessSuggested>> responseO;

                    responseO = new Resttemplate<List<BusinessSuggested>>().exchange(
                            MyApplication.API_URI + "/suggest/business/user",
                            apiData,
                            new ParameterizedTypeReference<List<BusinessSuggested>>() {
                            },
                            apiData.getCurrentElement(),
                            apiData.getPageSize()
                    );

                    if (responseO.getStatusCode() != HttpStatus.OK)
                        return false;
                    else {
                        Gson gson = new Gson();
                        PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).edit().putString("SUGGESTED_BUSINESS_OWN", gson.toJson(responseO.getBody())).apply();
                        businessSuggesteds = responseO.getBody();
                    }
                    break;
                // Returns the status comparison directly; the key of the CeliKeyValueBase payload
                // is the only extra argument.
                case VOTE_SUGGESTED:
                    return (
                            new Resttemplate<CaldatiaAtomMessage>().exchange(
                                    MyApplication.API_URI + "/suggest/business",
                                    apiData,
                                    CaldatiaAtomMessage.class,
                                    ((CeliKeyValueBase) apiData.getData()).getKey()
                            ).getStatusCode()
                                    ==
                                    HttpStatus.OK
                    );
                // Fetches one suggestion by the string value of the CeliStringBase payload, so
                // apiData must carry one for this type.
                case GET_SUGGESTED_BUSINESS:
                    ResponseEntity<BusinessSuggested> rb = new Resttemplate<BusinessSuggested>().exchange(
                            MyApplication.API_URI + "/suggest/business",
                            apiData,
                            BusinessSuggested.class,
                            ((CeliStringBase) apiData.getData()).getValue());

                    if (rb.getStatusCode() != HttpStatus.OK)
                        return false;
                    else {
                        businessSuggested = rb.getBody();
                    }
                    break;
                // Types this task does not handle fail at once, without any request.
                default:
                    return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPreExecute() {
        // Only NEW_SUGGEST blocks the screen with a dialog; the other types run without visible
        // progress.
        switch (apiData.getType()) {
            case NEW_SUGGEST:
                showProgressDialog(apiData.getContext().getResources()
                        .getString(R.string.recomendando));
                break;

        }
    }

    /**
     * Sets the message and shows the dialog only when it is not already visible, and touching
     * outside does not dismiss it.
     */
    private void showProgressDialog(String label) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(apiData.getContext());
        }
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(label);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        // Runs for every type, so a dialog opened in onPreExecute is closed whatever the result.
        hideProgressDialog();
        switch (apiData.getType()) {
            case NEW_SUGGEST:
                if (!result) {
                    // A failed send opens the retry alert with a new Exception, because the one
                    // caught in doInBackground has already been printed and dropped.
                    Alertas.alertErrorRetry(apiData.getContext(), new Exception(), getClass());
                } else {
                    reportSent();
                }
                break;
            case GET_SUGGEST_ACCEPTED:
                // On success, posts a notification for the new business under a fresh notification
                // id and tracks the acceptance with the id as text. Any exception here is caught
                // and ignored, so post-processing does not throw.
                if(result){
                    try {
                        apiData.getNotificationManager().notify(NotificationID.getID(), Notifications.getSuggestedCreated(apiData.getContext(), id));
                        Track.Track(ActionType.SUGGESTION_ACCEPTED, id.toString());
                    }catch (Exception e){}
                }
                break;
            case GET_SUGGESTED:
                // Both list types signal the adapter screen with the same BUSINESS_SUGGESTED
                // marker whether the request succeeded or not; the loaded list is not passed in
                // this call.
                apiData.getActivityForAdapter().setElementFinish(ActivityForAdapter.BUSINESS_SUGGESTED);
                break;
            case GET_SUGGESTED_OWN:
                apiData.getActivityForAdapter().setElementFinish(ActivityForAdapter.BUSINESS_SUGGESTED);
                break;
            case VOTE_SUGGESTED:
                // The vote outcome is not passed on; the screen gets the same empty callback on
                // success and on failure.
                apiData.getActivityForData().dataReceived();
                break;
            case GET_SUGGESTED_BUSINESS:
                // A failed load reports nothing, which closes the screen.
                if (result) apiData.getActivityForData().dataReceived(businessSuggested);
                else apiData.getActivityForData().dataReceived();
                break;
        }
    }

    /**
     * Shows a non-cancelable confirmation. Pressing OK closes it and finishes the calling activity
     * with its transition, so apiData's context must be an AppCompatActivity.
     */
    public void reportSent() {
        AlertDialog.Builder builder = new AlertDialog.Builder(apiData.getContext());
        builder.setMessage(apiData.getContext().getString(R.string.recomendacionSent))
                .setCancelable(false)
                .setPositiveButton(apiData.getContext().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        ((AppCompatActivity) apiData.getContext()).supportFinishAfterTransition();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Does nothing when no dialog was created or it is already hidden.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
