/*
 * Main screen fragment that shows two scrolling menus, an alert banner and horizontal lists of
 * nearby, top-ranked, last-viewed and suggested businesses. onCreateView looks up the views and
 * sends API requests through APIController, passing itself as the callback. Each finished request
 * reports an element code to setElementFinish, which fills the matching list from the local
 * database, shared preferences or MainData. Some codes also chain further requests: MENU leads to
 * CONFIGURATION_ORDER, GET_BUSINESS_CITY and CONFIGURATION_USER, and CONFIGURATION_USER_LOAD leads
 * to GET_CHECK. Location comes from a GoogleApiClient whose onConnected starts fused updates. The
 * first fix starts GET_NEAR, and updates are requested in onResume and removed in onPause.
 */
package net.caldatia.Flow.Main.Activity.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Auth.TokenStorage;
import net.caldatia.Common.Data.BusquedaEst;
import net.caldatia.Common.Design.Transition.Transition;
import net.caldatia.Common.Listeners.RecyclerItemClickListener;
import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Check.Activity.CheckActivity;
import net.caldatia.Flow.Login.Controller.UserFunctions;
import net.caldatia.Flow.Main.Activity.Adapter.ScrollMenu;
import net.caldatia.Flow.Main.Activity.Data.MainData;
import net.caldatia.Flow.Menu.Listener.MenuOnClick;
import net.caldatia.Flow.Ranking.Activity.RankingActivity;
import net.caldatia.Flow.Resultsearch.Activity.ActivityForAdapter;
import net.caldatia.Flow.Resultsearch.Activity.BusinessListNearActivity;
import net.caldatia.Flow.Resultsearch.Adapter.RVBusinessAdapter;
import net.caldatia.Flow.Resultsearch.Adapter.RVEstAdapter;
import net.caldatia.Flow.Resultsearch.Adapter.TypeListBusiness;
import net.caldatia.Flow.Search.model.Searcher;
import net.caldatia.Flow.Suggest.Activity.BusinessSuggestedActivity;
import net.caldatia.Flow.Welcome.Activity.WelcomeMainActivity;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.CheckProvider;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Services.Push.PushService;
import net.caldatia.Utils.Alertas;
import net.caldatia.Utils.Constants;
import net.caldatia.View.custom.RecyclerViewEmptySupport;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.pojo.model.base.CeliStringBase;
import net.caldatia.pojo.model.business.BusinessSuggested;
import net.caldatia.pojo.model.menu.MenuPrimary;
import net.caldatia.pojo.model.search.ListIds;

import ww.corp.caldatia.R;

/**
 * Fragment for main activity
 */
