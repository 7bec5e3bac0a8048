/*
 * Loads business data from the API in the background and passes the outcome to the UI. The kind of
 * request comes from the APIBusinessEnum held in APIData. doInBackground builds the URL for that
 * kind, sends it through Resttemplate and stores the result via controlBD, and also via
 * ManageInitLoad for single businesses. It returns false on a non-OK status or any exception.
 * onPostExecute then shows a retry dialog when a paged search fails. On success it opens a
 * business screen, refreshes an adapter or hands the data to a waiting activity. The activity,
 * target class and view given to the constructors are used only on the UI side.
 */
package net.caldatia.API.APIClient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import java.util.List;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.API.APIConfiguration.model.business.APIBusiness;
import net.caldatia.API.APIConfiguration.model.business.APIBusinessEnum;
import net.caldatia.Common.Data.ListaCaracteristicasValoracion;
import net.caldatia.Flow.Business.Activity.BusinessActivityFromOther;
import net.caldatia.Flow.Business.Activity.BusinessActivityFromUri;
import net.caldatia.Flow.Business.Activity.OpinionActivityFromNotif;
import net.caldatia.Flow.Search.data.KindBusinessCity;
import net.caldatia.Flow.Resultsearch.Activity.ActivityForAdapter;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.pojo.model.base.CeliStringBase;
import net.caldatia.pojo.model.business.Business;
import net.caldatia.pojo.model.business.BusinessTotal;
import net.caldatia.pojo.model.location.LocationDistance;
import net.caldatia.pojo.model.search.ListIds;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.util.UriComponentsBuilder;

import ww.corp.caldatia.R;

public class TaskBusiness extends APICall{

    Activity activity;
    /**
     * Target screen class. onPostExecute compares it by identity with activity classes to decide
     * which screen to open or feed.
     */
    Class aClass;
    /**
     * Source view whose scroll, mazorca and valoracion children become shared elements of the
     * opening transition.
     */
    View view;
    private ProgressDialog progressDialog;

    public TaskBusiness( APIData apiData){
        super(apiData);
    }

    /**
     * Builds the APIData for a single-business lookup by id: GET, UNIQUE_BUSINESS, and the id as a
     * string in a CeliStringBase, which onPostExecute parses back to a Long. The context comes
     * from MyApplication, not from the activity.
     */
    public TaskBusiness( Long bussinessId, Activity activity,Class aClass, View view) {
        this.apiData =new APIData();
        apiData.setContext(MyApplication.getAppContext());
        // Creates the CeliStringBase holder when APIData starts with no data, so that the cast
        // below has an object to write into.
        if(apiData.getData()==null){
            apiData.setData(new CeliStringBase());
        }
        ((CeliStringBase)apiData.getData()).setValue(bussinessId.toString());
        apiData.setApiBusiness(new APIBusiness(APIBusinessEnum.UNIQUE_BUSINESS));
        apiData.setMethod(HttpMethod.GET) ;
        this.aClass=aClass;
        this.activity=activity;
        this.view=view;
    }

