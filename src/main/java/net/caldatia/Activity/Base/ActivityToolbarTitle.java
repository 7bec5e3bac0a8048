/*
 * Variant of ActivityToolbar that always installs the tool_bar view as the support action bar,
 * with an up arrow and no title. Its other members repeat the parent's logic: entries registered
 * with putListener are bound on each resume, and clicks launch an activity, wait for a result,
 * animate or finish, by OnClickType. Because these methods override the parent's, the parent's own
 * calls land here: setContentView calls this setToolbar, onResume calls this setListeners, and
 * RegistraGPS calls this getPermission.
 */
package net.caldatia.Activity.Base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.Map;

import net.caldatia.Activity.Control.IntentReturn;
import net.caldatia.Activity.Control.OnClickType;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;
import net.caldatia.Utils.Constants;
import net.caldatia.Utils.Permission;

import ww.corp.caldatia.R;

public class ActivityToolbarTitle extends ActivityToolbar {

    @Override
    public void setContentView(int layoutResID) {
        // ActivityToolbar.setContentView already runs this class's setToolbar and mostrarAnuncio,
        // so the next line sets up the toolbar a second time.
        super.setContentView(layoutResID);

        this.setToolbar();
    }

    public void setToolbar() {

        // Only the tool_bar id is looked up, with no fallback to toolbar as in the parent.
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        if (toolbar != null) {
            // Sets the toolbar on every call, even when an action bar is already in place.
            setSupportActionBar(toolbar);
        }

        // If the layout has no tool_bar and the theme gives no action bar, there is none to set up.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Stores the entry under its view id and creates the map on first use; a repeated id replaces
     * the earlier entry.
     */
    @Override
    public void putListener(Integer idView, IntentReturn intentReturn) {
        if ( this.listeners == null )
            this.listeners = new HashMap<>();
        this.listeners.put(idView, intentReturn);
    }

    @Override
    public void putListener(Integer idView, Class aclass, Pair<View, String>... sharedElements ){
        // -1 stands for no request code; the pairs drive the shared-element animation on click.
        this.putListener(idView, new IntentReturn(aclass, -1 , OnClickType.SHARED,  sharedElements ));
    }

    @Override
    public void putListenerTransition(Integer idView, Class aclass, String transition, View elementInicio){
        // Recorded as a TRANSITION entry, which is played later through setTransition.
        this.putListener(idView, new IntentReturn(transition, OnClickType.TRANSITION,aclass, elementInicio));
    }

    @Override
    public void putListener(Integer idView, OnClickType onClickType, Class aclass, Integer returnCode) {
        // A null returnCode throws NullPointerException when it is unboxed.
        this.putListener(idView, new IntentReturn(aclass, returnCode.intValue(), onClickType));
    }

    @Override
    public void putListener(Integer idView, OnClickType onClickType, Class aclass) {
        // If onClickType is RETURN, -1 reaches startActivityForResult, and Android returns no
        // result for a negative request code.
        this.putListener(idView, onClickType, aclass, -1 );
    }

    @Override
    public void putListener(Integer idView, Class aclass) {
        // The NO_RETURN path never reads the -1 code.
        this.putListener(idView, OnClickType.NO_RETURN, aclass, -1);
    }
    @Override
    public void putListener(Integer idView, Class aclass, Integer returnCode) {
        // The code comes back as requestCode in onActivityResult.
        this.putListener(idView, OnClickType.RETURN, aclass, returnCode.intValue() );
    }

    @Override
    public void putListenerFinish(Integer idView){
        // No target class is needed, because the click only finishes the activity.
        this.putListener(idView, OnClickType.FINISH, null, -1);
    }

    @Override
    public void putListener(Integer idView, OnClickType onClickType) {
        // Any type other than FINISH is dropped without error.
        if (onClickType == OnClickType.FINISH) {
            this.putListener(idView, onClickType, null, -1 );
        }
    }

    @Override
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
                        // A type with no case here does nothing on click.
                        switch (((IntentReturn) pair.getValue()).getOnClickType()) {
                            case NO_RETURN:
                                Intent intent = new Intent(getApplicationContext(), ((IntentReturn) pair.getValue()).getAclass());
                                startActivity(intent); break;
                            case RETURN: {
                                Intent forResult = new Intent(getApplicationContext(), ((IntentReturn) pair.getValue()).getAclass());
                                startActivityForResult(forResult, ((IntentReturn) pair.getValue()).getReturnValue());
                            }break;
                            case NO_RETURN_FINISH: {
                                // No break follows, so execution falls into FINISH and this screen
                                // closes after starting the target.
                                Intent noreturnFinish = new Intent(getApplicationContext(), ((IntentReturn) pair.getValue()).getAclass());
                                startActivity(noreturnFinish);
                            }
                            case FINISH: {
                                // Finishes only after any exit transition has played.
                                supportFinishAfterTransition();
                            } break;
                            case SHARED: {
                                Intent shared = new Intent(getApplicationContext(), ((IntentReturn) pair.getValue()).getAclass());
                                // Builds the scene animation from this activity and every stored
                                // pair.
                                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ActivityToolbarTitle.this,
                                        ((IntentReturn) pair.getValue()).getSharedElements());
                                startActivity(shared, options.toBundle());
                            } break;
                            case TRANSITION : {
                                // Goes through setTransition below with the stored class,
                                // transition name and start view.
                                setTransition( ((IntentReturn) pair.getValue()).getAclass(),
                                        ((IntentReturn) pair.getValue()).getTransition(),
                                        ((IntentReturn) pair.getValue()).getElementInicio());
                            }
                            break;
                        }
                    }
                });
    }

    @Override
    public void setTransitionResult(Class aclass, String transition, View elementInicio, int requestCode) {
        // Starts aclass for a result with elementInicio animated under the transition name; the
        // result comes back with requestCode.
        startActivityForResult(new Intent(this.getApplicationContext(),aclass), requestCode,
                ActivityOptionsCompat.makeSceneTransitionAnimation(this,elementInicio,transition).toBundle());
    }

    @Override
    public void setTransition(Class aclass, String transition, View shared) {
        // The started activity needs a view with the same transition name for the shared element
        // to carry over.
        startActivity(new Intent(this.getApplicationContext(),aclass),
                ActivityOptionsCompat.makeSceneTransitionAnimation(this,shared,transition).toBundle());
    }

    @Override
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for the window that holds the view.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Acts only when focus leaves the view.
        if ( ! b )
            this.hideKeyboard(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the tapped item's application window token to close the keyboard.
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken() , 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs ActivityToolbar's handling first, which already passes map and list
        // cancellations up and handles the gallery upload; the check below then calls setResult
        // and finish again for the same cancellation.
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cancel pass-through is handled here; photo result GALLERY_ACTIVITY_CODE_UPLOADS3 is not handled in this
        // class, unlike the parent.
        if ( (requestCode == Constants.RESULT_MAP_ACTIVITY || requestCode == Constants.RESULT_LIST_ACTIVITY) && resultCode == RESULT_CANCELED ) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Overrides the parent's version, so the inherited flow reaches this one; on a grant for
     * REQUEST_CODE_ASK_PERMISSIONS it stores the device's Android id as the application uuid.
     */
    public boolean getPermission(int codigo) {

        if ( new Permission().askForPermission(this,codigo)) {// permission granted
            switch ( codigo ) {
                case Constants.REQUEST_CODE_ASK_PERMISSIONS:  // uuid
                    MyApplication.setUuid(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    break;
            }
        }

        // Returns false in every case, so in RegistraGPS a call that had to ask for permission
        // does not read a location.
        return false;

    }

    /**
     * Widens the parent's package-private method to public. It picks among enabled providers one
     * that is low power and low accuracy, reports speed and has no cost.
     */
    @Override
    public String getProviderName(){
        LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAccuracy(Criteria.ACCURACY_LOW);
        criteria.setSpeedRequired(true);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);

        return locationManager.getBestProvider(criteria, true);
    }

    /**
     * Registers the last known network location when fine or coarse location is granted; otherwise
     * the only effect is a permission request.
     */
    public void RegistraGPS() {
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || getPermission(Constants.REQUEST_GPS_REGISTER)) {
            // Skips registration when the network provider has no last fix; the location is looked
            // up again for the latitude and the longitude.
            if ( ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null )
                ManageInitLoad.getInstance().registraLocation(((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLatitude(),
                    ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLongitude());
        }
    }

    /**
     * Returns this activity, which is the context the inherited upload confirmation uses.
     */
    @Override
    protected Context getContext() {
        return this;
    }

}
