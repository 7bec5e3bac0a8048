/*
 * Drives a search screen where the user types a business name or a location and then launches a
 * result list. Keystrokes in either field go through one shared one-second debounce, then run on
 * the UI thread: names go to the server's business-by-name endpoint, and locations go to the local
 * database, falling back to Google Places autocomplete. Both kinds of request stamp lastSearchId,
 * so only the newest response of either kind is shown. Picking a location fills the Searcher
 * singleton and shows a button that opens either a municipality list or a near-address list built
 * from geocoded coordinates. notifyDataSetChanged picks the list adapter from whether the "all"
 * card is visible.
 */
package net.caldatia.Flow.Search.Activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.caldatia.API.APIClient.Resttemplate;
import net.caldatia.Common.Data.LocationData;
import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Main.Activity.Adapter.ScrollMenu;
import net.caldatia.Flow.Resultsearch.Activity.BusinessListActivity;
import net.caldatia.Flow.Resultsearch.Activity.BusinessListNearAddressActivity;
import net.caldatia.Flow.Search.adapter.SearchAdapter;
import net.caldatia.Flow.Search.adapter.SearchCityAdapter;
import net.caldatia.Flow.Search.model.Searcher;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Actions;
import net.caldatia.Utils.Alertas;
import net.caldatia.Utils.CustomLog;
import net.caldatia.View.custom.ButtonBodyNG;
import net.caldatia.View.custom.EditTextBodyNG;
import net.caldatia.pojo.model.business.Business;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import ww.corp.caldatia.R;

