/*
 * Base activity that sets up a toolbar whenever a layout is set and turns a map of view ids into
 * click navigation. Subclasses register entries with the putListener overloads; each onResume,
 * setListeners binds a click listener to each registered view. By the entry's OnClickType, that
 * listener launches an activity, waits for a result, plays a shared-element transition or
 * finishes. The class also passes map and list cancellations back to its caller, uploads a chosen
 * gallery image, asks for permissions and registers the last known network location.
 */
package net.caldatia.Activity.Base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.Map;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Activity.Control.IntentReturn;
import net.caldatia.Activity.Control.OnClickType;
import net.caldatia.Common.Image.ImageUtils;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Alertas;
import net.caldatia.Utils.Constants;
import net.caldatia.Utils.Exception.CaldatiaException;
import net.caldatia.Utils.Permission;
import net.caldatia.pojo.model.Image;

import ww.corp.caldatia.R;

public class ActivityToolbar extends AppCompatActivity implements View.OnFocusChangeListener, AdapterView.OnItemClickListener {

    /**
     * Keyed by view id. It stays null until the first putListener call, and setListeners does
     * nothing while it is null; a second entry for the same id replaces the first.
     */
    protected Map<Integer, IntentReturn> listeners = null;

    /**
     * Has effect only if it is true before setContentView runs, because mostrarAnuncio is called
     * from there.
     */
    protected boolean newUserActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so entries added after this point are bound at the next resume,
        // and each resume replaces the earlier click listeners on the same views.
        setListeners();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Must follow the inflation because setToolbar looks up the toolbar views in the new
        // layout; a subclass override of setToolbar is the one that runs here.
        this.setToolbar();

