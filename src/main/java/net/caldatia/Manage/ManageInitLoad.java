/*
 * Process-wide singleton that tracks the startup and post-login data loads, the device location
 * and a weighted ad list. PreExecute starts the initial load once, or the user-data requests after
 * newLogin, and finish records each completed LoadedType. When types, ratings, favourites and ads
 * are all marked, finish closes the first-load or new-login phase and shows an error toast if
 * fallo is set. setCoordenadas compares each new fix with the last position stored in controlBD to
 * decide whether to post a new place and fetch nearby recommendations. getAd draws a random entry
 * from the ads stored by setAd and addAd.
 */
package net.caldatia.Manage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.caldatia.API.APIClient.TareaWSnearRecomended;
import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Common.Data.LoadedType;
import net.caldatia.Flow.Login.Controller.UserFunctions;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Constants;
import net.caldatia.Utils.Random;
import net.caldatia.pojo.model.business.Business;
import net.caldatia.pojo.model.location.LocationSessionData;

import ww.corp.caldatia.R;

public class ManageInitLoad extends Activity {

    /**
     * Created lazily by getInstance; because the constructor is package-private, code outside this
     * package reaches the object only through getInstance.
     */
    private static ManageInitLoad instance;
    private Double latInit, longiInit;
    private static final String API_URL = "http://api-deprecated.example";
    TextView tw;
    boolean cargaEstablecimiento = false, cargaTipos = false, inicio, cargaFav, cargaPubli = false, cargaLogo = false, cargaValoracion, isConflict= false;
    Context context = null;
    ProgressDialog progressDialog = null;
    /**
     * primeraCarga stays true until finish sees the first full set of completions.
     */
    boolean yaCarga = false, primeraCarga = true;
    /**
     * Set by the first qualifying PreExecute and never cleared in this class, so the init branch
     * runs at most once.
     */
    private boolean cargaInicialEmpezada = false;
    boolean cargaEstFav = false;
    /**
     * Set by newLogin and cleared by finCargaInit once the login data is complete.
     */
    private boolean newLogin = false;
    private boolean askingPermission = false;
    private boolean GPSreceived = false;
    private Double lat = null;
    private Double longi = null;
    LocationManager lm = null;
    LocationListener ll = null;
    private boolean gpsRec = false;
    boolean searched = false;
    boolean fallo = false;
    private List<String> publi = new ArrayList<>();
    private Integer pesoAcumulado = 0;
    private Bitmap avatar = null;
    private String URL = null;
    public Business estAux = null;


    ManageInitLoad() {
    }

    public static void initInstance() {
        if (instance == null) {
            // Create the instance
            instance = new ManageInitLoad();
        }
    }

    public static ManageInitLoad getInstance() {
        // Return the instance
        initInstance();
        return instance;
    }

    public void PreExecute(Context context) {
        PreExecute(context, true);
    }

    public void PreExecute(Context context, boolean init) {
        this.context = context;
        // Example: two calls to PreExecute(ctx) run the init branch only the first time; after
        // newLogin(), PreExecute(ctx, false) requests comments, favourites and ads again.
        if ((this.primeraCarga && !cargaInicialEmpezada) || (!init && newLogin)) {
            if (!cargaInicialEmpezada)
                cargaInicialEmpezada = true;

            // The dialog is built once, with the first context passed in, and reused after that.
            if (this.progressDialog == null)
                this.progressDialog = new ProgressDialog(this.context);

            if (init) {
                try {
                    // The stored data is marked as not loaded before the initial load begins.
                    controlBD.setNotLoaded();
                    cargaInicial();
                } catch (Exception e) {
                }
            }
            else{
                cargaDatosUsuariosLogin();
            }
        }
    }

    public void cargaDatosUsuariosLogin() {
        APIController.execute(APIDataType.GET_COMMENTS);
        cargaFavoritos();
        cargaPublicidad();
    }

    public void cargaFavoritos(){
        APIController.execute(APIDataType.GET_FAV);
    }

    public void cargaPublicidad(){
        APIController.execute(APIDataType.GET_ADS);
    }

    public void cargaInicial() {
    }

