/*
 * Drives the business profile screens under Robolectric against a test server. It opens the
 * profile by id, deep link or notification, then checks the visible texts, the intents started by
 * taps, the dialogs and what the server logged. Several tests depend on order: a login or stored
 * business comes before the screen is built, and asynchronous results are awaited with waitUntil
 * before asserting. The two private helpers read the intent a tap started and the dialog last
 * shown.
 */
package net.caldatia.Flow.Business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Business.Activity.BusinessActivityFromNotif;
import net.caldatia.Flow.Business.Activity.BusinessActivityFromOther;
import net.caldatia.Flow.Business.Activity.BusinessActivityFromUri;
import net.caldatia.Flow.Business.Activity.OpinionesEstActivity;
import net.caldatia.Flow.Login.Activity.UserProfileActivity;
import net.caldatia.Flow.Main.Activity.MainActivity;
import net.caldatia.Flow.Search.data.ListTipos;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.Utils.CustomEncoder;
import net.caldatia.Utils.Notifications;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import ww.corp.caldatia.R;

public class BusinessActivityTest extends BusinessTestBase {

    /** Action and data of the intent that a tap on view started. */
    private static String tap(Activity activity, int view) {
        // The click runs synchronously, so any intent it starts is already queued on the shadow
        // activity.
        activity.findViewById(view).performClick();
        // Taking the intent removes it from the queue, so the next tap reads its own intent rather
        // than this one.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started.getAction() + " " + started.getDataString();
    }

    private static Dialog latestDialog() {
        // Running the main looper's queued tasks first makes sure a dialog shown through a posted
        // task exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void profileShowsTheBusinessAndRecordsTheVisit() {
        loginAna();
        // The start's configuration brings the kinds and the popular businesses.
        APIController.execute(APIDataType.CONFIGURATION);
        // The configuration call is asynchronous. Waiting here keeps the profile from opening
        // before the configuration data has arrived, which would make the assertions depend on
        // timing.
        waitUntil("configuration", () -> ListTipos.getInstance().getListaTipo(1L) != null);
        BusinessActivity profile = open(12);
        assertEquals("[Cafetería Retiro, Calle de Alcalá 85, 28009 Madrid / Cafetería, 8.83, Establecimientos populares, "
                + "La opinión de Caldatia, Desayunos y meriendas con bollería sin gluten elaborada cada mañana., Llamar 914 316 028, "
                + "Visitar su web, Cómo llegar, Cafetería Retiro, Fotos del establecimiento, Opiniones de los usuarios, Luis Martínez, "
                + "10/10, Postres caseros sin gluten, muy recomendable., 6 opiniones, Informar de un error]", visibleTexts(profile).toString());
        assertEquals(3, ((GridView) profile.findViewById(R.id.photos)).getAdapter().getCount());
        waitUntil("header photo", () -> pictureShown(profile.findViewById(R.id.image_tool_bar)));
        // (?s) lets . span line breaks. [^}]* keeps unique_id and idEst inside the same JSON
        // object, with idEst 12 closing that object.
        assertTrue(server("/_admin/log/visits").matches("(?s).*\"unique_id\":\"u1001\"[^}]*\"idEst\":12}.*"));
    }

    @Test
    public void profileActionsCallBrowseGiftAndGuide() {
        BusinessActivity profile = open(9);
        assertTrue(visibleTexts(profile).containsAll(Arrays.asList("Mejor restaurante sin gluten 2023", "Regalo")));
        while (shadowOf(profile).getNextStartedActivity() != null) ;
        assertEquals("android.intent.action.DIAL tel:913661245", tap(profile, R.id.phone_layout));
        assertEquals("android.intent.action.VIEW https://www.restaurantecasalucia.es?utm_campaign=regular&utm_medium=regularWeb&utm_source=celiApp",
                tap(profile, R.id.web_layout));
        assertTrue(tap(profile, R.id.regala).startsWith("android.intent.action.VIEW https://portal.example/regala/restaurante-casa-lucia?"));
        // The home screen has located the device: directions start from there.
        ManageInitLoad.getInstance().setCoordenadas(LATITUDE, LONGITUDE);
        String directions = tap(profile, R.id.fab3);
        // saddr comes from the coordinates just set, and daddr is the business's position; both
        // are joined into a plain maps URL.
        assertEquals("android.intent.action.VIEW http://maps.google.com/maps?saddr=40.4168,-3.7038&daddr=40.4092,-3.7093", directions);
        // The map shows the business's marker, and a tap on it guides there as well.
        ViewGroup map = (ViewGroup) profile.getFragmentManager().findFragmentById(R.id.map).getView();
        assertEquals("[Restaurante Casa Lucía]", visibleTexts(map).toString());
        ViewGroup markers = (ViewGroup) map.getChildAt(0);
        // The last child of the marker layer is taken as the business's marker.
        markers.getChildAt(markers.getChildCount() - 1).performClick();
        Intent guide = shadowOf(profile).getNextStartedActivity();
        assertEquals(directions, guide.getAction() + " " + guide.getDataString());
    }

