/*
 * Home screen that hosts a navigation drawer, an inline login form and a main fragment. onCreate
 * starts services and Firebase, inflates the layout, looks up views, wires the listeners and
 * builds a Google sign-in client. onResume then asks the API for the stored user and rebuilds the
 * drawer. setMenu is the one place that chooses between the logged-in and logged-out layout, and
 * it runs again whenever login succeeds, a logout item is chosen or user data arrives. Google
 * sign-in returns through onActivityResult, which hands the id token to ProcessLoginGoogle with
 * this activity as the LoginController.
 */
package net.caldatia.Flow.Main.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Objects;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Common.Data.DrawerListItem;
import net.caldatia.Common.Interfaces.ActivityForData;
import net.caldatia.Flow.About.Activity.About;
import net.caldatia.Flow.Login.Activity.ChangeUserDataActivity;
import net.caldatia.Flow.Login.Activity.RegisterUserActivity;
import net.caldatia.Flow.Login.Controller.ProcessLoginGoogle;
import net.caldatia.Flow.Login.Controller.UserFunctions;
import net.caldatia.Flow.Login.Interface.LoginController;
import net.caldatia.Flow.Login.Listener.LoginListener;
import net.caldatia.Flow.Main.Activity.Data.MainData;
import net.caldatia.Flow.Main.Activity.Fragment.MainMainFragment;
import net.caldatia.Flow.Main.Adapter.DrawerListAdapter;
import net.caldatia.Flow.Menu.Activity.CustomClickableMenu;
import net.caldatia.Flow.Menu.Listener.ParseOnClick;
import net.caldatia.Flow.Search.Activity.SearchActivity;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Services.MyFirebaseInstanceIDService;
import net.caldatia.Services.UtilsService;
import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.ButtonBodyNG;
import net.caldatia.View.custom.EditTextBodyNG;
import net.caldatia.View.custom.TextViewBodyNG;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.pojo.model.User;
import net.caldatia.pojo.model.menu.MenuPrimary;

import ww.corp.caldatia.R;

public class MainActivity extends CustomClickableMenu implements LoginController, ActivityForData {

    /**
     * Request code passed to startActivityForResult in signIn; onActivityResult handles only
     * results carrying this same value.
     */
    private final int RC_SIGN_IN = 1;
    /**
     * Created at the end of onCreate and used both to start sign-in and, in setMenu, to sign out
     * whenever no user is registered.
     */
    private GoogleSignInClient mGoogleSignInClient;
//Menu lateral
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    /**
     * Backing list for the drawer adapter. selectItemFromMenu indexes it by click position, so it
     * must be the same list the current adapter was built from.
     */
    private ArrayList<DrawerListItem> mDrawerListItems;
    private DrawerListAdapter adapter;
    //Actions
    private EditTextBodyNG searcher;
    //Menu Views
    private ActionBarDrawerToggle mDrawerToggle;
    private ImageButton profilePhotoMenu;
    private TextViewBodyNGBold profileUserNameMenu;
    private RelativeLayout login;
    private RelativeLayout profile;
    private TextViewBodyNG version;
    private TextViewBodyNG moreInfo;

    //main be views
    private TextViewBodyNG title;

    //Config views
    private ButtonBodyNG ok;
    private ButtonBodyNG register;

    private EditTextBodyNG user;
    private EditTextBodyNG pass;
    private TextViewBodyNG forgotPass;