        this.mostrarAnuncio();
    }

    public void mostrarAnuncio(){
        if ( controlBD.isCommonUser() && !controlBD.alreadyVoted() ) {
            if ( newUserActivity )
                return;
            View anuncio = findViewById(R.id.anuncio);
        }
    }

    public void setToolbar() {

        // Looks for tool_bar first and falls back to toolbar, so layouts with either id work; with
        // neither, no toolbar is set up.
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
        }

        if ( toolbar != null ) {
            // Keeps any action bar already in place, including one installed by an earlier call,
            // instead of setting the toolbar again.
            if ( getSupportActionBar() == null )
                setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void putListener(Integer idView, IntentReturn intentReturn) {
        if ( this.listeners == null )
            this.listeners = new HashMap<>();
        // Every other overload ends here; the map is created on first use.
        this.listeners.put(idView, intentReturn);
    }

    /**
     * Shared-element entry with -1 as its code; on click the pairs are handed to
     * makeSceneTransitionAnimation.
     */
    public void putListener(Integer idView, Class aclass, Pair<View, String>... sharedElements ){
        this.putListener(idView, new IntentReturn(aclass, -1 , OnClickType.SHARED,  sharedElements ));
    }

    /**
     * On click this entry goes through setTransition, with the one start view and the transition
     * name.
     */
    public void putListenerTransition(Integer idView, Class aclass, String transition, View elementInicio){
        this.putListener(idView, new IntentReturn(transition, OnClickType.TRANSITION,aclass, elementInicio));
    }

    /**
     * Unboxes returnCode, so a null Integer throws NullPointerException here.
     */
    public void putListener(Integer idView, OnClickType onClickType, Class aclass, Integer returnCode) {
        this.putListener(idView, new IntentReturn(aclass, returnCode.intValue(), onClickType));
    }

    /**
     * If onClickType is RETURN, -1 reaches startActivityForResult, and Android delivers no result
     * for a negative request code.
     */
    public void putListener(Integer idView, OnClickType onClickType, Class aclass) {
        this.putListener(idView, onClickType, aclass, -1 );
    }

    public void putListener(Integer idView, Class aclass) {
        this.putListener(idView, OnClickType.NO_RETURN, aclass, -1);
    }
    /**
     * Registers a RETURN entry; returnCode later comes back to onActivityResult as requestCode.
     */
    public void putListener(Integer idView, Class aclass, Integer returnCode) {
        this.putListener(idView, OnClickType.RETURN, aclass, returnCode.intValue() );
    }

    public void putListenerFinish(Integer idView){
        this.putListener(idView, OnClickType.FINISH, null, -1);
    }

    /**
     * Only FINISH is registered; any other type is ignored without error.
     */
    public void putListener(Integer idView, OnClickType onClickType) {
        if (onClickType == OnClickType.FINISH) {
            this.putListener(idView, onClickType, null, -1 );
        }
    }

    /**
     * Each key must be a view id in the current layout; otherwise findViewById returns null and
     * setOnClickListener throws.
     */
    public void setListeners() {
        /*
        Controlador de listeners, es necesario setearlos en el onResume, ya que analiza el estatus de la actividad,
        y esta es la ultima etapa en el ciclo, por ende es donde se puede saber si hay que destruir la actividad,
        sin lanzar el evento onclick o es necesario continuar.

        Se almanenan en una estructura map, la llave es el id del componente y el objeto contiene informacion relacionada
        al evento onclick del mismo
         */


        if (listeners != null) //valida que se hayan configurado listeners
            for (final Map.Entry pair : listeners.entrySet()) //pair es el mapentry
                findViewById((Integer) pair.getKey()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { //pasa el objeto al funcion a ejecutar
                        // A type without a case here does nothing on click.
                        switch (((IntentReturn) pair.getValue()).getOnClickType()) {
                            case NO_RETURN:
                                Intent intent = new Intent(getApplicationContext(), ((IntentReturn) pair.getValue()).getAclass());
                                startActivity(intent); break;
                            case RETURN: {
                                Intent forResult = new Intent(getApplicationContext(), ((IntentReturn) pair.getValue()).getAclass());
                                // The result comes back through onActivityResult with this request
                                // code.
                                startActivityForResult(forResult, ((IntentReturn) pair.getValue()).getReturnValue());
                            }break;
                            // No break follows, so after starting the target, execution falls into
                            // FINISH and this screen closes.
                            case NO_RETURN_FINISH: {
                                Intent noreturnFinish = new Intent(getApplicationContext(), ((IntentReturn) pair.getValue()).getAclass());
                                startActivity(noreturnFinish);
                            }
                            case FINISH: {
                                // Plays any exit shared-element transition before the activity
                                // finishes.
                                supportFinishAfterTransition();
                            } break;
                            case SHARED: {
                                Intent shared = new Intent(getApplicationContext(), ((IntentReturn) pair.getValue()).getAclass());
                                // Builds the scene animation from every pair stored at
                                // registration.
                                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ActivityToolbar.this,
                                        ((IntentReturn) pair.getValue()).getSharedElements());
                                startActivity(shared, options.toBundle());
                            } break;
                            case TRANSITION : {
                                // Goes through setTransition, which a subclass may override.
                                setTransition( ((IntentReturn) pair.getValue()).getAclass(),
                                        ((IntentReturn) pair.getValue()).getTransition(),
                                        ((IntentReturn) pair.getValue()).getElementInicio());
                            }
                            break;
                        }
                    }
                });
    }

    /**
     * Same as setTransition but started for a result, so the outcome returns to onActivityResult
     * with requestCode; elementInicio is the shared view carrying the transition name.
     */
    public void setTransitionResult(Class aclass, String transition,View elementInicio, int requestCode){
        startActivityForResult(new Intent(this.getApplicationContext(),aclass), requestCode,
                ActivityOptionsCompat.makeSceneTransitionAnimation(this,elementInicio,transition).toBundle());
    }


    /**
     * Animates the single shared view under the given transition name; the started activity needs
     * a view with the same transition name for the element to carry over.
     */
    public void setTransition(Class aclass, String transition,View shared){
        startActivity(new Intent(this.getApplicationContext(),aclass),
        ActivityOptionsCompat.makeSceneTransitionAnimation(this,shared,transition).toBundle());
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the given view; flags 0 puts no conditions on hiding.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Hides the keyboard only when the view loses focus; gaining focus does nothing.
        if ( ! b )
            this.hideKeyboard(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Closes the keyboard after an item is tapped, using the tapped row's application window
        // token.
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken() , 0);
    }

    /**
     * The framework handling runs first. The upload branch reads data, so the gallery activity
     * must return a non-null Intent with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map and list codes with RESULT_CANCELED pass the cancel up to the caller and close
        // this screen too.
        if ( (requestCode == Constants.RESULT_MAP_ACTIVITY || requestCode == Constants.RESULT_LIST_ACTIVITY) && resultCode == RESULT_CANCELED ) {
            setResult(RESULT_CANCELED);
            finish();
        } else if ( requestCode == Constants.GALLERY_ACTIVITY_CODE_UPLOADS3 ) {

            // data carries the chosen file under "picturePath".
            if ( resultCode == RESULT_OK ) {
                //OK
                Alertas.confirmUpload(this, data.getStringExtra("picturePath"), this.getContext());
            }

        }
    }

    /**
     * service is passed through unchanged to the Image; pathImagen is a local file path whose last
     * segment names the upload.
     */
    public void uploadPhoto(String service, String pathImagen) {

        try {

            // Throws CaldatiaException for oversized or non-image files, so nothing is sent in
            // those cases.
            ImageUtils.checkFile(pathImagen);

            // The stored name joins getIdEstAux, the unique id from getUser() and the file name
            // with "--". For "/sdcard/DCIM/a.jpg", id 12 and unique id u1, it is "12--u1--a.jpg".
            // A path without "/" is used whole, since lastIndexOf gives -1 and the substring then
            // starts at 0.
            APIController.execute(APIDataType.NEW_IMAGE, new Image(controlBD.getIdEstAux(), controlBD.getUserUniqueId(), service,
                    controlBD.getIdEstAux()+ "--" + controlBD.getUser().getUnique_id() + "--" + pathImagen.substring(pathImagen.lastIndexOf("/") + 1)));//guarda nombre de archivo y los metadatos de la imagen


            // Reached only when no CaldatiaException was thrown; loadHeader and reload are empty
            // here, and a subclass can override them to refresh the screen.
            this.loadHeader();
            Alertas.buildAlertImageUploaded(this);
            this.reload();
        } catch (CaldatiaException cex ) {
            switch (cex.getType()) {
                case MAXSIZEEXCEED:
                    Alertas.builderAlertMaxSizeExceed(this);
                    break;
                case NOT_A_IMAGE:
                    Alertas.builderAlertNotAnImage(this);
                    break;
                // Any other CaldatiaException type ends the method without showing an alert.
                default:
                    return;
            }
        }
    }

    public void reload() { }

    public void loadHeader() { }

    /**
     * Asks through Permission for the given code; on a grant for REQUEST_CODE_ASK_PERMISSIONS it
     * stores the device's Android id as the application uuid.
     */
    public boolean getPermission(int codigo) {

        if ( new Permission().askForPermission(this,codigo)) {// permission granted
            switch ( codigo ) {
                // On grant for REQUEST_CODE_ASK_PERMISSIONS the device's Android id is stored as the application uuid.
                case Constants.REQUEST_CODE_ASK_PERMISSIONS:  // uuid
                    MyApplication.setUuid(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    break;
            }
        }

        // Returns false whatever happened above, so in RegistraGPS a call that had to ask does not
        // go on to read a location.
        return false;

    }

    /**
     * Package-private. It wants a provider that is low power and low accuracy, reports speed and
     * costs nothing, with no need for altitude or bearing.
     */
    String getProviderName(){
        LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAccuracy(Criteria.ACCURACY_LOW);
        criteria.setSpeedRequired(true);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);

        // enabledOnly true limits the choice to providers that are switched on.
        return locationManager.getBestProvider(criteria, true);
    }

    public void RegistraGPS() {
        // The checks short-circuit: getPermission runs only when neither location permission is
        // held, and since it returns false, that pass ends without reading a location.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || getPermission(Constants.REQUEST_GPS_REGISTER)) {
            // Nothing is registered when the network provider has no last fix; the lookup is
            // repeated to get the latitude and the longitude.
            if ( ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null )
                ManageInitLoad.getInstance().registraLocation(((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLatitude(),
                    ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLongitude());
        }
    }

    /**
     * Returns the activity itself; this is the context handed to Alertas.confirmUpload, and
     * subclasses may override it.
     */
    protected Context getContext() {
        return this;
    }

}