public class MainMainFragment extends Fragment implements ActivityForAdapter, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    /**
     * Tells goToBusiness which backing list a tapped position belongs to: listNear, listTop or
     * listLast.
     */
    public enum typeBusiness {NEAR_BUSINESS, TOP, LAST};
    private String LOG_TAG = "MainMainFragment";

    /**
     * Root found in the inflated layout. setHolders looks up every child view through it, so it
     * must be assigned before setHolders runs.
     */
    ViewGroup container;

    View view;
    ScrollMenu firstMenu;
    ScrollMenu secondMenu;
    CardView menuLocation;
    RecyclerViewEmptySupport listNearBusiness;
    RecyclerViewEmptySupport topBusiness;
    RecyclerViewEmptySupport lastBusiness;
    RecyclerViewEmptySupport suggestedBusiness;

    RVEstAdapter adapterNearBusiness;
    RVEstAdapter adapterTopBusiness;
    RVEstAdapter adapterLastBusiness;
    RVBusinessAdapter adapterSuggestedBusiness;

    /**
     * Backing lists for the adapters. goToBusiness and goToSuggested index them by adapter
     * position, so each must be the same list its adapter holds. listNear and listTop end with an
     * extra entry of id -1, which goToBusiness turns into navigation to a full list instead of a
     * business.
     */
    List<BusquedaEst> listNear;
    List<BusquedaEst> listTop;
    List<BusquedaEst> listLast;
    List<BusinessSuggested> listSuggested;

    CardView top;
    CardView last;
    CardView suggested;

    RelativeLayout progressBar;
    /**
     * Once true, setAdapter skips all its work, so the top menus and top list are built at most
     * once after the MENU path runs.
     */
    private boolean menuSetted = false;

    LinearLayout gpsOff;
    LinearLayout loaderNearBusiness;
    ProgressBar progress_near;
    CardView alert;
    TextViewBodyNGBold alertText;
    ImageView closeAlert;

    /**
     * Whether the GPS provider was enabled at the last statusCheck; NEAR results are ignored while
     * it is false.
     */
    private boolean gpsOn = false;
    /**
     * First fix received. While it is null, loadData skips GET_NEAR_BASIC and onLocationChanged
     * stores the next fix and starts GET_NEAR.
     */
    Location location = null;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    /**
     * Assigned only in requestLocationUpdates. Null means no update request has been made yet,
     * which both removeLocationClient and onResume test.
     */
    FusedLocationProviderClient mFusedLocationClient;

    /**
     * The exact instance given to requestLocationUpdates; removeLocationUpdates needs this same
     * object to stop them, so the old one is removed before it is replaced.
     */
    private LocationCallback mCallback;

    /**
     * Offset and count for GET_NEAR: start at the first business and ask for five.
     */
    private static int FIRST_BUSINESS = 0;
    private static int TOTAL_BUSINESS = 5;

    /**
     * Menu ids. firstId and secondId go to the two ScrollMenu instances; openingMenuId goes to
     * GET_MENU_NOTIFICATION and MainData.getMenu.
     */
    private String firstId = "0";
    private String secondId = "1";
    private String openingMenuId = "3";

    private long UPDATE_INTERVAL = 10 * 60 * 1000;  /* 10 minutes */
    /**
     * Both values are in milliseconds. The fastest interval lets the fused client deliver fixes up
     * to a minute sooner than the regular interval when other apps produce them.
     */
    private long FASTEST_INTERVAL = 9 * 60 * 1000; /* 9 minutes */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Call order matters: setHolders must precede loadData, customizeViews, setListeners and
        // setAdapter, which all use the views it finds. statusCheck runs while mGoogleApiClient is
        // still null, so with GPS on it asks for location permission.
        View v = inflater.inflate(R.layout.main_main, container, false);
        view = v;
        this.container = (ViewGroup) v.findViewById(R.id.container);

        statusCheck(true);
        setHolders();
        loadData();
        customizeViews();
        setListeners();
        setAdapter();

        return view;
    }

    /**
     * Stops the fused updates registered with mCallback and does nothing if no request was made
     * yet. Called on pause, after any fix, once nearby results are shown, and before each new
     * request.
     */
    public void removeLocationClient() {
        if(mFusedLocationClient != null) {
            Log.i(LOG_TAG, "Removing Location Updates");
            mFusedLocationClient.removeLocationUpdates(mCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        statusCheck(false);
        // On the first resume there is no client, so one is built and its onConnected starts
        // updates; later resumes request updates directly. If the client exists but no fused
        // client was ever created, for example because permission was missing, a new API client
        // replaces the old one.
        if (mGoogleApiClient != null && mFusedLocationClient != null) {
            requestLocationUpdates();
        } else {
            buildGoogleApiClient();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume requests the updates again.
        removeLocationClient();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in buildGoogleApiClient; the field keeps the disconnected
        // client.
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
    }

    /**
     * Build a new Google API Client
     * */
    protected synchronized void buildGoogleApiClient() {
        // Registers this fragment for connection success and failure. connect returns at once, and
        // onConnected calls requestLocationUpdates when the connection is ready.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Sends the startup requests with this fragment as callback; answers arrive later in
     * setElementFinish. Near businesses are requested here only when a location is already known;
     * otherwise onLocationChanged requests them after the first fix.
     */
    private void loadData() {

        //load initial configuration
        APIController.execute(APIDataType.CONFIGURATION, this);
        // suggested businesses: the response comes back as BUSINESS_SUGGESTED in setElementFinish
        APIController.execute(APIDataType.GET_SUGGESTED, this, 0, 15);
        //ask for near by
        if (location != null) {
            // GET_NEAR_BASIC with offset 0 and count 5.
            APIController.execute(APIDataType.GET_NEAR_BASIC,getActivity(), 0,5, this);
        } else {
            // Without a location the near-business loader is left visible until a fix and the NEAR
            // result arrive.
            loaderNearBusiness.setVisibility(View.GONE);
            loaderNearBusiness.setVisibility(View.VISIBLE);
        }
        // When the local database reports a logged-in user but TokenStorage has no token, the
        // banner asks for confirmation and opens WelcomeMainActivity on tap.
        if (!TokenStorage.isToken() && controlBD.isUserLogged())
            showAlert(WelcomeMainActivity.class, getString(R.string.confirmation_needed));

        // The response comes back as MENU_NOTIFICATION in setElementFinish.
        APIController.execute(APIDataType.GET_MENU_NOTIFICATION, new CeliStringBase(openingMenuId), this);
    }

    /**
     * Permission is asked only when neither fine nor coarse location is granted. The result comes
     * back with request code REQUEST_GPS_REGISTER in onRequestPermissionsResult.
     */
    public void setGPSListener() {
        //Check whether this app has access to the location permission
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, Constants.REQUEST_GPS_REGISTER);
    }

    public void requestLocationUpdates() {
        if (getActivity() != null) {
            // Without either location permission nothing is requested (setGPSListener asks for
            // it); the next resume comes back here. An earlier request is removed first.
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            removeLocationClient();

            // A new request is built on every call, using balanced-power priority and the two
            // interval fields.
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            mLocationRequest.setInterval(UPDATE_INTERVAL);
            mLocationRequest.setFastestInterval(FASTEST_INTERVAL);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(mLocationRequest);


            // Fused Location Client
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

            // Callback of Fused Location Client
            mCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    onLocationChanged(locationResult.getLastLocation());
                }
            };

            // Fixes are delivered on the looper of the calling thread, which here is whichever
            // thread runs onResume or onConnected.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mCallback, Looper.myLooper());
        }
    }

    public void setHolders() {
        // Each ScrollMenu gets its menu id plus a list view and a layout from the container;
        // setAdapter fills them later.
        firstMenu = new ScrollMenu(getActivity(), firstId, container.findViewById(R.id.list_primary), container.findViewById(R.id.primary_layout));
        secondMenu = new ScrollMenu(getActivity(), secondId, container.findViewById(R.id.listview), container.findViewById(R.id.primer));
        alert = (CardView) container.findViewById(R.id.alert);
        alertText = (TextViewBodyNGBold) container.findViewById(R.id.text_alert);
        closeAlert = (ImageView) container.findViewById(R.id.close_alert);

        listNearBusiness = (RecyclerViewEmptySupport) container.findViewById(R.id.list_near_business);

        gpsOff = (LinearLayout) container.findViewById(R.id.gps_off);
        loaderNearBusiness = (LinearLayout) container.findViewById(R.id.loader_near_business);
        progress_near = (ProgressBar) container.findViewById(R.id.loading_near);
        menuLocation = (CardView) container.findViewById(R.id.segundoLocation);

        progressBar = (RelativeLayout) container.findViewById(R.id.progressBar);

        top = (CardView) container.findViewById(R.id.top);
        topBusiness = (RecyclerViewEmptySupport) container.findViewById(R.id.list_top_business);

        last = (CardView) container.findViewById(R.id.lastBusiness);
        lastBusiness = (RecyclerViewEmptySupport) container.findViewById(R.id.list_last_business);

        suggested = (CardView) container.findViewById(R.id.suggestedBusiness);
        suggestedBusiness = (RecyclerViewEmptySupport) container.findViewById(R.id.list_suggested_business);
    }

    public void customizeViews() {
        topBusiness.setAdapter(adapterTopBusiness);
        // All four business lists scroll horizontally.
        listNearBusiness.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        topBusiness.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        lastBusiness.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        suggestedBusiness.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setListeners() {
        gpsOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result goes to the activity, which must forward it for onActivityResult here
                // to see RESULT_GPS_ENABLED.
                getActivity().startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), Constants.RESULT_GPS_ENABLED);
            }
        });

        // A tap opens the business at that position, with the type telling goToBusiness which list
        // to read; long clicks are ignored. The top and last lists below follow the same pattern.
        listNearBusiness.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), listNearBusiness, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                goToBusiness(view, position, typeBusiness.NEAR_BUSINESS);
            }

            @Override
            public void onItemLongClick(View view, int position) {}
        }));

        topBusiness.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), topBusiness, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                goToBusiness(view, position, typeBusiness.TOP);
            }

            @Override
            public void onItemLongClick(View view, int position) {}
        }));

        lastBusiness.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), lastBusiness, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                goToBusiness(view, position, typeBusiness.LAST);
            }

            @Override
            public void onItemLongClick(View view, int position) {}
        }));

        // A tap on a suggested item passes the full BusinessSuggested object to goToSuggested.
        suggestedBusiness.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), lastBusiness, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                goToSuggested(view, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {}
        }));

        // Tapping the top card opens the ranking screen, the same target as the id -1 entry of the
        // top list.
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyApplication.getAppContext(), RankingActivity.class));
            }
        });
    }

    /**
     * The BusinessSuggested object is passed as the "business" extra, so it must be Serializable
     * or Parcelable. The photo view is shared with the next screen under the transition name
     * string, which the target layout must also use.
     */
    public void goToSuggested(View view, int position) {
        Intent intent = new Intent(getActivity(), BusinessSuggestedActivity.class);
        intent.putExtra("business", listSuggested.get(position));
        Pair<View, String> pair = Pair.create(view.findViewById(R.id.establecimiento_photo), getString(R.string.transition_image_toolbar));
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair).toBundle());
    }

    /**
     * Ids above zero open BusinessActivity with the id under the extra "establecimiento". For
     * example, if listTop holds five businesses plus the appended entry, tapping position 5 reads
     * id -1 and falls to goToBusiness(view, TOP), which opens RankingActivity.
     */
    public void goToBusiness(View view, int position, typeBusiness type) {

        Long id;
        switch (type) {
            case TOP: id =listTop.get(position).getId(); break;
            case LAST: id =listLast.get(position).getId(); break;
            default: id =listNear.get(position).getId();
        }

        if (id > 0) {
            Intent intent = new Intent(getActivity(), BusinessActivity.class);
            intent.putExtra("establecimiento", id);
            Pair<View, String> pair = Pair.create(view.findViewById(R.id.establecimiento_photo), getString(R.string.transition_image_toolbar));
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair).toBundle());
        } else {
            goToBusiness(view, type);
        }
    }

    /**
     * NEAR_BUSINESS opens the nearby list and TOP opens the ranking. LAST has no case, so a
     * non-positive id in the last-viewed list leads nowhere.
     */
    public void goToBusiness(View view, typeBusiness type) {
        switch (type) {
            case NEAR_BUSINESS: goToNearBusiness(view); break;
            case TOP: startActivity(new Intent(MyApplication.getAppContext(), RankingActivity.class)); break;
        }
    }

    public void goToNearBusiness(View view) {
        // Sets the requested-query flag on the shared Searcher instance before the nearby list
        // activity starts.
        Searcher.getInstance().setRequestedQuery(true);
        startActivity(new Intent(getActivity(), BusinessListNearActivity.class));
    }

    /**
     * Method to check the GPS status
     * */
    public void statusCheck(boolean start) {
        // Only the GPS provider is checked, so a device using network-only location counts as off.
        // Permission is requested only when GPS is on and no API client exists yet, which is
        // before the first resume.
        final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsOn = false;
        } else {
            //cogemos posición
            gpsOn = true;
            if (mGoogleApiClient == null)
                setGPSListener();
        }
    }

    /**
     * Sets the banner text and then shows the banner.
     */
    private void showAlert(Class classToOpen, String text) {
        alertText.setText(text);
        showAlert(classToOpen);
    }

    /**
     * Makes the banner visible and binds both taps. The body fades the banner out and opens
     * classToOpen; the close icon fades it out and calls CheckProvider.dismiss. Each call replaces
     * both listeners, so the latest class wins.
     */
    private void showAlert(final Class classToOpen) {
        alert.setVisibility(View.VISIBLE);
        alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Transition.animateFadeOut(alert);
                startActivity(new Intent(getActivity(), classToOpen));
            }
        });
        closeAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Transition.animateFadeOut(alert);
                CheckProvider.dismiss();
            }
        });
    }

    @Override
    public void setElementFinish(int element) {
        // This path shows the banner without setting text, so it keeps whatever text alertText
        // already holds.
        if(element == CHECK && CheckProvider.checkNotShown()){
            showAlert(CheckActivity.class);
        }
        // suggested businesses stored in preferences
        if(element == BUSINESS_SUGGESTED){
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<BusinessSuggested>>(){}.getType();
            // Parses a JSON array stored under SUGGESTED_BUSINESS in the default shared
            // preferences. A missing key yields "[]", which gives an empty list, so the card stays
            // hidden. A new adapter is created on every BUSINESS_SUGGESTED result.
            listSuggested = gson.fromJson(PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).getString("SUGGESTED_BUSINESS", "[]"), type);
            adapterSuggestedBusiness = new RVBusinessAdapter(listSuggested, true);
            adapterSuggestedBusiness.notifyDataSetChanged();
            suggestedBusiness.setAdapter(adapterSuggestedBusiness);
            if(listSuggested.size() > 0)
                suggested.setVisibility(View.VISIBLE);
        }
        // initial configuration loaded
        if(element == MENU){
            // Requests CONFIGURATION_ORDER for the single id 1.
            List<Long> ids = Arrays.asList(1L);
            APIController.execute(APIDataType.CONFIGURATION_ORDER, new ListIds(ids), this);

            // If local and server configuration disagree, the user is logged out and the
            // configuration is loaded again. Its completion comes back here as MENU.
            if (ManageInitLoad.getInstance().isConflict()) { //evaluamos que haya coherencia entre configuracion local y central
                new UserFunctions().logoutUser();
                Alertas.alertUserConflict(getActivity(), getActivity());
                APIController.execute(APIDataType.CONFIGURATION, this);
            } else {
                // setAdapter runs before menuSetted becomes true, so the menus and top list are
                // built here and later setAdapter calls are skipped.
                setAdapter();
                menuSetted = true;
                // GET_BUSINESS_CITY is sent without a callback, so its completion never reaches
                // this method.
                APIController.execute(APIDataType.GET_BUSINESS_CITY);
                APIController.execute(APIDataType.CONFIGURATION_USER, this);
            }
        }
        // last viewed businesses
        if(element == MENU_ORDER_1){
            // The last-viewed list comes from the local database, and its card is shown even when
            // that list is empty.
            listLast = controlBD.getEstEspecial();

            adapterLastBusiness = new RVEstAdapter(listLast, true, TypeListBusiness.SIMPLE);
            adapterLastBusiness.notifyDataSetChanged();
            lastBusiness.setAdapter(adapterLastBusiness);
            last.setVisibility(View.VISIBLE);
        }
        // opening menu notification, shown only once
        if(element == MENU_NOTIFICATION){
            // Only the first menu under openingMenuId is considered. Its id is recorded after
            // MenuOnClick runs, so alreadyNotified keeps it from opening again on later launches.
            if (MainData.getInstance().getMenu(openingMenuId) != null && MainData.getInstance().getMenu(openingMenuId).size() > 0) {
                MenuPrimary menu = MainData.getInstance().getMenu(openingMenuId).get(0);
                if(!controlBD.alreadyNotified(menu.getId())) {
                    MenuOnClick.onClick(menu, getActivity());
                    controlBD.setActivityNotified(menu.getId());
                }
            }
        }
        if(element == CONFIGURATION_USER_LOAD){
            // Once the user configuration has loaded, push subscriptions are refreshed and the
            // check request is sent with this fragment as callback.
            PushService.refreshSuscriptions();
            APIController.execute(APIDataType.GET_CHECK, this);
        }
        // near businesses
        if(element == NEAR && gpsOn) {
            if (controlBD.getEstBusquedaCerca().size() > 0) {
                if (ManageInitLoad.getInstance().getLat() != null) {
                    listNear = controlBD.getEstBusquedaCerca();
                    BusquedaEst close = new BusquedaEst();
                    close.setId(-1L);
                    listNear.add(close);
                    adapterNearBusiness = new RVEstAdapter(listNear, new LatLng(ManageInitLoad.getInstance().getLat(), ManageInitLoad.getInstance().getLongi()), true, TypeListBusiness.NEAR);
                    adapterNearBusiness.notifyDataSetChanged();
                    listNearBusiness.setAdapter(adapterNearBusiness);

                    // Once the nearby list is filled, location updates stop; onResume requests
                    // them again.
                    removeLocationClient();

                    menuLocation.setVisibility(View.VISIBLE);
                    loaderNearBusiness.setVisibility(View.GONE);
                    loaderNearBusiness.setVisibility(View.GONE);
                    progress_near.setVisibility(View.GONE);
                } else {
                    menuLocation.setVisibility(View.VISIBLE);
                    progress_near.setVisibility(View.GONE);
                    gpsOff.setVisibility(View.VISIBLE);
                }
            } else {
                menuLocation.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setAdapter() {
        //ponemos el adapter del menu normal animado en la parte superior
        if (MainData.getInstance().getMenuPrimaries() != null && !menuSetted) {
            firstMenu.setAdapter();
            secondMenu.setAdapter();

            // The database is queried with argument 5, then an id -1 entry is appended; five rows
            // would give six items.
            listTop = controlBD.getEstBusquedaTop100(5);
            BusquedaEst close = new BusquedaEst();
            close.setId(-1L);
            listTop.add(close);

            adapterTopBusiness = new RVEstAdapter(listTop, true, TypeListBusiness.RANKING);
            adapterTopBusiness.notifyDataSetChanged();
            topBusiness.setAdapter(adapterTopBusiness);

            // adapterNearBusiness may still be null here, which leaves the nearby list empty until
            // NEAR arrives.
            listNearBusiness.setAdapter(adapterNearBusiness);

            top.setVisibility(View.VISIBLE);
            // Hides the full-screen progress view once the menus and top list are in place.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the result of the location permission requests
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // REQUEST_GPS_REGISTER matches the request made in setGPSListener. Only the first result is checked,
            // which is fine location.
            case (Constants.REQUEST_GPS_REGISTER):
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setGPSListener();
                }
                // return, not break, so REQUEST_GPS_REGISTER never falls through into the REQUEST_GPS_LATLONG case.
                return;
            case (Constants.REQUEST_GPS_LATLONG):
                // REQUEST_GPS_LATLONG only re-reads the GPS state.
                statusCheck(false);
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the first fix is kept: this.location stays set, so later fixes skip the request,
        // and updates are removed after any fix. ManageInitLoad also receives the fix.
        Log.i(LOG_TAG, "New Location: " + location.getLatitude() + "/" + location.getLongitude());
        if (this.location == null) {
            this.location = location;
            ManageInitLoad.getInstance().setLocation(location);
            //ask for near by
            APIController.execute(APIDataType.GET_NEAR, getActivity(), FIRST_BUSINESS, TOTAL_BUSINESS, this);
        }
        removeLocationClient();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
            // RESULT_GPS_ENABLED is the code used when the system location settings screen was opened from the
            // GPS-off view. On return, permission is checked again.
            case(Constants.RESULT_GPS_ENABLED):{
                setGPSListener();
                break;
            }
        }
    }

    @Override
    public void setCurrentActivity() {
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Runs once the client built in buildGoogleApiClient connects. requestLocationUpdates
        // still returns without a request if neither location permission is granted.
        requestLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
