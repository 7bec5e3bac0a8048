/*
 * Shows one business's profile. It resolves the business from the intent or the last stored id,
 * fetches its comments and photos on a background thread, then fills the screen and the map on the
 * main thread. onCreate calls cargaDatosIniciales, keeps the data layout hidden and starts
 * loadBusinessDataAsync, whose result is posted to onBusinessDataLoaded; that method runs load()
 * to bind each section and then reveals the layout. The map arrives separately through onMapReady,
 * which places and centres the single marker; load() does the same directly when the map already
 * exists. Menu items and view taps lead to favourites, sharing, photo upload, opinions, reports,
 * calls, the website and directions, and returning from the opinion screen repeats the fetch and
 * the full bind.
 */
package net.caldatia.Flow.Business.Activity;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.caldatia.API.APIClient.Resttemplate;
import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Activity.Base.CollapsedToolBar;
import net.caldatia.Common.Design.Dialog.EditNameDialog;
import net.caldatia.Common.Design.Map.MyMarker;
import net.caldatia.Common.Image.GalleryUtil;
import net.caldatia.Common.Listeners.GpsListenerClass;
import net.caldatia.Common.Listeners.PermissionListener;
import net.caldatia.Flow.Business.Adapter.CaracteristicasAdapter;
import net.caldatia.Flow.Business.Adapter.PhotosAdapter;
import net.caldatia.Flow.Business.Adapter.TitlesAdapter;
import net.caldatia.Flow.Login.Controller.UserFunctions;
import net.caldatia.Flow.Main.Activity.MainActivity;
import net.caldatia.Flow.Menu.Converter.CeliParams;
import net.caldatia.Flow.Search.data.ListTipos;
import net.caldatia.Images.DrawablesFunctions;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.AwardsProvider;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Alertas;
import net.caldatia.Utils.Constants;
import net.caldatia.Utils.CustomEncoder;
import net.caldatia.Utils.CustomLog;
import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.ButtonBodyNG;
import net.caldatia.View.custom.RecyclerViewEmptySupport;
import net.caldatia.View.custom.TextViewBodyNG;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.View.custom.TextViewBodyNGMid;
import net.caldatia.pojo.model.Fav;
import net.caldatia.pojo.model.ImageExtended;
import net.caldatia.pojo.model.Visit;
import net.caldatia.pojo.model.base.SessionEst;
import net.caldatia.pojo.model.business.Business;
import net.caldatia.pojo.model.comment.CommentUser;
import net.caldatia.pojo.model.search.ListIds;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import ww.corp.caldatia.R;

public class BusinessActivity extends CollapsedToolBar implements OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener, PermissionListener {
    ButtonBodyNG buttonReport;
    Context context;

    private AdView mAdView;
    /**
     * Copied from the business location in cargaDatosIniciales and used only to build the maps
     * URLs; they stay null if that copy throws.
     */
    Double lat;
    Double longi;
    private GoogleMap mMap;

    private GpsListenerClass listener;

    /**
     * Read from the "nuevoInicio" extra; when true, leaving through back or home starts
     * MainActivity before this screen finishes.
     */
    protected boolean nuevoInicio;

    String nombre;
    Business business;

    /**
     * Recreated on every addMarker call; maps each marker placed on the map to the MyMarker it was
     * built from.
     */
    private HashMap<Marker, MyMarker> mMarkersHashMap;
    private ArrayList<MyMarker> mMyMarkersArray = new ArrayList<MyMarker>();

    Activity activity;

    /**
     * Replaced wholesale by the image response; it starts empty, so if the first fetch fails,
     * loadPhotos hides the gallery.
     */
    private ArrayList<ImageExtended> photos = new ArrayList<>();

    RelativeLayout regala;

    /**
     * Reset to a new empty list at the start of every fetch, so a failed request shows the "no
     * comment yet" state rather than the earlier comments.
     */
    private List<CommentUser> comments;
    MenuItem menuItemFav, menuItemNoFav;

    /**
     * Set only by loadBasics and only when the values pass its checks; telefono has every space
     * removed so it can go into a tel: URI.
     */
    String telefono, web;
    FloatingActionButton fab, fab1, fab2, fab3;
    LinearLayout fabLayout1, fabLayout2, fabLayout3;
    View fabBGLayout;
    /**
     * True while the floating menu is expanded; back, opinion and photo actions check it so they
     * collapse the menu first.
     */
    boolean isFABOpen = false;
    private FloatingActionButton floatingActionButton;