    @Test
    public void shareReportAndFeatures() {
        loginAna();
        BusinessActivity profile = open(9);
        shadowOf(profile).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        // Sharing goes through a chooser; the shared link is in the inner intent stored under
        // EXTRA_INTENT, not on the chooser itself.
        assertEquals("https://restaurantes.app-host.example/restaurante/restaurante-casa-lucia/",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        profile.findViewById(R.id.button_report).performClick();
        Dialog report = latestDialog();
        ((EditText) report.findViewById(R.id.tags)).setText("El teléfono ha cambiado");
        report.findViewById(R.id.btnEnviaTags).performClick();
        accept("Gracias, hemos recibido tu aviso");
        // The expected body is compared as an exact substring, so it only matches with the fields
        // in this order: unique_id, idEst, text.
        assertTrue(server("/_admin/log/reports").contains("{\"unique_id\":\"u1001\",\"idEst\":9,\"text\":\"El teléfono ha cambiado\"}"));
        GridView features = profile.findViewById(R.id.caracteristicas);
        assertEquals(6, features.getAdapter().getCount());
        // Tapping the first feature cell opens a dialog that lists all six features under the
        // heading, not just the one tapped.
        features.getAdapter().getView(0, null, features).performClick();
        assertEquals("[Características, Dispone de cerveza sin gluten, Dispone de pan sin gluten, Dispone de menú específico sin gluten, "
                + "Tienen postres aptos, Es 100% sin gluten]", visibleTexts(latestDialog().getWindow().getDecorView()).toString());
    }

    /** The profile of business 9, shown, with its lifecycle at hand. */
    private ActivityController<BusinessActivity> profile() {
        // The business is stored before the activity is built, so the screen finds its data.
        // setup() then runs create, start and resume in turn.
        store(9);
        ActivityController<BusinessActivity> screen = Robolectric.buildActivity(BusinessActivity.class,
                new Intent(app, BusinessActivity.class).putExtra("establecimiento", 9L)).setup();
        show(screen.get(), null);
        return screen;
    }

    /** The features dialog stays open with its business when the screen is recreated (e.g. rotated). */
    @Test
    public void featuresDialogAfterRecreation() {
        ActivityController<BusinessActivity> screen = profile();
        GridView features = screen.get().findViewById(R.id.caracteristicas);
        features.getAdapter().getView(0, null, features).performClick();
        latestDialog();
        // recreate() builds a new activity instance, as a rotation would. The assertion only
        // passes if the dialog is shown again for business 9.
        show(screen.recreate().get(), null);
        assertTrue(visibleTexts(latestDialog().getWindow().getDecorView()).contains("Es 100% sin gluten"));
    }

    /** Directions asked before the device is located listen for a fix until the profile ends. */
    @Test
    public void directionsListenUntilTheProfileEnds() {
        ActivityController<BusinessActivity> screen = profile();
        screen.get().findViewById(R.id.fab3).performClick();
        // The wait ends once a location fix has been obtained, after the tap asked for directions
        // without coordinates set.
        waitUntil("a fix", CustomEncoder::isLocationGot);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        // Tearing the screen down through pause, stop and destroy must unregister the location
        // listener, which the next assertion checks.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void deepLinkOpensTheProfileAndBackGoesHome() {
        Activity link = Robolectric.buildActivity(BusinessActivityFromUri.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://restaurantes.app-host.example/restaurante/restaurante-casa-lucia/?utm_source=x"))).setup().get();
        waitUntil("profile started", () -> shadowOf(link).peekNextStartedActivity() != null);
        Intent started = shadowOf(link).getNextStartedActivity();
        // The link activity only starts the profile and then finishes, so it does not stay in the
        // back stack.
        assertTrue(link.isFinishing());
        BusinessActivity profile = show(Robolectric.buildActivity(BusinessActivityFromOther.class, started).setup().get(), "Restaurante Casa Lucía");
        profile.onBackPressed();
        // A profile reached from outside the app opens the home screen on back, instead of just
        // closing.
        assertEquals(MainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationOpensTheProfile() throws Exception {
        loginAna();
        store(22);
        // Builds the suggestion notification for business 22 and takes the intent saved in its
        // contentIntent, which is the intent a tap on the notification would send.
        Intent tapped = shadowOf(Notifications.getSuggestedCreated(app, 22L).contentIntent).getSavedIntent();
        BusinessActivity profile = show(Robolectric.buildActivity(BusinessActivityFromNotif.class, tapped).setup().get(), "Pizzería Getafe Centro");
        // Opening from the notification records the accepted suggestion, with the business id as
        // the description.
        assertTrue(server("/_admin/log/tracks").contains("\"action\":\"CLICK_SUGGESTION_ACCEPTED\",\"description\":\"22\""));
        profile.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    /** A profile opened as a fresh start, left by back or by home before its data has come. */
    @Test
    public void leavingBeforeTheDataComesGoesHome() {
        store(9);
        // The nuevoInicio flag marks the profile as a fresh start. Only create() runs below, so
        // the business data has not arrived when the screen is left.
        Intent fresh = new Intent(app, BusinessActivityFromOther.class).putExtra("establecimiento", 9L).putExtra("nuevoInicio", true);
        BusinessActivity back = Robolectric.buildActivity(BusinessActivityFromOther.class, fresh).create().get();
        back.onBackPressed();
        next(back, MainActivity.class);
        BusinessActivity home = Robolectric.buildActivity(BusinessActivityFromOther.class, fresh).create().get();
        // android.R.id.home is the up arrow of the action bar; it must lead home just as back
        // does.
        shadowOf(home).clickMenuItem(android.R.id.home);
        next(home, MainActivity.class);
        assertTrue(back.isFinishing() && home.isFinishing());
    }

    @Test
    public void unknownBusinessClosesTheScreen() {
        BusinessActivity profile = Robolectric.buildActivity(BusinessActivity.class,
                new Intent(app, BusinessActivity.class).putExtra("establecimiento", 28L)).setup().get();
        // Settling lets the lookup of the unknown business 28 finish, and that outcome is what
        // closes the screen.
        settle();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void opinionsListShowsEveryOpinionAndOpensTheAuthor() {
        BusinessActivity profile = open(9);
        profile.findViewById(R.id.other_comments).performClick();
        waitUntil("opinions", () -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent started = shadowOf(profile).getNextStartedActivity();
        // Defaulting to 0 makes the assertion fail if the idEst extra is missing.
        assertEquals(9L, started.getLongExtra("idEst", 0));
        OpinionesEstActivity opinions = show(Robolectric.buildActivity(OpinionesEstActivity.class, started).setup().get(), null);
        assertEquals("[Laura Jiménez, 2 años, 7, Todo riquísimo y sin miedo a la contaminación cruzada., "
                + "Javier Sánchez, 2 años, 8, Nos atendieron con mucha amabilidad y paciencia.]", visibleTexts(opinions).toString());
        // Tapping the second opinion opens its author's profile.
        tapItem(opinions.findViewById(R.id.listview), 1);
        assertEquals(UserProfileActivity.class.getName(), shadowOf(opinions).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteIsAddedWithTagsAndRemoved() {
        loginAna();
        store(1);
        ActivityController<BusinessActivity> screen = Robolectric.buildActivity(BusinessActivity.class,
                new Intent(app, BusinessActivity.class).putExtra("establecimiento", 1L)).setup();
        BusinessActivity profile = show(screen.get(), null);
        Menu menu = shadowOf(profile).getOptionsMenu();
        // Business 1 starts as a non-favourite, so only the add icon is visible.
        assertTrue(menu.findItem(R.id.noFavorito).isVisible());
        // A tags dialog closed without answer stays closed when the screen comes back.
        shadowOf(profile).clickMenuItem(R.id.noFavorito);
        latestDialog().cancel();
        // Cycles the screen through the background and back without recreating it; the cancelled
        // tags dialog must not reappear.
        screen.pause().stop().restart().start().resume();
        assertFalse(latestDialog().isShowing());
        shadowOf(profile).clickMenuItem(R.id.noFavorito);
        Dialog tags = latestDialog();
        ((EditText) tags.findViewById(R.id.tags)).setText("dulces");
        tags.findViewById(R.id.btnEnviaTags).performClick();
        // Adding the favourite is asynchronous; the icon swaps only once the request has finished.
        waitUntil("favourite icon", () -> menu.findItem(R.id.favorito).isVisible());
        assertFalse(menu.findItem(R.id.noFavorito).isVisible());
        assertTrue(server("/v1/fav/u1001").contains("{\"unique_id\":\"u1001\",\"idEst\":1,\"tags\":\"dulces\",\"name\":\"Confitería del Sol\"}"));
        shadowOf(profile).clickMenuItem(R.id.favorito);
        assertTrue(menu.findItem(R.id.noFavorito).isVisible());
        // The removal is asynchronous, so the test waits until the server's favourites no longer
        // contain business 1.
        waitUntil("removed on the server", () -> !server("/v1/fav/u1001").contains("\"idEst\":1,"));
    }
}