    /**
     * Takes a prepared APIData together with the UI targets that onPostExecute uses.
     */
    public TaskBusiness(APIData apiData, Activity activity, Class aClass, View view){
        this.apiData =apiData;
        this.aClass=aClass;
        this.activity=activity;
        this.view=view;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try{
            ResponseEntity<List<Business>> response1;
            switch(apiData.getApiBusiness().getApiBusinessEnum()){
                case FAV_BUSINESS:
                    // The ids go into a single "ids" query parameter holding the comma-separated
                    // list. For example, ids 3 and 7 give ".../business?ids=3,7".
                    response1 = new Resttemplate<List<Business>>().exchange( createURIParam(MyApplication.API_URI +"/business", "ids",((ListIds)( apiData.getData())).getIdsCommaSeparated()),apiData, new ParameterizedTypeReference<List<Business>>() {});
                    if (response1.getStatusCode() != HttpStatus.OK) {
                        return false;
                    }
                    controlBD.newListBusiness();
                    controlBD.addFavList(response1.getBody());
                    return true;
                case NEAR_BUSINESS:
                    // Path segments in order are latitude, longitude, distance, current element
                    // and page size. For example, 40.4, -3.7, 5, 0 and 20 give
                    // ".../business/40.4/-3.7/5/0/20/".
                    response1 = new Resttemplate<List<Business>>().exchange(MyApplication.API_URI +"/business", apiData,  new ParameterizedTypeReference<List<Business>>() {}, ((LocationDistance) apiData.getData()).getLatitude(), ((LocationDistance) apiData.getData()).getLongitude(), ((LocationDistance) apiData.getData()).getDistance(), apiData.getCurrentElement(), apiData.getPageSize());
                    if (response1.getStatusCode() != HttpStatus.OK) {
                        return false;
                    }
                    // Only the first page, element 0, starts a new list; later pages are added to
                    // it.
                    if(apiData.getCurrentElement()==0L){
                        controlBD.newListBusiness();
                    }
                    controlBD.addNearBusinesses(response1.getBody());
                    return true;
                case BUSINESS_MENU:
                    // Builds ".../business/menu/{id}/{currentElement}/{pageSize}/" from the
                    // ListIds id and the paging values.
                    response1 = new Resttemplate<List<Business>>().exchange(MyApplication.API_URI +"/business/menu", apiData, new ParameterizedTypeReference<List<Business>>() {}, ((ListIds)apiData.getData()).getId(), apiData.getCurrentElement(), apiData.getPageSize());
                    if (response1.getStatusCode() != HttpStatus.OK) {
                        return false;
                    }
                    controlBD.addBusinessMenu(response1.getBody());
                    // Breaks instead of returning, so success comes from the final return true
                    // after the switch.
                    break;
            case UNIQUE_BUSINESS:
            case RETRIEVE_BUSINESS:
               // UNIQUE_BUSINESS and RETRIEVE_BUSINESS send the same request, with the id string
               // as one path segment: id 42 gives ".../business/single/42/".
               ResponseEntity<Business> response = new Resttemplate<Business>().exchange(MyApplication.API_URI +"/business/single", apiData, Business.class, ((CeliStringBase)this.apiData.getData()).getValue());
                if (response.getStatusCode() != HttpStatus.OK) {
                    return false;
                }
                Business business = response.getBody();
                // A unique lookup also becomes ManageInitLoad's auxiliary business and is stored
                // as a near business. A retrieve only adds the business to the stored businesses.
                if(apiData.getApiBusiness().getApiBusinessEnum()==APIBusinessEnum.UNIQUE_BUSINESS) {
                    ManageInitLoad.getInstance().setBusinessAux(business);
                    controlBD.addNearBusiness(business);
                }else{
                    controlBD.addBusiness(business);
                }
                return true;
            case NEAR_BUSINESS_BASIC:
                // Same endpoint and location segments as NEAR_BUSINESS, but with no paging
                // segments.
                response1 = new Resttemplate<List<Business>>().exchange(MyApplication.API_URI +"/business", apiData,  new ParameterizedTypeReference<List<Business>>() {}, ((LocationDistance) apiData.getData()).getLatitude(), ((LocationDistance) apiData.getData()).getLongitude(), ((LocationDistance) apiData.getData()).getDistance());
                if (response1.getStatusCode() != HttpStatus.OK) {
                    return false;
                }
                // An empty result resets the stored near list instead of setting an empty one.
                if(response1.getBody().size()==0){
                    controlBD.resetNearEst();
                }else{
                    controlBD.setNearBusiness(response1.getBody());
                }
                return true;
            case UNIQUE_BUSINESS_SLUG:
                // The slug string is one path segment, as with the id lookup.
                ResponseEntity<Business> responseSlug = new Resttemplate<Business>().exchange(MyApplication.API_URI +"/business/slug", apiData, Business.class, ((CeliStringBase)this.apiData.getData()).getValue());
                if (responseSlug.getStatusCode() != HttpStatus.OK) {
                    return false;
                }
                Business business2 = responseSlug.getBody();
                ManageInitLoad.getInstance().setBusinessAux(business2);
                controlBD.addNearBusiness(business2);
                // Replaces the slug with the business id so that onPostExecute can parse the data
                // as a Long.
                this.apiData.setData( new CeliStringBase(business2.getId().toString()));
                return true;

            case SIMPLE_BUSINESS_CRITERIA:
                // Paged search at ".../business/{currentElement}/{pageSize}/". The criteria travel
                // as the APIData body, with its method.
                ResponseEntity<BusinessTotal> responseBusiness = new Resttemplate<BusinessTotal>().exchange(MyApplication.API_URI +"/business", apiData, BusinessTotal.class, apiData.getCurrentElement(), apiData.getPageSize());
                if (responseBusiness.getStatusCode() != HttpStatus.OK) {
                    return false;
                }
                // Page 0 starts a new result list; later pages are appended.
                if(apiData.getCurrentElement() == 0L){
                    controlBD.newListBusiness();
                }
                controlBD.addBusiness(responseBusiness.getBody().getBussinesses());
                // Also records which kinds of business exist in the place, for KindBusinessCity.
                KindBusinessCity.getInstance().setKindsOnPlace(responseBusiness.getBody().getKindsOnPlace());
                return true;
            // Enum values without a case here count as failure.
            default:
                return false;
            }
        }catch(Exception e){
            // Prints the stack trace and reports failure for any exception, including non-OK
            // errors thrown by RestTemplate and failed casts of the data.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    protected void onPostExecute(Boolean result) {

        // Only NEAR_BUSINESS and SIMPLE_BUSINESS_CRITERIA show a dialog when they fail; the other
        // kinds fail silently.
        if(!result) {
            hideProgressDialog();
            switch(apiData.getApiBusiness().getApiBusinessEnum()) {
                case NEAR_BUSINESS:
                case SIMPLE_BUSINESS_CRITERIA:
                    // The dialog needs a live window, so it is built only when a current activity
                    // exists and is not finishing.
                    if(MyApplication.getCurrentActivity()!=null && !MyApplication.getCurrentActivity().isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.getCurrentActivity());
                        builder.setMessage(apiData.getContext().getString(R.string.retry))
                                .setCancelable(false)
                                .setPositiveButton(apiData.getContext().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                                    // OK closes whichever activity is current at click time,
                                    // leaving the failed search screen.
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        MyApplication.getCurrentActivity().finish();
                                    }
                                });
                        AlertDialog alert11 = builder.create();
                        alert11.show();
                    }
            }
        }else{
            switch(apiData.getApiBusiness().getApiBusinessEnum()){
                case UNIQUE_BUSINESS:
                    // The id was stored as a string by the id constructor.
                    Long idBussiness=Long.parseLong(((CeliStringBase)apiData.getData()).getValue());
                    if(aClass!=null) {
                        // Loads the stored business into ListaCaracteristicasValoracion first,
                        // then opens the detail screen with a shared-element transition. This
                        // needs a non-null activity and view.
                        if (aClass == BusinessActivityFromOther.class) {
                            ListaCaracteristicasValoracion.getInstance().newDetalle(controlBD.getBusiness(idBussiness));
                            android.content.Intent intent = new android.content.Intent(activity, BusinessActivityFromOther.class);
                            intent.putExtra("establecimiento", idBussiness);
                            Pair<View, String> p1 = Pair.create(view.findViewById(R.id.scroll), apiData.getContext().getString(R.string.transition_card_string));
                            Pair<View, String> p2 = Pair.create(view.findViewById(R.id.mazorca), apiData.getContext().getString(R.string.transition_image));
                            Pair<View, String> p3 = Pair.create(view.findViewById(R.id.valoracion), apiData.getContext().getString(R.string.transition_text));
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, p1, p2, p3);
                            activity.startActivity(intent, options.toBundle());
                        }
                        // The notification opinion screen gets the business that doInBackground
                        // saved in ManageInitLoad.
                        if (aClass == OpinionActivityFromNotif.class) {
                            ((OpinionActivityFromNotif) activity).loadData(ManageInitLoad.getInstance().getBusinessAux());
                        }
                    }
                    break;
                case FAV_BUSINESS:
                case BUSINESS_MENU:
                case NEAR_BUSINESS_BASIC:
                    // The adapter is refreshed only when an ActivityForAdapter is attached.
                    if(apiData.getActivityForAdapter()!=null)
                        apiData.getActivityForAdapter().setAdapter();
                    break;
                case NEAR_BUSINESS:
                    // Reports that the near list has finished, under the NEAR key, instead of
                    // refreshing the adapter directly.
                    apiData.getActivityForAdapter().setElementFinish(ActivityForAdapter.NEAR);
                    break;
                case SIMPLE_BUSINESS_CRITERIA:
                    // The adapter is refreshed only when 500 or fewer stored results exist. At 501
                    // the refresh is skipped, but the dialog is still hidden.
                    if(controlBD.getEstBusquedaSize()<=500) {
                        apiData.getActivityForAdapter().setAdapter();
                    }
                    hideProgressDialog();
                    break;
                case UNIQUE_BUSINESS_SLUG:
                    // doInBackground replaced the slug with the numeric id, so this parse succeeds
                    // after a successful lookup.
                    Long idBus=Long.parseLong(((CeliStringBase)apiData.getData()).getValue());
                    // Opens the detail screen flagged as a new start and finishes the launching
                    // activity, so it does not stay behind the detail screen.
                    if(aClass==BusinessActivityFromUri.class) {
                        ListaCaracteristicasValoracion.getInstance().newDetalle(controlBD.getBusiness(idBus));
                        android.content.Intent intent = new android.content.Intent(activity, BusinessActivityFromOther.class);
                        intent.putExtra("establecimiento", idBus);
                        intent.putExtra("nuevoInicio", true);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    break;
                case RETRIEVE_BUSINESS:
                    if(apiData.getActivityForData()!=null) {
                        // Passes the business read back from controlBD by id, after doInBackground
                        // has stored it.
                        apiData.getActivityForData().dataReceived(controlBD.getBusiness(Long.parseLong(((CeliStringBase)apiData.getData()).getValue())));
                    }
                    break;
            }
        }
    }

    /**
     * Adds one query parameter whose value is the string form of the given object.
     */
    public String createURIParam(String uri, String urlParam, APIData data) {
        UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(uri).queryParam(urlParam, data);
        return builder.toUriString();
    }

    /**
     * For example, ".../business" with "ids" and "3,7" gives ".../business?ids=3,7".
     */
    public String createURIParam(String uri, String urlParam, String idsBusiness) {
        UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(uri).queryParam(urlParam, idsBusiness);
        return builder.toUriString();
    }

    /**
     * Dismisses the dialog only when a context exists and the dialog is present and showing.
     */
    private void hideProgressDialog() {
        if (apiData.getContext() != null && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