    /**
     * Kept so goToNearBusiness can forward to the fragment that onCreate placed into the
     * container.
     */
    private MainMainFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Services and Firebase are set up before super.onCreate. If the package name lookup
        // fails, only the stack trace is printed: Firebase is already initialized, but
        // initFirebase is not called.
        UtilsService.startServices(this);
        try {
            FirebaseApp.initializeApp(this);
            MyFirebaseInstanceIDService.initFirebase(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        ManageInitLoad.getInstance().PreExecute(MyApplication.getAppContext());

        // The layout must be inflated before setHolders, whose findViewById lookups would
        // otherwise return null.
        setContentView(R.layout.activity_main_post);
        setHolders();

        // Depends on mDrawerLayout, which setHolders assigns; its indicator is brought in line
        // with the drawer state in onPostCreate.
        mDrawerToggle = new ActionBarDrawerToggle(                  /* host Activity */
                this,                    /* DrawerLayout object */
                mDrawerLayout,
                (Toolbar) findViewById(R.id.tool_bar),                  /* toolbar */
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
        );

        customizeView();

        // The toolbar must be installed as the support action bar before the two calls below read
        // getSupportActionBar.
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        setListener();

        // A fresh fragment replaces whatever the container holds on every onCreate, including
        // after recreation.
        fragment = new MainMainFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        // The in-app review flow is requested only when controlBD reports isCommonUser. Its
        // outcome is not inspected, so the activity carries on whether or not a dialog appears.
        if (controlBD.isCommonUser()){
            final ReviewManager manager = ReviewManagerFactory.create(this);
            com.google.android.play.core.tasks.Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();

                    com.google.android.play.core.tasks.Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                    flow.addOnCompleteListener(task1 -> {
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                    });
                } else {
                    // There was some problem, continue regardless of the result.
                    Log.d("MainActivity", Objects.requireNonNull(task.getException()).getMessage());
                }
            });
        }


        // Requests an id token and email so handleSignInResult can pass the token on. The client
        // must exist before onResume runs setMenu, which signs out through it.
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                        .requestEmail()
                        .build());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // For a registered user the stored unique id is sent with this activity as receiver.
        // dataReceived then rebuilds the drawer, so the menu is drawn once here from local data
        // and again when the reply arrives.
        if (UserFunctions.isRegister()){
            APIController.execute(APIDataType.GET_USER, controlBD.getUser().getUnique_id(), (ActivityForData) this);
        }
        setMenu();
    }

    public void customizeView(){
        //Poner el Highlight en el lema principal
        android.text.SpannableStringBuilder spannableStrBuilder = new android.text.SpannableStringBuilder(MainActivity.this.getString(R.string.lemaInicio));
        //Bold a partir del caracter 10
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // Bold covers characters from index 10 to the end and italic covers the whole text; for a
        // 30-character string, bold spans 10 to 30. If lemaInicio had fewer than 10 characters,
        // setSpan would throw IndexOutOfBoundsException.
        spannableStrBuilder.setSpan(boldSpan, 10, spannableStrBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //Italic al lema completo
        StyleSpan italicSpan = new StyleSpan(Typeface.ITALIC);
        spannableStrBuilder.setSpan(italicSpan, 0, spannableStrBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(spannableStrBuilder);
        title.setTextColor(MainActivity.this.getResources().getColor(R.color.primary_text));
        user.setTextColor(MainActivity.this.getResources().getColor(R.color.primary_text));
        user.setHintTextColor(MainActivity.this.getResources().getColor(R.color.secondary_text));
        pass.setTextColor(MainActivity.this.getResources().getColor(R.color.primary_text));
        pass.setHintTextColor(MainActivity.this.getResources().getColor(R.color.secondary_text));
    }

    /**
     * Construye el menu lateral segun el usuario este registrado o no
     */
    public void setMenu(){
        // A new list is built on each call, so repeated calls from onResume, loginSuccess, logout
        // and dataReceived never duplicate entries. An unregistered user gets an empty list.
        mDrawerListItems = new ArrayList<>();
        if (UserFunctions.isRegister()){
            mDrawerListItems.add(new DrawerListItem(this.getResources().getString(R.string.buscarRes), this.getResources().getString(R.string.buscaResDes), R.drawable.ic_action_search_green, "FixedActivity#SearchActivity"));
            mDrawerListItems.add(new DrawerListItem(this.getResources().getString(R.string.my_account), this.getResources().getString(R.string.my_account), R.drawable.ic_action_account, "FixedActivity#UserProfileMenuActiviy"));
            mDrawerListItems.add(new DrawerListItem(this.getResources().getString(R.string.recomienda), this.getResources().getString(R.string.recomiendaDesc), R.drawable.ic_action_recomend, "FixedActivity#SuggestActivity"));
            mDrawerListItems.add(new DrawerListItem(this.getResources().getString(R.string.podcast), this.getResources().getString(R.string.podcast), R.drawable.ic_action_radio, "FixedActivity#PodcastActivity"));
            mDrawerListItems.add(new DrawerListItem(this.getResources().getString(R.string.vote_caldatia), this.getResources().getString(R.string.recomiendaDesc), R.drawable.ic_action_rate, "FixedActivity#RateActivity"));
            mDrawerListItems.add(new DrawerListItem(this.getResources().getString(R.string.logout), this.getResources().getString(R.string.cercademiDesc), R.drawable.ic_action_exit, "FixedActivity#LogoutActivity"));
            if (!MainData.getInstance().getMenu("5").isEmpty()){
                for (MenuPrimary menuPrimary: MainData.getInstance().getMenu("5")){
                    // Each extra entry from MainData menu "5" is inserted at the index parsed from
                    // getTypeClick, which must be an integer between 0 and the list's current size
                    // or ArrayList.add throws. With the six fixed items, a value of 2 puts the
                    // entry third and shifts the rest down. Its icon is the second part of
                    // getImage split on '#', looked up as a drawable in this package; without a
                    // '#', index 1 is out of range.
                    mDrawerListItems.add(Integer.parseInt(menuPrimary.getTypeClick()),new DrawerListItem(menuPrimary.getText(), menuPrimary.getText(), MyApplication.getAppContext().getResources ().getIdentifier(menuPrimary.getImage().split("#")[1] , "drawable", MyApplication.getAppContext().getPackageName()), menuPrimary.getOnclick()));
                }
            }
        }
        // The adapter and mDrawerListItems are replaced together, which keeps click positions in
        // selectItemFromMenu aligned with what is shown.
        adapter = new DrawerListAdapter(this, mDrawerListItems);
        mDrawerList.setAdapter(adapter);

        // forgotPass is hidden on every call, and nothing in this class shows it again.
        forgotPass.setVisibility(View.GONE);

        if (UserFunctions.isRegister()){
            User userDB = controlBD.getUser();
            // A null avatar falls back to the default profile drawable; otherwise the avatar is
            // loaded as a circle, with the same drawable as placeholder.
            if (userDB.getAvatar() == null){
                Loader.loadImageIntoView(R.drawable.ic_action_profile, MyApplication.getAppContext(), profilePhotoMenu, R.drawable.ic_action_profile);
            }else {
                Loader.loadImageCircleIntoView(userDB.getAvatar(), MyApplication.getAppContext(), profilePhotoMenu, R.drawable.ic_action_profile);
            }

            profileUserNameMenu.setText(userDB.getFirstName() + " " + userDB.getLastName());
            login.setVisibility(View.GONE);
            profile.setVisibility(View.VISIBLE);
            mDrawerList.setVisibility(View.VISIBLE);
            profilePhotoMenu.setVisibility(View.VISIBLE);
        }else{
            // Logged-out layout: drawer list and photo hidden and login form shown. The Google
            // client is signed out on each such call, and the completion callback does nothing.
            profilePhotoMenu.setVisibility(View.GONE);
            profileUserNameMenu.setText(getString(R.string.not_register));
            profile.setVisibility(View.GONE);
            mDrawerList.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
            mGoogleSignInClient.signOut().addOnCompleteListener(this,
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // User is signed out
                        }
                    });
        }
        // The version text and both About listeners are reset on every call. If the package info
        // lookup fails, the stack trace is printed and neither listener is set.
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText(pInfo.versionName);
            version.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(MainActivity.this, About.class));
                }
            });
            moreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(MainActivity.this, About.class));
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only looks up views. It must run after setContentView and before any method that reads these
     * fields, as onCreate orders it.
     */
    public void setHolders(){
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);
        searcher = findViewById(R.id.seacher);
        version = findViewById(R.id.version);
        moreInfo = findViewById(R.id.moreinfo);
        profilePhotoMenu = findViewById(R.id.profile_photo_menu);
        profileUserNameMenu = findViewById(R.id.profile_user_name_menu);
        login = findViewById(R.id.login);
        profile = findViewById(R.id.profile);

        title = findViewById(R.id.title);
        ok = findViewById(R.id.buttonOK);
        register = findViewById(R.id.buttonRegister);
        user = findViewById(R.id.userField);
        pass = findViewById(R.id.passField);

        forgotPass = findViewById(R.id.forgotPass);
    }

    public void setListener(){

        // The switch re-checks the clicked id, which always matches here because the listener is
        // attached only to sign_in_button.
        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.sign_in_button:
                        signIn();
                        break;
                }
            }
        });

        // Both a click and gaining focus open SearchActivity.
        searcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
            }
        });

        // Only gaining focus, with b true, opens SearchActivity; losing focus does nothing.
        searcher.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    startActivity(new Intent(MainActivity.this, SearchActivity.class));
                }
            }
        });

        mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                selectItemFromMenu(convertView, position);
            }
        });

        // LoginListener is given this activity as its LoginController and passes it on to
        // ProcessLogin.
        ok.setOnClickListener(new LoginListener(this, user, pass));
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, RegisterUserActivity.class));
            }
        });
    }

    /** Runs the action of the selected drawer item */
    public void selectItemFromMenu(View view, int position) {
        // Runs the action for the clicked entry's destination string. A logout destination then
        // needs setMenu, so the drawer switches to the logged-out layout at once.
        ParseOnClick.onClick(mDrawerListItems.get(position).destination, this);
        if (ParseOnClick.isLogout(mDrawerListItems.get(position).destination)){
            setMenu();
        }
        // onBackPressed closes the drawer if it is open; if the drawer is already closed, it falls
        // through to the default back behaviour.
        onBackPressed();
    }

    public void goToManageAccount(View v){
        // Does nothing for an unregistered user.
        if (UserFunctions.isRegister()){
            Intent intent = new Intent(this, ChangeUserDataActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the toggle's indicator in line with the drawer's open or closed state once the
        // activity's state has been restored.
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The home button opens the start-side drawer directly; mDrawerToggle is not asked to
            // handle the item.
            case android.R.id.home:
                    mDrawerLayout.openDrawer(GravityCompat.START);
                    return true;

            default:
                return (super.onOptionsItemSelected(item));
        }
    }

    @Override
    public void onBackPressed(){
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        if (mDrawerLayout.isDrawerOpen(findViewById(R.id.menu))){
            mDrawerLayout.closeDrawer(findViewById(R.id.menu));
        }else
            super.onBackPressed();
    }

    @Override
    public void signIn() {
        // Launches Google's account picker; the result comes back in onActivityResult under
        // RC_SIGN_IN.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the superclass call above.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled. That case is
            // only logged with its status code, and no login is attempted.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // The id token requested in onCreate's options goes to ProcessLoginGoogle, with this
            // activity as both context and LoginController.
            new ProcessLoginGoogle(this, this, account.getIdToken()).execute();
            // Signed in successfully, show authenticated UI.

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w("MainActivity", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    @Override
    public void loginSuccess() {
        // Starts a new API session, rebuilds the drawer for the current registration state and
        // closes the left-gravity drawer.
        APIController.execute(APIDataType.NEW_SESSION);
        setMenu();
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    public void goToNearBusiness(View view){
        // Forwards to the fragment created in onCreate.
        fragment.goToNearBusiness(view);
    }

    @Override
    public void lookForData() {
    }

    @Override
    public void dataReceived(Object... arg0) {
        // The received values are ignored; any reply only triggers a full drawer rebuild from
        // controlBD.
        setMenu();
    }
}