    // Abre la galería si se dispone de alguno de los permisos de lectura de imágenes
    private ActivityResultLauncher<String[]> requestPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                // Reads the current grant state through checkSelfPermission, not the result map,
                // in this order: READ_MEDIA_IMAGES on API 33+, partial media access on API 34+,
                // then READ_EXTERNAL_STORAGE on any version; the first one granted opens the
                // picker and ends the callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    addPhoto();
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                    addPhoto();
                    return;
                }
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    addPhoto();
                    return;
                }
                // Reached only when none of the three checks passed; inside the lambda, this is
                // the activity.
                Toast.makeText(this, "Permiso denegado para acceder al almacenamiento", Toast.LENGTH_SHORT).show();
            });


    /**
     * Showing is delayed by 250 ms and also hides the report floating button, while any other
     * visibility applies at once. onCreate hides the data layout before the fetch, and
     * onBusinessDataLoaded shows it again when the data is bound.
     */
    public void setLoading(final int visibility) {
        final View view = findViewById(R.id.data_layout);
        if (visibility == View.VISIBLE) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(visibility);
                    floatingActionButton.hide();
                }
            }, 250);

        } else {
            view.setVisibility(visibility);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so business and the fields copied from it are set before the
        // base class starts; when no business is found it has already asked to finish, and
        // onCreate returns before any layout is set.
        cargaDatosIniciales();

        super.onCreate(savedInstanceState);
        if (business == null) return;
        super.setContentView(R.layout.business_profile);

        // The fetch runs off the main thread, and the setLoading(GONE) below keeps the data layout
        // hidden until onBusinessDataLoaded reveals it.
        loadBusinessDataAsync();
        setLoading(View.GONE);
    }

    /**
     * A single worker thread, so fetches started by repeated reloads run one after another in
     * submit order; mainHandler carries each result back to the UI thread, where the views are
     * touched.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The images request is sent only after the comments request returns OK with a body, and
     * sinNoticias becomes true only when both do. Any exception is swallowed and the result is
     * still posted, so the screen always binds with whatever was gathered. For example, if the
     * images call throws, comments holds the new list and photos keeps its earlier value.
     */
    private void loadBusinessDataAsync() {
        executor.submit(() -> {
            boolean sinNoticias = false;
            try {
                // Saving the id here lets a later cargaDatosIniciales, whose intent lookup returns
                // null, fall back to this business.
                controlBD.setIdEstAux(business.getId());
                comments = new ArrayList<>();
                ResponseEntity<List<CommentUser>> responseComentarios = new Resttemplate<List<CommentUser>>().exchange(MyApplication.API_URI + "/comment/business", idEst.toString(), HttpMethod.GET,
                        new ParameterizedTypeReference<List<CommentUser>>() {
                        },
                        idEst.toString());
                if (responseComentarios.getStatusCode() == HttpStatus.OK && responseComentarios.getBody() != null) {
                    comments.addAll(responseComentarios.getBody());


                    ResponseEntity<ArrayList<ImageExtended>> responseImagenes = new Resttemplate<ArrayList<ImageExtended>>().exchange(MyApplication.API_URI + "/image/business", idEst.toString(), HttpMethod.GET,
                            new ParameterizedTypeReference<ArrayList<ImageExtended>>() {
                            },
                            idEst.toString());

                    if (responseImagenes.getStatusCode() == HttpStatus.OK && responseImagenes.getBody() != null) {
                        photos = responseImagenes.getBody();
                        sinNoticias = true;
                    }
                }
            } catch (Exception e) {
            }
            // Copied into a final local because the posted lambda can capture only effectively
            // final values.
            final boolean finalSinNoticias = sinNoticias;

            mainHandler.post(() -> onBusinessDataLoaded(finalSinNoticias));
        });
    }

    /**
     * Runs on the main thread. It binds every section through load(), then gives the report button
     * a check icon and the accent tint and hides its progress view. setLoading then reveals the
     * data layout 250 ms later, and that same step hides the button again.
     */
    private void onBusinessDataLoaded(boolean sinNoticias) {
        load();
        floatingActionButton = (FloatingActionButton) findViewById(R.id.newReportButton);
        floatingActionButton.setPressed(true);
        floatingActionButton.setImageDrawable(DrawablesFunctions.setDrawableInside(R.drawable.ic_action_check, R.color.white, R.drawable.drawable_inside));
        findViewById(R.id.fabProgress).setVisibility(View.INVISIBLE);
        floatingActionButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.accent));

        setLoading(View.VISIBLE);

    }

    /**
     * context and activity are set here first, because later steps and callbacks (such as
     * goToOtherOpinions) read them. Every reload through onActivityResult repeats all of this,
     * including registering the visit and requesting the ad.
     */
    public void load() {

        context = this;
        activity = this;

        setAnimators();

        registerVisit();

        loadCaracteristicas();
        loadRegala();
        loadExtras();

        loadPhotos();
        loadComments();
        loadReport();
        setFB();

        loadBasics();

        loadFirstMenu();


        // On first load mMap is normally still null here, because getMapAsync delivers the map
        // later to onMapReady, which adds the marker itself; on a reload the map exists and the
        // branch below redraws it.
        cargaMapa();

        if (mMap != null) {
            addMarker();//añadimos el marker de este establecimiento

            configMapa();

            centerMap();

        }

        // The ad view gets one request further down in this method and another from loadAd once
        // the Mobile Ads SDK reports that initialization is complete, so each load sends two ad
        // requests.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadAd();
            }
        });

        // Marks the listed device id as a test device for the SDK's ad requests.
        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList("ABCDEF012345"))
                        .build();
        MobileAds.setRequestConfiguration(configuration);

        // Gain a reference to an AdView in the hierarchy.
        mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);


    }

    /**
     * Builds a dialog that can't be cancelled with back. The positive button opens the system
     * location settings, and the negative one only closes the dialog.
     */
    public void buildAlertMessageNoGps() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.activaGPS))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.Si), new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //util finctions
    public void loadCaracteristicas() {
        GridView caracteristicas = (GridView) findViewById(R.id.caracteristicas);
        // The adapter builds the feature grid from the whole business object.
        caracteristicas.setAdapter(new CaracteristicasAdapter(this, business));
    }

    public void loadRegala() {
        // The view lookup may return null, and the null check allows for that; the view is shown
        // only when the business has a regala value.
        regala = (RelativeLayout) findViewById(R.id.regala);
        if (regala != null)
            regala.setVisibility(business.getRegala() != null ? View.VISIBLE : View.GONE);
    }

    public void loadExtras() {
        RecyclerViewEmptySupport extrasGridView = (RecyclerViewEmptySupport) findViewById(R.id.extras);
        extrasGridView.setLayoutManager(new LinearLayoutManager(this));
        // The popularity flag comes from cargaDatosIniciales, and the awards are looked up by this
        // business's id.
        TitlesAdapter titlesAdapter = new TitlesAdapter(this, business.isPopular(), AwardsProvider.getAwards(idEst));
        titlesAdapter.notifyDataSetChanged();
        extrasGridView.setAdapter(titlesAdapter);
    }

    public void loadPhotos() {
        GridView galeria = (GridView) findViewById(R.id.photos);
        // With no photos, both the section title and the grid are hidden. Otherwise a tap on any
        // item, whatever its position, opens the full image list through goToPhotos.
        if (photos.isEmpty()) {
            findViewById(R.id.text_photos).setVisibility(View.GONE);
            galeria.setVisibility(View.GONE);
        } else {
            galeria.setAdapter(new PhotosAdapter(this, R.layout.photos_gallery_item, photos));
            galeria.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    goToPhotos();
                }
            });
        }
    }

    /**
     * Called from the Mobile Ads initialization callback; it finds the AdView again and sends a
     * new request.
     */
    public void loadAd() {
        // Gain a reference to an AdView in the hierarchy.
        mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

    }

    /**
     * Returns the stored user's email for registered users and the literal "NoLogged" for everyone
     * else.
     */
    public String getEmail() {

        String email = "NoLogged";

        if (UserFunctions.isRegister()) {
            email = controlBD.getUser().getEmail();
        }
        return email;
    }

    //EVENTOS Varios


    public void cargaDatosIniciales() {
        floatingActionButton = (FloatingActionButton) findViewById(R.id.newReportButton);

        // The default is the field's current value, which is false on a fresh instance.
        nuevoInicio = getIntent().getBooleanExtra("nuevoInicio", nuevoInicio);

        // The intent id is tried first (0 when the extra is absent). When that lookup returns
        // null, the auxiliary id saved by the last fetch is used. A successful first lookup runs
        // twice.
        this.business = controlBD.getBusiness(getIntent().getLongExtra("establecimiento", 0)) != null ?
                controlBD.getBusiness(getIntent().getLongExtra("establecimiento", 0)) : controlBD.getBusiness(controlBD.getIdEstAux());

        // supportFinishAfterTransition only asks the activity to finish, so with a null business
        // it returns at once and onCreate stops after super.onCreate.
        if (this.business == null) {
            supportFinishAfterTransition();
            return;
        }

        // The business counts as popular when its id is in the list returned by
        // getEstBusquedaTop100Ids(20).
        business.setPopular(controlBD.getEstBusquedaTop100Ids(20).contains(business.getId()));

        CustomLog.d("TareaWSgetEst", "FIN " + System.currentTimeMillis());
        // Any exception while copying name, id, slug, photo or coordinates, such as a null
        // location, shows a retry alert and asks the activity to finish; titulo is still assigned
        // afterwards, possibly to null.
        try {
            nombre = business.getName();
            idEst = business.getId();
            slug = business.getSlug();

            imagenToolBar = business.getPhoto();
            lat = business.getLocationDistance().getLatitude();
            longi = business.getLocationDistance().getLongitude();
        } catch (Exception e) {
            Alertas.alertErrorRetry(this, e, getClass());
            supportFinishAfterTransition();
        }

        titulo = nombre;

    }

    public void registerVisit() {
        if (UserFunctions.isRegister()) {
            // Runs only for registered users; the visit is built from the full session data, "0"
            // and this business's id.
            APIController.execute(APIDataType.NEW_VISIT, new Visit(controlBD.getFullSessionData(),"0",idEst));
        }
    }

    public void setAnimators() {
    }


    /**
     * Passes the content view's first child and this class's simple name to Loader.
     */
    public void cargaPatrocinio() {
        View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        Loader.cargaPatrocinio(view, getClass().getSimpleName());
    }


    /**
     * The phone row is hidden when the number is null or blank. The web row is hidden when the
     * address is null, blank or doesn't start with "h", so a value beginning with "w" is hidden
     * and one beginning with "http" is kept. The shown number is only trimmed, while telefono
     * drops every space: "12 34 56" becomes "123456".
     */
    public void loadBasics() {
        LinearLayout phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
        TextView phoneNumber = (TextView) findViewById(R.id.phone_number);
        LinearLayout webLayout = (LinearLayout) findViewById(R.id.web_layout);
        boolean phone = true;
        if (business.getPhone() == null || business.getPhone().trim().equals(""))
            phone = false;

        if (business.getWeb() == null || business.getWeb().trim().equals("") || !business.getWeb().startsWith("h")) {
            webLayout.setVisibility(View.GONE);

        } else {
            this.web = business.getWeb().trim();
        }

        if (phone) {
            phoneNumber.setText(getString(R.string.call) + " " + business.getPhone().trim());

            telefono = business.getPhone().replace(" ", "");
        } else {
            phoneLayout.setVisibility(View.GONE);
        }

    }

    public void surfWeb(View view) {
        surfWeb();
    }

    public void surfWeb() {
        // This guard rejects only null and a single space; the trimmed address then goes through
        // CeliParams.addToURL before a viewer opens it.
        if (business.getWeb() != null && !business.getWeb().equals(" ")) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(CeliParams.addToURL(business.getWeb().trim())));
            startActivity(webIntent);
        }
    }

    public void call(View view) {
        call();
    }

    public void call() {
        // ACTION_DIAL opens the dialer with the number filled in and doesn't place the call; the
        // number used is the space-free telefono set by loadBasics.
        if (!business.getPhone().equals("anyType{}") && !business.getPhone().equals(" ")) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + telefono));
            startActivity(intent);
        }
    }


    public void loadComments() {
        TextViewBodyNG valoracion = (TextViewBodyNG) findViewById(R.id.rating_comment);
        TextViewBodyNG text_comment = (TextViewBodyNG) findViewById(R.id.text_comment);
        ImageButton user_profile_photo_comment = (ImageButton) findViewById(R.id.user_profile_photo_comment);
        TextViewBodyNG name_comment = (TextViewBodyNG) findViewById(R.id.name_comment);
        ButtonBodyNG other_comments = (ButtonBodyNG) findViewById(R.id.other_comments);
        LinearLayout profile_comment = (LinearLayout) findViewById(R.id.profile_comment);
        // With no comments, the text view becomes a prompt whose tap opens the opinion screen
        // through goToMyOpinion, and the rating, avatar, name and "other comments" button are
        // hidden.
        if (comments.size() == 0) {
            profile_comment.setVisibility(View.GONE);
            valoracion.setVisibility(View.GONE);
            text_comment.setText(getText(R.string.not_comment_yet_business));
            text_comment.setGravity(Gravity.CENTER_HORIZONTAL);
            text_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToMyOpinion(v);
                }
            });
            user_profile_photo_comment.setVisibility(View.GONE);
            name_comment.setVisibility(View.GONE);
            other_comments.setVisibility(View.GONE);
        } else {
            // Only the first comment is previewed. The button shows the total count, so 5 comments
            // read "5 " followed by the comments_total string.
            CommentUser comment = comments.get(0);
            other_comments.setText(comments.size() + " " + getString(R.string.comments_total));
            // The rating is formatted with up to two decimals plus "/10". Both spans stop three
            // characters short of the end, so only the number is bold and coloured: a rating of 8
            // gives "8/10" with "8" styled. A null or non-positive rating hides the view.
            if (comment.getRating() != null && comment.getRating() > 0L) {
                valoracion.setGravity(Gravity.CENTER);
                valoracion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f);
                DecimalFormat df = new DecimalFormat("#.##");
                SpannableStringBuilder s = new SpannableStringBuilder(df.format(comment.getRating()) + "/10");
                s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.primary)), 0, s.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                valoracion.setText(s);
            } else {
                valoracion.setVisibility(View.GONE);
            }
            if (comment.getComment() != null && !comment.getComment().equals("")) {
                text_comment.setText(comment.getComment());

                text_comment.setVisibility(View.VISIBLE);
            } else {
                text_comment.setVisibility(View.GONE);
            }
            // The avatar is loaded as a circle, forcing a network fetch, with the profile icon
            // resource passed as the default.
            Loader.loadImageCircleIntoViewForceNetwork(
                    comment.getAvatar(),
                    MyApplication.getAppContext(),
                    user_profile_photo_comment,
                    R.drawable.ic_action_profile);
            name_comment.setText(comment.getFirstName() + " " + comment.getLastName());

        }
    }

    public void loadFirstMenu() {
        TextViewBodyNGBold nombre = (TextViewBodyNGBold) findViewById(R.id.name_business);
        nombre.setText(business.getName());
        TextViewBodyNG direccionTipo = (TextViewBodyNG) findViewById(R.id.address_type_bussiness);
        // The address and the label that ListTipos gives for the business kind are joined by " /
        // ".
        direccionTipo.setText(business.getAddress() + " / " + ListTipos.getInstance().getListaTipo(business.getKind()));

        TextViewBodyNGMid rating = (TextViewBodyNGMid) findViewById(R.id.rating);
        // The average is hidden when it is null or 0; otherwise it shows up to two decimals, so
        // 7.456 shows "7.46" and 8.0 shows "8".
        if (business.getAverage() != null && business.getAverage() != 0) {
            DecimalFormat df = new DecimalFormat("#.##");
            rating.setText(df.format(business.getAverage()));
        } else {
            rating.setVisibility(View.GONE);
        }

        TextViewBodyNG text_opinion = (TextViewBodyNG) findViewById(R.id.text_opinion);
        // An empty comment hides both the text and the whole opinion section.
        if (business.getComment().equals("")) {
            text_opinion.setVisibility(View.GONE);
            findViewById(R.id.opinion).setVisibility(View.GONE);
        } else {
            text_opinion.setText(business.getComment());
        }
    }

    public void goToOtherOpinions(View view) {
        // Sends the id and the photo joined by "#", together with context, which load() set
        // earlier.
        APIController.execute(APIDataType.GET_COMMENTS_BUSINESS, idEst.toString() + "#" + business.getPhoto(), context);
    }

    public void goToRegala(View view) {
        if (business.getRegala() != null && !business.getRegala().equals(" ")) {
            Intent regala = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(CeliParams.addToURL(business.getRegala().trim())));
            startActivity(regala);
        }
    }

    /**
     * Preloads the user's saved rating and text for this business. "default" is "si" when nothing
     * is saved and "no" when a record exists. Either missing field falls back to 0 / "". Result
     * code CALL_TO_COMMENT triggers a reload when the user returns.
     */
    public void goToMyOpinion(View view) {
        if (UserFunctions.isRegister()) {
            HashMap<String, String> valoracion = controlBD.getValoracionEst(idEst);

            Intent nueva = new Intent(getApplicationContext(), OpinionActivity.class);
            nueva.putExtra("nombre", nombre);
            if (valoracion.size() > 0) {
                if (valoracion.get("valoracion") != null)
                    nueva.putExtra("val", Long.parseLong(valoracion.get("valoracion"), 10));
                else
                    nueva.putExtra("val", 0L);
                if (valoracion.get("comentario") != null)
                    nueva.putExtra("com", valoracion.get("comentario"));
                else
                    nueva.putExtra("com", "");
                nueva.putExtra("default", "no");
            } else {
                nueva.putExtra("val", 0L);
                nueva.putExtra("com", "");
                nueva.putExtra("default", "si");
            }
            nueva.putExtra("idEst", idEst);
            startActivityForResult(nueva, Constants.CALL_TO_COMMENT);
            if (isFABOpen) {
                closeFABMenu();
            }
        } else {
            Alertas.alertNologged(this);
        }

    }


    /**
     * Keeps the existing listener when it already has the requested type and builds a new one when
     * there is none or the type differs; the last two arguments evaluate to 600000 and 180000.
     */
    public void setListener(int typeOfListener) {
        boolean create = (listener == null);
        if (listener != null) {
            create = listener.getType() != typeOfListener;
        }
        if (create)
            listener = new GpsListenerClass(
                    this, typeOfListener, 10 * 60 * 1000, 3 * 60 * 1000);
    }

    /**
     * When the device position is known, opens a directions query with the position stored in
     * ManageInitLoad as the start and the business as the destination; otherwise it opens a plain
     * search at the business coordinates.
     */
    public void goToGoogleMaps() {
        if (CustomEncoder.isLocationGot()) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?saddr="
                            + ManageInitLoad.getInstance().getLat() + "," + ManageInitLoad.getInstance().getLongi()
                            + "&daddr="
                            + lat + "," + longi));
            startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.google.com/maps/search/?api=1&query="
                            + lat + "," + longi));
            startActivity(intent);
        }
    }

    public void goToPhotos() {
        APIDataType dataType = APIDataType.GET_IMAGE_BUSINESS;
        ListIds lista = new ListIds(Arrays.asList(idEst));
        APIController.execute(dataType, lista, this);
    }

    public void goToLocation(View view) {
        goToLocation();
    }

    /**
     * With the GPS provider off, it opens the coordinate search. With GPS on and a position known,
     * it opens directions. With GPS on and no position, it starts a high-accuracy listener and
     * navigates only if that listener already has a location, so the first tap may do nothing
     * else. goToGoogleMaps checks CustomEncoder.isLocationGot again, so a listener location not
     * yet reflected there still yields the search.
     */
    public void goToLocation() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!(manager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.google.com/maps/search/?api=1&query="
                            + lat + "," + longi));
            startActivity(intent);
        } else {
            if (!CustomEncoder.isLocationGot()) {
                setListener(LocationRequest.PRIORITY_HIGH_ACCURACY);

                if (listener.getCurrentLocation() != null) {//si tenemos ubicación actual
                    goToGoogleMaps();

                }
            } else {
                goToGoogleMaps();
            }
        }
    }

    public void loadReport() {
        buttonReport = (ButtonBodyNG) findViewById(R.id.button_report);
        // The report button gets its click handler in code, which opens the same dialog as
        // goToReport.
        buttonReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToReport(v);
            }
        });
    }

    public void goToReport(View view) {

        // Shows EditNameDialog through the three-argument setIdEst with true; the favourite path
        // in onOptionsItemSelected uses the two-argument form.
        final FragmentManager fm = getSupportFragmentManager();
        EditNameDialog editNameDialogFragment = new EditNameDialog();
        editNameDialogFragment.setIdEst(true, idEst, nombre);
        editNameDialogFragment.show(fm, "fragment_edit_name");
    }


    /* MAPAS */

    //Funciones para el mapa

    private void cargaMapa() {
        // The first call asks for the map asynchronously, and any exception (for example a missing
        // or different fragment at R.id.map) is swallowed, leaving mMap null. Once mMap is set,
        // the else branch installs a listener that shows the info window and then hands off to
        // onMarkerClick, which runs goToLocation.
        if (mMap == null) {
            //intenta cargar mapa
            try {
                MapFragment mapF = ((MapFragment) getFragmentManager().findFragmentById(R.id.map));  //id del fragment map.xml
                mapF.getMapAsync(this);
                if (mMap != null) {
                    mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        public boolean onMarkerClick(final Marker marker) {
                            marker.showInfoWindow();
                            return true;
                        }
                    });

                }
            } catch (Exception e) {
            }
        } else {
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                public boolean onMarkerClick(final Marker marker) {
                    marker.showInfoWindow();
                    return BusinessActivity.this.onMarkerClick(marker);
                }
            });
        }
    }

    /**
     * Clears the map and the marker list first, so a reload (after the opinion screen) shows this
     * business's marker once.
     */
    public void addMarker() {
        mMap.clear();
        mMyMarkersArray.clear();
        mMarkersHashMap = new HashMap<Marker, MyMarker>();
        MyMarker establecimiento = new MyMarker(business.getName(), "ic_action_establecimiento", business.getLocationDistance().getLatitude(), business.getLocationDistance().getLongitude());
        mMyMarkersArray.add(establecimiento);
        addToMap();
    }


    /**
     * Each marker takes the business name as its title and the blue business icon, whatever the
     * MyMarker holds, and is made draggable. Markers are skipped while the map is null.
     */
    public void addToMap() {
        Marker marcador;
        if (mMyMarkersArray.size() > 0) {
            for (MyMarker myMarker : mMyMarkersArray) {

                // add a marker
                if (mMap != null) {
                    marcador = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(myMarker.getmLatitude(), myMarker.getmLongitude()))
                            .title(business.getName())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_action_establecimiento_azul))
                            .draggable(true));

                    mMarkersHashMap.put(marcador, myMarker);
                }
            }
        }
    }

    public void configMapa() {
        mMap.getUiSettings().setZoomControlsEnabled(false);

    }

    public void centerMap() {

        LatLng location = new LatLng(business.getLocationDistance().getLatitude(), business.getLocationDistance().getLongitude());

        // Zoom level 16 is passed to animateCamera, so the camera moves smoothly rather than
        // jumping.
        final CameraUpdate miUbicacion = CameraUpdateFactory.newLatLngZoom(location, 16);

        mMap.animateCamera(miUbicacion);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map must be stored first: cargaMapa then takes its else branch and installs the
        // marker click listener, and the marker, settings and camera steps need mMap set.
        this.mMap = googleMap;

        cargaMapa();//carga el mapa
        if (mMap != null) {
            addMarker();//añadimos el marker de este establecimiento

            configMapa();

            centerMap();//market center

        }

    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        goToLocation();
        return true;
    }

    /* INTERFAZ */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.establecimiento, menu);
        // Both items are cached for trataMenuFavoritos, which dereferences them, so it can only
        // run after the menu is inflated.
        menuItemFav = menu.findItem(R.id.favorito);
        menuItemNoFav = menu.findItem(R.id.noFavorito);
        trataMenuFavoritos();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The local favourite state decides which item shows: a favourite shows "favorito", whose
     * selection removes it, and any other business shows "noFavorito", whose selection opens the
     * dialog.
     */
    public void trataMenuFavoritos() {
        if (controlBD.isFav(idEst)) {
            menuItemNoFav.setVisible(false);
            menuItemFav.setVisible(true);
        } else {
            menuItemNoFav.setVisible(true);
            menuItemFav.setVisible(false);
        }
    }

    /**
     * The first back press only collapses an open floating menu. With nuevoInicio set,
     * MainActivity is started before finishing, so the user lands there.
     */
    public void onBackPressed() {
        if (isFABOpen)
            closeFABMenu();
        else {
            if (nuevoInicio) {
                startActivity(new Intent(this, MainActivity.class));
            }
            super.onBackPressed();
        }
    }


    /**
     * Only the home item returns true; the other items are handled but still return false.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        //Determinamos que opcion fue pulsada
        boolean register = UserFunctions.isRegister();
        if (item.getItemId() == android.R.id.home) {
            if (nuevoInicio) {
                startActivity(new Intent(this, MainActivity.class));
            }
            supportFinishAfterTransition();
            return true;
        } else if (item.getItemId() == R.id.favorito) {
            if (!register)
                Alertas.alertNologged(this);
            else {
                // The favourite is removed locally first, then a DELETE_FAV request goes out, then
                // the menu is refreshed from the local state.
                controlBD.delFav(idEst);
                APIController.execute(APIDataType.DELETE_FAV, new Fav(new SessionEst(controlBD.getSessionData(), idEst)));
                trataMenuFavoritos();
            }
        } else if (item.getItemId() == R.id.share) {
            if (!register)
                Alertas.alertNologged(this);
            else {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                // The shared text is a fixed web address with the business slug as its last path
                // segment.
                String shareBody = "https://restaurantes.app-host.example/restaurante/" + slug + "/";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.shareVia)));
            }
        } else if (item.getItemId() == R.id.addPhoto) {
            addPhoto();
        } else if (item.getItemId() == R.id.addComment) {
            goToMyOpinion(null);
        } else if (item.getItemId() == R.id.noFavorito) {
            if (!register)
                Alertas.alertNologged(this);
            else {
                final FragmentManager fm = getSupportFragmentManager();
                final EditNameDialog editNameDialogFragment = new EditNameDialog();
                editNameDialogFragment.setIdEst(idEst, nombre);
                editNameDialogFragment.show(fm, "fragment_edit_name");
                // executePendingTransactions completes the show() now, so getDialog() returns the
                // created dialog instead of null. The new dismiss listener replaces the dialog's
                // own, so it refreshes the menu to reflect a favourite added in the dialog and
                // then forwards to the fragment's onDismiss.
                fm.executePendingTransactions();
                editNameDialogFragment.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        trataMenuFavoritos();
                        editNameDialogFragment.onDismiss(arg0);
                    }
                });

            }
        }
        return false;
    }


    public void addPhoto(View view) {
        addPhoto();
    }

    /**
     * Unregistered users get the not-logged alert. Registered users get GalleryUtil in
     * single-selection mode under the upload request code, and an open floating menu is collapsed.
     */
    public void addPhoto() {
        if (!UserFunctions.isRegister()) {
            Alertas.alertNologged(this);
        } else {
            Intent intent = new Intent(this, GalleryUtil.class);
            intent.putExtra("MULTIPLE", false);
            startActivityForResult(intent, Constants.GALLERY_ACTIVITY_CODE_UPLOADS3);
            if (isFABOpen)
                closeFABMenu();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ManageInitLoad.getInstance().setAskingPermission(false);
        // REQUEST_STORAGE is this screen's storage-permission request code; the picker opens only
        // when the first permission in the result was granted. The asking flag is cleared on every
        // result.
        if (requestCode == Constants.REQUEST_STORAGE
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            addPhoto();
        }
    }


    /**
     * The main button toggles the menu, and a tap on the background overlay always closes it.
     */
    protected void setFB() {
        fabLayout1 = (LinearLayout) findViewById(R.id.fabLayout1);
        fabLayout2 = (LinearLayout) findViewById(R.id.fabLayout2);
        fabLayout3 = (LinearLayout) findViewById(R.id.fabLayout3);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab1 = (FloatingActionButton) findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        fab3 = (FloatingActionButton) findViewById(R.id.fab3);
        fabBGLayout = findViewById(R.id.fabBGLayout);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFABOpen) {
                    showFABMenu();
                } else {
                    closeFABMenu();
                }
            }
        });

        fabBGLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFABMenu();
            }
        });
    }

    /**
     * The layouts are made visible before they animate upward, each by a larger dimension so they
     * stack above the main button, which rotates 180 degrees.
     */
    private void showFABMenu() {
        isFABOpen = true;
        fabLayout1.setVisibility(View.VISIBLE);
        fabLayout2.setVisibility(View.VISIBLE);
        fabLayout3.setVisibility(View.VISIBLE);
        fabBGLayout.setVisibility(View.VISIBLE);

        fab.animate().rotationBy(180);
        fabLayout1.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
        fabLayout2.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
        fabLayout3.animate().translationY(-getResources().getDimension(R.dimen.standard_145));
    }

    private void closeFABMenu() {
        isFABOpen = false;
        fabBGLayout.setVisibility(View.GONE);
        fab.animate().rotationBy(-180);
        fabLayout1.animate().translationY(0);
        fabLayout2.animate().translationY(0);
        // A listener set on a view's animator stays for its later animations, so it also fires
        // when showFABMenu animates fabLayout3; the isFABOpen check keeps that from hiding the
        // open menu.
        fabLayout3.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // If the menu was reopened before this animation ended, isFABOpen is true again
                // and the layouts stay visible.
                if (!isFABOpen) {
                    fabLayout1.setVisibility(View.GONE);
                    fabLayout2.setVisibility(View.GONE);
                    fabLayout3.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CALL_TO_COMMENT is the opinion screen; after it returns, all data is fetched again to show
        // the new comment. Photo results (GALLERY_ACTIVITY_CODE_UPLOADS3) don't trigger a reload
        // here.
        if (requestCode == Constants.CALL_TO_COMMENT) {
            reload();
        }
    }

    /**
     * Repeats the background fetch from onCreate; when it completes, load() runs again with its
     * visit registration and ad requests.
     */
    public void reload() {
        loadBusinessDataAsync();
    }
}
