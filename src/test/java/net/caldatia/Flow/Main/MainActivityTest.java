/*
 * Robolectric tests for the home screen. They cover the server-filled lists and the screens their
 * items open, the opening page shown on the first start, location handling (no fix yet, no
 * permission, listener registration across pause and resume), and the logout of a user the server
 * no longer knows. Started intents are read through opened(), which drains the queue and keeps
 * only the newest. Because each assertOpens empties the queue after a tap, the next tap's intent
 * is never confused with an earlier one.
 */
package net.caldatia.Flow.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.caldatia.Flow.About.Activity.About;
import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Main.Activity.MainActivity;
import net.caldatia.Flow.Menu.Activity.MenuBaseActivity;
import net.caldatia.Flow.Ranking.Activity.RankingActivity;
import net.caldatia.Flow.Resultsearch.Activity.BusinessListNearActivity;
import net.caldatia.Flow.Search.Activity.SearchActivity;
import net.caldatia.Flow.Suggest.Activity.BusinessSuggestedActivity;
import net.caldatia.Flow.Login.Activity.RegisterUserActivity;
import net.caldatia.Flow.Login.Controller.ProcessLoginGoogle;
import net.caldatia.Flow.Login.Controller.UserFunctions;
import net.caldatia.JobTestBase;
import net.caldatia.stubs.server.ReplacementServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import ww.corp.caldatia.R;

public class MainActivityTest extends JobTestBase {

    /** The screen the last action started (the earlier ones are dropped). */
    private static Intent opened(Activity activity) {
        Intent last = null;
        // Loops until the queue is empty and returns null when nothing was started; the
        // second-start check in the first test relies on that null.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) last = next;
        return last;
    }

    private static void assertOpens(Class<?> screen, String extra, Object value, Activity from) {
        Intent intent = opened(from);
        // If nothing was started, intent is null and this line fails the test.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Compared with equals on the boxed extra, so the expected value's type must match: 18L
        // passes for a long extra, while 18 would not.
        if (extra != null) assertEquals(value, intent.getExtras().get(extra));
    }

    /** Taps the trailing "see all" item of a list. */
    private static void tapLast(RecyclerView list) {
        // For a list of four items this taps position 3.
        tapItem(list, list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void homeShowsServerListsAndOpensTheirScreens() {
        MainActivity main = home();
        // The near list appears only after the location and the server answers, so the test polls
        // for one of its venues.
        waitUntil("near list", () -> visibleTexts(main).contains("Confitería del Sol"));
        List<String> texts = visibleTexts(main);
        // The text list is the failure message, to show what was on screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("Guía sin gluten", "Novedades", "Panaderías y obradores",
                "Cerca de ti", "Confitería del Sol", "0.03 km", "Cafetería Retiro", "Últimos sitios visitados")));
        // the first opening page (menu "3") is shown once
        assertOpens(MenuBaseActivity.class, "menu", 18L, main);

        // Each tap is followed by assertOpens, which consumes the intents so the next tap starts
        // from an empty queue.
        tapItem(main.findViewById(R.id.list_near_business), 0);
        assertOpens(BusinessActivity.class, "establecimiento", 1L, main);
        tapLast(main.findViewById(R.id.list_near_business));
        assertOpens(BusinessListNearActivity.class, null, null, main);
        tapLast(main.findViewById(R.id.list_top_business));
        assertOpens(RankingActivity.class, null, null, main);
        tapItem(main.findViewById(R.id.list_last_business), 0);
        assertOpens(BusinessActivity.class, "establecimiento", 25L, main);
        tapItem(main.findViewById(R.id.list_primary), 1);
        assertOpens(MenuBaseActivity.class, "menu", 12L, main);
        // The suggested section must be visible before one of its items is tapped.
        assertEquals(View.VISIBLE, main.findViewById(R.id.suggestedBusiness).getVisibility());
        tapItem(main.findViewById(R.id.list_suggested_business), 0);
        assertOpens(BusinessSuggestedActivity.class, null, null, main);
        main.findViewById(R.id.seacher).performClick();
        assertOpens(SearchActivity.class, null, null, main);
        // the drawer, logged out: the login form, and the version opens About
        assertEquals(View.VISIBLE, main.findViewById(R.id.login).getVisibility());
        main.findViewById(R.id.version).performClick();
        Intent about = opened(main);
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        // About is built from the intent the version view started, and it must show the app name
        // and version text.
        assertTrue(visibleTexts(Robolectric.buildActivity(About.class, about).setup().get()).containsAll(List.of("Caldatia", "7.09.03")));

        // a second start does not open the opening page again
        assertEquals(null, opened(home()));
    }

    @Test
    public void nearListWaitsForTheFirstFix() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With no last known GPS location, the home starts without a fix.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MainActivity main = home();
        assertFalse(visibleTexts(main).contains("Confitería del Sol"));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LATITUDE);
        fix.setLongitude(LONGITUDE);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix is delivered to the registered listeners, and the near list should
        // then appear.
        shadowOf(locationManager).simulateLocation(fix);
        waitUntil("near list", () -> visibleTexts(main).contains("Confitería del Sol"));
    }

    @Test
    public void homeWithoutLocationPermission() {
        // With both location permissions denied, the near list must never show.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = home();
        assertFalse(visibleTexts(main).contains("Confitería del Sol"));
    }

    /** The home listens for a fix only while it shows, once however often it resumes. */
    @Test
    public void homeListensForAFixWhileShown() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Two pause and resume cycles test whether each resume adds another listener.
        home.pause().resume().pause().resume();
        settle();
        // Exactly one GPS listener means repeated resumes do not register duplicates.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        home.pause();
        // Pausing removes the listener; the resume that follows registers it again, so the
        // simulated fix still fills the list.
        assertEquals(0, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        home.resume();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LATITUDE);
        fix.setLongitude(LONGITUDE);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        // home.get() is read inside the lambda because `home` is the controller.
        waitUntil("near list", () -> visibleTexts(home.get()).contains("Confitería del Sol"));
    }

    @Test
    public void userUnknownToTheServerIsLoggedOut() throws Exception {
        MainActivity first = home();
        // A stub token naming an unknown address signs in through the Google path and creates that
        // account on the server.
        new ProcessLoginGoogle(first, first, "stub-google-id-token:nuevo.usuario@example.com").execute();
        waitUntil("Google login", UserFunctions::isRegister);
        // the account is gone from the server (its data is reset to the seed)
        HttpURLConnection reset = (HttpURLConnection) new URL(ReplacementServer.startOnce() + "/_admin/reset").openConnection();
        reset.setRequestMethod("POST");
        assertEquals(200, reset.getResponseCode());

        MainActivity main = home();
        // Starting the home again must show the conflict dialog, and the user is already logged
        // out locally before any button is pressed.
        AlertDialog conflict = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.isAConflict), shadowOf(conflict).getMessage().toString());
        assertFalse(UserFunctions.isRegister());
        // Drains whatever the start opened, so the check below sees only the intent the button's
        // click started.
        opened(main);
        conflict.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper, so idling runs it before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertOpens(RegisterUserActivity.class, null, null, main);
    }
}