    public void finish(LoadedType type) {
        switch (type) {
            case CARGAESTABLECIMIENTO:
                cargaEstablecimiento = true;
                break;
            case CARGATIPOS:
                cargaTipos = true;
                break;
            case CARGAVAL:
                cargaValoracion = true;
                break;
            case CARGAFAV:
                cargaFav = true;
                break;
            case CARGAESTFAV:
                cargaEstFav = true;
                break;
            case CARGAPUBLI:
                cargaPubli = true;
                break;
            case CARGALOGOS:
                cargaLogo = true;
        }
        // Example: after CARGATIPOS, CARGAVAL and CARGAPUBLI, a CARGAFAV call completes the set
        // and closes the first load; any other type only records its flag.
        if((this.primeraCarga || this.newLogin) && this.todosAcabaron()) {
            // Clears ratings, favourites, establishment favourites and newLogin but leaves
            // cargaTipos and cargaPubli set, so a later login completes as soon as ratings and
            // favourites arrive again.
            this.finCargaInit();
            try {
                this.primeraCarga = false;
            } catch (Exception e) {
                System.out.println("error");
            }
            // fallo is not reset here, so it stays set for later completions until setFallo
            // changes it.
            if (this.fallo) {
                Toast.makeText(this.context, this.context.getString(R.string.errorOcurrido), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void finCargaInit() {
        this.cargaValoracion = false;
        this.cargaFav = false;
        this.cargaEstFav = false;
        this.newLogin = false;
    }

    public boolean todosAcabaron() {
        return this.cargaTipos && this.cargaValoracion && this.cargaFav && this.cargaPubli;
    }

    public void dismiss() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

    }

    public boolean isCargaEstablecimiento() {
        return this.cargaEstablecimiento;
    }

    public void setCargaEstablecimiento(boolean cargaEstablecimiento) {
        this.cargaEstablecimiento = cargaEstablecimiento;
    }

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isCargaTipos() {
        return this.cargaTipos;
    }

    public void setCargaTipos(boolean cargaTipos) {
        this.cargaTipos = cargaTipos;
    }

    public boolean isInicio() {
        return this.inicio;
    }

    public void setInicio(boolean inicio) {
        this.inicio = inicio;
    }

    public ProgressDialog getProgressDialog() {
        return this.progressDialog;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public boolean isYaCarga() {
        return this.yaCarga;
    }

    public void setYaCarga(boolean yaCarga) {
        this.yaCarga = yaCarga;
    }

    public Double getLat() {
        // A stored 0.0 means no position is known yet, so it is reported as null rather than as a
        // coordinate.
        if (controlBD.getLatDevice() == 0.0D) {
            this.lat = null;
        } else {
            this.lat = controlBD.getLatDevice();
        }

        return this.lat;
    }

    private void setLat(Double lat) {
        this.lat = lat;
        controlBD.setLatDevice(lat);
    }

    public Double getLongi() {
        if (controlBD.getLongiDevice() == 0.0D) {
            this.longi = null;
        } else {
            this.longi = controlBD.getLongiDevice();
        }

        return this.longi;
    }

    private void setLongi(Double longi) {
        this.longi = longi;
        controlBD.setLongiDevice(longi);
    }

    public void setCoordenadas(Double lat, Double longi) {
        // DISTANCE_TO_REGISTER is the minimum move, in metres, that counts as a new place.
        this.setCoordenadas(lat, longi, Constants.DISTANCE_TO_REGISTER);
    }

    public void setCoordenadas(Double lat, Double longi, Long minDistance) {
        // Both checks read the stored previous position, so they must run before setLat and
        // setLongi overwrite it; otherwise the distance would always be zero.
        boolean isNewrecomended = this.checkNewRecommend(lat, longi);
        boolean isNewReg = checkNewRegisterGPS(lat, longi, minDistance);
        // GPSreceived becomes false exactly when the move is long enough, which is what lets
        // registraLocation post the new place.
        ManageInitLoad.getInstance().setGPSreceived( !checkNewRegisterGPS(lat, longi, minDistance));
        if (isNewReg) {
            this.registraLocation(lat, longi);
        }

        this.setLat(lat);
        this.setLongi(longi);
        if (isNewrecomended) {
            // Nearby recommendations are fetched only after a move of at least
            // DISTANCE_TO_RECOMMEND, or when no position was stored.
            new TareaWSnearRecomended(lat, longi).execute();
        }

    }

    /**
     * Stores the position directly, with no distance checks and no requests.
     */
    public void setLocation(Location location) {
        this.setLat(location.getLatitude());
        this.setLongi(location.getLongitude());
    }

    public boolean checkNewRegisterGPS(Double lati, Double longi, Long t) {
        // When either stored coordinate is 0.0, every fix counts as a new place; t is compared in
        // metres, the unit getDistance returns.
        if (controlBD.getLatDevice() != 0.0D && controlBD.getLongiDevice() != 0.0D) {
            Double distance = this.getDistanceOldPosition(lati, longi);
            return distance >= t;
        } else {
            return true;
        }
    }

    public boolean checkNewRecommend(Double lati, Double longi) {
        if (controlBD.getLatDevice() != 0.0D && controlBD.getLongiDevice() != 0.0D) {
            Double distance = this.getDistanceOldPosition(lati, longi);
            return distance >= Constants.DISTANCE_TO_RECOMMEND;
        } else {
            return true;
        }
    }

    public Double getDistanceOldPosition(Double lati, Double longi) {
        return this.getDistance(lati, longi, controlBD.getLatDevice(), controlBD.getLongiDevice());
    }

    public Double getDistance(Double latIn, Double longIn, Double latOut, Double longOut) {
        // Haversine great-circle distance on a sphere of radius 6371 km, converted to metres.
        // Example: from (40.0, -3.0) to (41.0, -3.0), c is about 0.017453 rad and d is about 6371
        // × 0.017453 × 1000, roughly 111195 m.
        double r = 6371.0D;
        double difLat = Math.toRadians(latOut - latIn);
        double difLong = Math.toRadians(longOut - longIn);
        double a = Math.sin(difLat / 2.0D) * Math.sin(difLat / 2.0D) + Math.cos(Math.toRadians(latIn)) * Math.cos(Math.toRadians(latOut)) * Math.sin(difLong / 2.0D) * Math.sin(difLong / 2.0D);
        double c = 2.0D * Math.atan2(Math.sqrt(a), Math.sqrt(1.0D - a));
        double d = r * c * 1000.0D;
        return d;
    }

    public void registraLocation(Double lati, Double longi) {
        // After NEW_PLACE is sent the flag is set, so repeated calls without a new qualifying move
        // send nothing; the device must also be registered or allowed.
        if (!ManageInitLoad.getInstance().getGPSreceived()) {
            if(UserFunctions.isRegisterOrAllowDevice()){
                APIController.execute(APIDataType.NEW_PLACE, new LocationSessionData(controlBD.getSessionData(), lati, longi));
                ManageInitLoad.getInstance().setGPSreceived(true);
            }
        }
    }

    public LocationManager getLm() {
        return this.lm;
    }

    public void setLm(LocationManager lm) {
        this.lm = lm;
    }

    public LocationListener getLl() {
        return this.ll;
    }

    public void setLl(LocationListener ll) {
        this.ll = ll;
    }

    public boolean isGpsRec() {
        return this.gpsRec;
    }

    public void setGpsRec(boolean gpsRec) {
        this.gpsRec = gpsRec;
    }

    public Double getLatInit() {
        return this.latInit;
    }

    public void setLatInit(Double latInit) {
        this.latInit = latInit;
    }

    public Double getLongiInit() {
        return this.longiInit;
    }

    public void setLongiInit(Double longiInit) {
        this.longiInit = longiInit;
    }

    public boolean isSearched() {
        return this.searched;
    }

    public void setSearched(boolean searched) {
        this.searched = searched;
    }

    public boolean isFallo() {
        return this.fallo;
    }

    public void setFallo(boolean fallo) {
        this.fallo = fallo;
    }

    public boolean isConflict(){
        return this.isConflict;
    }

    public void setConflict(boolean isConflict){
        this.isConflict = isConflict;
    }

    public void newLogin(){
        // newLogin is set before the requests go out, so finish can close the login phase even
        // after the first load has ended.
        this.newLogin = true;
        this.cargaDatosUsuariosLogin();
    }

    public boolean getFallo(){
        return this.fallo;
    }

    public void setAskingPermission(boolean askingPermission){
        this.askingPermission = askingPermission;
    }

    public boolean getAskingPermission(){
        return this.askingPermission;
    }

    public void setGPSreceived(boolean b){
        // Written to controlBD as well; getGPSreceived rereads controlBD, so the stored value is
        // the one that counts.
        controlBD.setGPSreceived(b);
        this.GPSreceived = b;
    }

    public boolean getGPSreceived(){
        this.GPSreceived = controlBD.getGPSreceived();
        return GPSreceived;
    }

    public void setAd(List<String> publi){
        this.publi = publi;
        // Each entry weighs one, as addAd adds an ad once per unit of weight.
        pesoAcumulado = publi.size();
    }

    public void addAd(String ad, Long peso){
        // Example: setAd with two entries gives a weight of 2; addAd("c", 3) appends c three
        // times, so the list holds five entries, three of them c. A peso of zero appends nothing.
        pesoAcumulado = pesoAcumulado + peso.intValue();
        for(int i = 0 ; i < peso; i++){
            this.publi.add(ad);
        }
    }

    public String getAd(){
        // With no ads, the method returns an empty string instead of drawing one.
        if(this.publi.size() > 0) {
            // The index range 0 to pesoAcumulado-1 lines up with the list, as addAd and setAd keep
            // the weight equal to its size.
            int numero = Random.generaNumeroAleatorio(0, pesoAcumulado-1);
            return publi.get(numero);
        }
        else
            return "";
    }

    public void setSesion(String sesion){
        controlBD.setSession(sesion);
    }

    public String getSesion(){
        return controlBD.getSession();
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }

    public Bitmap getAvatar() {
        return this.avatar;
    }
    public Business getBusinessAux(){
        return estAux;
    }
    public void setBusinessAux(Business estA){
        this.estAux = estA;
    }

    public boolean isPrimeraCarga() {
        return primeraCarga;
    }

    public void setPrimeraCarga(boolean primeraCarga) {
        this.primeraCarga = primeraCarga;
    }

    public String getURL(){
        return API_URL;
    }

    public void setURL(String URL){
        this.URL = URL;
        controlBD.setServer(URL);
    }
}