/**
 * Holds the view references and the search state for the screen. The background callbacks post
 * back through runOnUiThread before they touch any view.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Intervalo de tiempo que debe pasar sin que el usuario escriba
     * para que se dispare la peticion al servidor. Evita llamar a la
     * API en cada pulsacion de tecla.
     */
    private static final long DEBOUNCE_DELAY_MS = 1000;

    /**
     * Ejecutor para agendar tareas con retardo (debounce), que dispara
     * las busquedas solo despues de pasar DEBOUNCE_DELAY_MS ms sin teclear.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Tarea agendada de debounce para la ultima pulsacion de tecla.
     * Si aun esta pendiente, se cancela al escribir de nuevo.
     */
    private ScheduledFuture<?> debounceFuture;

    private AdView mAdView;
    private ScrollMenu menu;
    RelativeLayout menu1;
    CardView all;
    CardView cardView;
    EditTextBodyNG restaurant;
    EditTextBodyNG type;
    EditTextBodyNG address;
    /**
     * Assigned by the name watcher on each keystroke; nothing in this class reads it back.
     */
    EditTextBodyNG focus;
    ListView listView;
    ButtonBodyNG buttonSearch;

    /**
     * A single thread, so name searches and Places lookups run one after another in the order they
     * were submitted.
     */
    private ExecutorService searchExecutor = Executors.newSingleThreadExecutor();
    /**
     * Source of increasing request ids, shared by the business search and the Places search.
     */
    private AtomicInteger searchRequestCounter = new AtomicInteger(0);
    /**
     * Id of the newest request. It is volatile because worker threads compare their own id against
     * it to drop stale responses.
     */
    private volatile int lastSearchId = 0;

    /**
     * Location labels that start with this prefix are treated as provinces rather than cities in
     * setCity and handleLocationSearch.
     */
    private String STATE = "Provincia";

    private double longitude;
    private double latitude;

    /**
     * Business results shown while the "all" card is visible. It is replaced wholesale by
     * searchBusinessByName.
     */
    ArrayList<Business> items = new ArrayList<>();
    /**
     * True when the list shows database cities or states, false once Places results are used. The
     * search button reads it to choose the target screen.
     */
    Boolean isMunicipio = true;

    /**
     * Location suggestions for the list. It may be null after handleLocationSearch, and it is
     * rebuilt from Places results.
     */
    List<LocationData> cities = new ArrayList<>();
    ArrayList<LocationData> states = new ArrayList<>();
    ArrayList<String> locations = new ArrayList<>();


    /**
     * When false, keystrokes skip the database lookup. It becomes true again on a deletion, on
     * focus of the address field, or in customizeViews.
     */
    private boolean citySearch = true;
    /**
     * Last name actually sent to the server, so the same text after a debounce is not searched
     * twice.
     */
    private String businessSearched = "";
    /**
     * Address text of the last Places search that returned results. GooglePlaces.search skips a
     * query equal to it.
     */
    private String lastSearch;
    /**
     * Cleared while setCity writes into the address field, so the location watcher ignores that
     * programmatic change.
     */
    private boolean isUserTyping = true;

    /**
     * Binds views, builds the watchers before setListeners attaches them, then styles the fields
     * and loads the ad. The watchers must exist first, or null listeners would be registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        setHolders();
        setWatchers();
        customizeViews();
        setListeners();
        loadAd();

        menu = new ScrollMenu(this, "4", findViewById(R.id.list_primary), findViewById(R.id.primary_layout));
        menu.setAdapter(1);
    }

    /**
     * Starts the Mobile Ads SDK with an empty completion callback, marks the listed device id as a
     * test device, and requests a banner for the adView.
     */
    private void loadAd(){
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(Collections.singletonList("ABCDEF012345"))
                        .build()
        );

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Looks up every view this screen uses. It must run before any other setup method, which all
     * dereference these fields.
     */
    public void setHolders() {
        restaurant = (EditTextBodyNG) findViewById(R.id.seacher);
        type = (EditTextBodyNG) findViewById(R.id.seacherType);
        address = (EditTextBodyNG) findViewById(R.id.seacherAdd);
        listView = (ListView) findViewById(R.id.list);
        all = (CardView) findViewById(R.id.all);
        buttonSearch = (ButtonBodyNG) findViewById(R.id.buttonSearch);
        menu1 = (RelativeLayout) findViewById(R.id.menu1);
        cardView = (CardView) findViewById(R.id.card_view);
    }

    /**
     * Listener for location rows. Its positions index into cities, so the adapter must have been
     * built from that same list.
     */
    AdapterView.OnItemClickListener listenerCities;
    /**
     * Listener for business rows. Its positions index into items.
     */
    AdapterView.OnItemClickListener listenerBusiness;

    /**
     * Builds the two list click listeners and the two debounced text watchers. It only creates
     * them; setListeners attaches them to the views.
     */
    public void setWatchers() {

        listenerCities = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                setCity(cities.get(position));
            }

        };

        listenerBusiness = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                // Stores the tapped business locally, then opens its detail screen with the
                // business id as the "establecimiento" extra.
                controlBD.addBusiness(items.get(position));
                Intent intent = new Intent(SearchActivity.this, BusinessActivity.class);
                intent.putExtra("establecimiento", items.get(position).getId());
                startActivity(intent);
            }
        };

        // Name watcher. Each change cancels the pending debounce task and schedules a new one, so
        // only a pause of DEBOUNCE_DELAY_MS fires a search.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                focus = restaurant;
                // Passing false to cancel lets a task that is already running finish rather than
                // interrupting it. Because debounceFuture is shared with the location watcher,
                // this also cancels a pending location search.
                if (debounceFuture != null && !debounceFuture.isDone()) {
                    debounceFuture.cancel(false);
                }
                final String text = s.toString();
                // The task runs on the scheduler thread, so the text is captured as a final local
                // value and the search is posted back to the UI thread.
                debounceFuture = scheduler.schedule(() -> {
                    // Skips empty text and a repeat of the last searched name. For example, typing
                    // "pizza", deleting the "a" and retyping it within a second triggers no new
                    // request.
                    if (!businessSearched.equals(text) && !text.isEmpty()) {
                        runOnUiThread(() -> searchBusinessByName(text));
                        businessSearched = text;
                    }
                }, DEBOUNCE_DELAY_MS, TimeUnit.MILLISECONDS);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // Location watcher. It is debounced like the name watcher, and it also passes the edit's
        // start, before and count values so handleLocationSearch can tell deletions from
        // additions.
        textWatcherLocation = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ignores the change that setCity makes when it writes the chosen place into the
                // field.
                if (!isUserTyping) return;
                if (debounceFuture != null && !debounceFuture.isDone()) {
                    debounceFuture.cancel(false);
                }
                final String text = s.toString();
                // These values are copied into final locals because the lambda runs later on
                // another thread.
                final int fStart = start;
                final int fBefore = before;
                final int fCount = count;
                debounceFuture = scheduler.schedule(() -> {
                    runOnUiThread(() -> handleLocationSearch(text, fStart, fBefore, fCount));
                }, DEBOUNCE_DELAY_MS, TimeUnit.MILLISECONDS);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Fills cities from the local database and falls back to Places when nothing matches. The
     * start/before/count values come from the last debounced keystroke. Through the if above, any
     * edit that removed characters (before > 0) turns database lookup back on.
     */
    private void handleLocationSearch(String text, int start, int before, int count) {
        // Buscar ciudades en BD
        if ((start <= before && start > 0) || before > 0) citySearch = true;

        // Cities come first, topped up with states to at most 11 rows. For example, 4 cities leave
        // rest = 7, so only the first 7 of 10 matching states are appended.
        if (citySearch && !text.equals("")) {
            cities = controlBD.getCities(text);
            if (cities == null || cities.size() < 11) {
                // When the city lookup returns null, the whole 11-row budget goes to states.
                int rest = cities != null ? 11 - cities.size() : 11;
                states = controlBD.getStates(text);
                if (states != null) {
                    if (cities == null) cities = new ArrayList<LocationData>();
                    cities.addAll(states.subList(0, Math.min(states.size(), rest)));
                }
            }
            // Database results are municipalities or provinces, so the search button will open the
            // municipality list.
            isMunicipio = true;
        } else {
            // With city lookup disabled and non-empty text, the list is cleared so that Places
            // becomes the only source.
            cities = null;
        }

        // Falls back to Places only for a real edit with no local match and text that is not a
        // province label. Setting citySearch to false makes later keystrokes go straight to Places
        // until a deletion.
        if ((cities == null || cities.isEmpty()) && (count != 0 || before != 0 || start != 0) && !text.startsWith(STATE)) {
            citySearch = false;
            cities = new ArrayList<>();
            if (!text.equals("")) {
                searchOnGooglePlaces(text);
                // Set before the asynchronous results arrive, so the adapter and the search button
                // treat the field as an address from now on.
                isMunicipio = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Runs a Places autocomplete request off the UI thread. The current field text is passed along
     * so the request is skipped if the user has typed on since the debounce fired.
     */
    private void searchOnGooglePlaces(String query) {
        // Takes a new id that also supersedes any business search still in flight.
        lastSearchId = searchRequestCounter.incrementAndGet();
        final int requestId = lastSearchId;
        final String adressString = address.getText().toString();
        searchExecutor.submit(() -> {
            GooglePlaces googlePlaces = new GooglePlaces();
            ArrayList<String> locations = googlePlaces.search(query, lastSearch, adressString);
            // Results are applied only if no newer search started meanwhile. A null result,
            // meaning skipped or failed, leaves the list unchanged.
            if (locations != null && requestId == lastSearchId) {
                lastSearch = adressString;
                runOnUiThread(() -> {
                    this.locations = locations;
                    // Each prediction becomes a row with id 0, prefixed with "Cerca de ", which
                    // getCoordinates later strips before geocoding.
                    cities = new ArrayList<>();
                    for (String str : locations)
                        cities.add(new LocationData(Long.valueOf(0), "Cerca de " + str));
                    notifyDataSetChanged();
                });
            }
        });
    }

    TextWatcher textWatcher;
    TextWatcher textWatcherLocation;

    /**
     * Customize the drawables of the fields and set the initial list adapter
     */
    public void customizeViews() {
        restaurant.setDrawableLeft(R.drawable.ic_action_search, R.color.primary_dark);
        type.setDrawableLeft(R.drawable.ic_action_rest, R.color.primary_dark);
        address.setDrawableLeft(R.drawable.ic_action_location2, R.color.primary_dark);
        listView.setAdapter(new SearchAdapter(this, items));
        citySearch = true;
    }

    /**
     * Wires focus, touch and click behaviour. Focusing the name field resets the screen to
     * business mode, and focusing the address field switches it to location mode.
     */
    public void setListeners() {

        // Focusing the "all" card is taken as choosing every business type.
        all.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) setAllSites();
            }
        });

        restaurant.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean focus) {
                if (focus) {
                    // Clearing both fields fires the watchers with empty text, which the debounced
                    // tasks ignore; the list is emptied, so the next name is searched even if it
                    // is the last one.
                    businessSearched = "";
                    restaurant.setText("");
                    address.setText("");
                    // Re-adds the name watcher, because setAllSites removes it when the user
                    // switches to location mode.
                    restaurant.addTextChangedListener(textWatcher);
                    restaurant.setDrawableLeft(R.drawable.ic_action_search, R.color.primary_dark);
                    address.setDrawableLeft(R.drawable.ic_action_location2, R.color.primary_dark);
                    all.setVisibility(View.VISIBLE);
                    buttonSearch.setVisibility(View.INVISIBLE);
                    menu1.setVisibility(View.VISIBLE);
                    listView.setAdapter(new SearchAdapter(SearchActivity.this, new ArrayList<Business>()));
                    listView.setOnItemClickListener(listenerBusiness);
                }
            }
        });

        // Starts location mode with an empty city list and database lookup enabled.
        address.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean focus) {
                if (focus) {
                    listView.setAdapter(new SearchCityAdapter(SearchActivity.this, new ArrayList<LocationData>(), isMunicipio));
                    address.setText("");
                    // Adds the location watcher, because setCity removes it after a location is
                    // chosen.
                    address.addTextChangedListener(textWatcherLocation);
                    citySearch = true;
                    setAllSites();
                }
            }
        });

        // Hides the soft keyboard whenever the list is touched.
        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event is forwarded to the list itself before returning true, so scrolling
                // and row clicks still work even though the event is reported as consumed.
                v.onTouchEvent(event);
                InputMethodManager inputManager
                        = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                return true;
            }
        });

        // Initial attachment of the watchers and the business click listener for the first screen
        // state.
        restaurant.addTextChangedListener(textWatcher);
        address.addTextChangedListener(textWatcherLocation);
        listView.setOnItemClickListener(listenerBusiness);
    }

    /**
     * Set restaurant type field to ALL and hide "All" selectable item
     */
    private void setAllSites() {
        // Runs only once per switch: the GONE check keeps repeated focus events from resetting the
        // address field again.
        if (all.getVisibility() != CardView.GONE) {
            all.setVisibility(CardView.GONE);
            // Removes the name watcher first, so writing the "all" label below does not trigger a
            // business search.
            restaurant.removeTextChangedListener(textWatcher);
            address.requestFocus();
            address.setText("");
            listView.setAdapter(new SearchCityAdapter(this, cities, isMunicipio));
            listView.setOnItemClickListener(listenerCities);
            restaurant.setDrawableSides(R.drawable.ic_action_search, R.color.primary_dark, R.drawable.ic_action_click, R.color.primary_dark);
            // An empty name field means every business, shown as the "all" label, which
            // searchBusinessByName and setCity both recognise.
            if ((restaurant.getText().length() == 0)) restaurant.setText(R.string.all);
        }
    }

    /**
     * Applies the chosen location. It fills the field, records the province or city code and the
     * name filter in Searcher, and reveals the search button.
     */
    private void setCity(LocationData locationData) {
        // The flag is cleared and the watcher removed before setText, so writing the label does
        // not start another location search.
        isUserTyping = false;
        address.removeTextChangedListener(textWatcherLocation);
        address.setText(locationData.getName());
        isUserTyping = true;

        listView.setAdapter(new SearchCityAdapter(SearchActivity.this, new ArrayList<LocationData>(), isMunicipio));
        address.setDrawableSides(R.drawable.ic_action_location2, R.color.primary_dark, R.drawable.ic_action_click, R.color.primary_dark);

        // Province rows are recognised only by their "Provincia" label prefix. Places rows, with
        // id 0 and a "Cerca de" label, are stored as a city code.
        if (locationData.getName().startsWith(STATE)) Searcher.getInstance().setProvinciaCode(locationData.getId());
        else Searcher.getInstance().setCiudadCode(locationData.getId());

        // The "all" label is sent to Searcher as an empty name filter.
        if (!restaurant.getText().toString().equals(getString(R.string.all)))
            Searcher.getInstance().setNombre(restaurant.getText().toString());
        else Searcher.getInstance().setNombre("");

        // Shows the button with a fade-in after a 10 ms delay, posted to the UI thread's handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(SearchActivity.this, R.anim.fade_in);
                buttonSearch.startAnimation(animation);
                buttonSearch.setVisibility(View.VISIBLE);
                buttonSearch.requestFocus();
                menu1.setVisibility(View.GONE);
            }
        }, 10);

        buttonSearch.requestFocus();
        // A new click listener is set on every city choice, and it reads isMunicipio at click time
        // rather than when the listener was created.
        buttonSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Searcher.getInstance().search();
                // Database locations open the municipality list. Places locations are geocoded
                // first, and no screen opens when the geocoder finds nothing.
                if (isMunicipio) {
                    startActivity(new Intent(SearchActivity.this, BusinessListActivity.class));
                } else {
                    try {
                        if (getCoordinates()) {
                            Intent intent = new Intent(SearchActivity.this, BusinessListNearAddressActivity.class);
                            intent.putExtra("longitude", longitude);
                            intent.putExtra("latitude", latitude);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        Alertas.alertErrorRetry(MyApplication.getAppContext(), e, SearchActivity.class);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * While the "all" card is visible the list shows business results; otherwise it shows location
     * suggestions. A fresh adapter is built on every call.
     */
    public void notifyDataSetChanged() {
        if (all.getVisibility() == CardView.VISIBLE)
            listView.setAdapter(new SearchAdapter(this, items));
        else
            listView.setAdapter(new SearchCityAdapter(this, cities, isMunicipio));
    }

    /**
     * Busca establecimientos en el servidor por nombre de forma asincrona.
     * Realiza un control de concurrencia con requestId para evitar que
     * respuestas de busquedas antiguas sobrescriban los resultados de busquedas recientes.
     */
    private void searchBusinessByName(final String name) {
        // Takes a new id that also supersedes any Places request still in flight.
        lastSearchId = searchRequestCounter.incrementAndGet();
        final int requestId = lastSearchId;
        // Runs on the screen's search thread, after any lookup already queued there.
        searchExecutor.execute(() -> {
            try {
                // The "all" label means no name filter, so no request is sent for it.
                if (!name.equals(getString(R.string.all))) {
                    Resttemplate<List<Business>> template = new Resttemplate<List<Business>>();
                    ResponseEntity<List<Business>> result = template.exchange(MyApplication.API_URI + "/business/name", name, HttpMethod.GET, new ParameterizedTypeReference<List<Business>>() {
                    }, name);
                    // Results are applied only for an OK status and only while this request is
                    // still the newest.
                    if (result.getStatusCode() == HttpStatus.OK && requestId == lastSearchId) {
                        // items is replaced on the worker thread; the adapter is rebuilt from it
                        // on the UI thread.
                        items = (ArrayList<Business>) result.getBody();
                        runOnUiThread(() -> notifyDataSetChanged());
                    }
                }
            } catch (Exception e) {
                Log.e("SearchActivity", "Error fetching businesses", e);
            }
        });
    }

    /**
     * Get coordinates of this city
     *
     * @return true if the geoCoder founded the address, otherwise false
     * @throws Exception
     */
    public boolean getCoordinates() throws Exception {
        // Geocodes the address field text and stores the first match in latitude and longitude for
        // the near-address screen.
        Geocoder geocoder = new Geocoder(this);
        // Drops the first eight characters of the field, the "Cerca de" of a Places label, so
        // "Cerca de Madrid" is geocoded as " Madrid". At most one result is requested.
        List<Address> address = geocoder.getFromLocationName(String.valueOf(this.address.getText()).substring(8, String.valueOf(this.address.getText()).length()), 1);
        CustomLog.i("GeoCoder", address.toString());
        if (address.size() > 0) {
            latitude = address.get(0).getLatitude();
            longitude = address.get(0).getLongitude();
            return true;
        } else return false;
    }

    /**
     * Stops the debounce and search threads with the screen; pending searches are dropped.
     */
    @Override
    protected void onDestroy() {
        scheduler.shutdownNow();
        searchExecutor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Hides the keyboard before finishing, so it does not stay open over the previous screen.
     */
    @Override
    public void onBackPressed() {
        Actions.hideKeyboard(this);
        supportFinishAfterTransition();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like back. Every menu item is reported as handled.
        if (id == android.R.id.home) {
            Actions.hideKeyboard(this);
            supportFinishAfterTransition();
        }
        return true;
    }

    /**
     * Calls the Places Autocomplete web service and returns the description of each prediction.
     */
    public class GooglePlaces {

        private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
        private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
        private static final String OUT_JSON = "/json";
        private static final String API_KEY = "YOUR_API_KEY";

        /**
         * Returns null when the request is skipped or when fetching or parsing fails, and a
         * possibly empty list otherwise.
         */
        public ArrayList<String> search(String input, String lastSearch, String textSearch) {
            ArrayList<String> resultList = null;

            HttpURLConnection conn = null;
            StringBuilder jsonResults = new StringBuilder();
            // Queries only when the debounced input still equals the field text and differs from
            // the last address that returned results.
            if (input.equals(textSearch) && !input.equals(lastSearch)) {
                try {
                    String encoded = URLEncoder.encode(input, "utf8");
                    StringBuilder sb = new StringBuilder(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON);
                    sb.append("?key=" + API_KEY);
                    // Restricts predictions to Spain and asks for Spanish descriptions.
                    sb.append("&components=country:es");
                    sb.append("&input=" + encoded);
                    sb.append("&language=es");

                    URL url = new URL(sb.toString());
                    // The connection is wrapped by Firebase Performance so that the request is
                    // measured.
                    conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    InputStreamReader in = new InputStreamReader(conn.getInputStream());

                    // Reads the whole response into jsonResults in 1024-character chunks.
                    int read;
                    char[] buff = new char[1024];
                    while ((read = in.read(buff)) != -1) {
                        jsonResults.append(buff, 0, read);
                    }
                } catch (Exception e) {
                    return null;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                try {
                    // Takes only the "predictions" array; a missing array throws JSONException and
                    // yields null.
                    JSONObject jsonObj = new JSONObject(jsonResults.toString());
                    JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");
                    resultList = new ArrayList<String>(predsJsonArray.length());
                    for (int i = 0; i < predsJsonArray.length(); i++) {
                        resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
                    }
                } catch (JSONException e) {
                    return null;
                }
            }
            // Stays null when the guard above skipped the request.
            return resultList;
        }
    }
}
