package net.caldatia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.caldatia.Flow.Login.Controller.ProcessLogin;
import net.caldatia.Flow.Login.Interface.LoginController;
import net.caldatia.Flow.Main.Activity.MainActivity;
import net.caldatia.Flow.Login.Activity.UserProfileMenuActivity;
import net.caldatia.stubs.CaldatiaTestRunner;
import net.caldatia.stubs.StartApp;
import net.caldatia.stubs.server.ReplacementServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import ww.corp.caldatia.R;

/**
 * Base of the jobs' tests: the replacement server with its seed, a device in Madrid (Puerta del
 * Sol) with location permission, and helpers to let the app's background requests finish.
 */
@RunWith(CaldatiaTestRunner.class)
public abstract class JobTestBase {

    protected static final double LATITUDE = 40.4168;
    protected static final double LONGITUDE = -3.7038;
    /** The seed's main user (7 opinions, favourites 2, 5 and 9, visits, check-ins). */
    protected static final String ANA = "ana.garcia@example.com";
    protected static final String PASSWORD = "celiaco2024";

    protected Application app;

    /**
     * The app's static state, as a new process starts with it: Robolectric gives each test a new
     * Application but keeps the classes, and with them these singletons and caches.
     */
    private static final String[] STATICS = {
            "Manage.ManageInitLoad#instance", "SQLClient.DatabaseHandler#instance", "SQLClient.controlBD#FIELD_USER",
            "SQLClient.controlBD#fullSessionData", "MyApplication#currentActivity", "MyApplication#currentActivityForAdapter",
            "MyApplication#uuid", "MyApplication#tagsFav", "Flow.Main.Activity.Data.MainData#instance",
            "Flow.Search.model.Searcher#instance", "Flow.Search.data.ListTipos#instance",
            "Flow.Search.data.KindBusinessCity#instance", "Flow.Business.Data.ListCommentsBusiness#instance",
            "Common.Data.ListaCaracteristicasValoracion#instance", "Provider.CitiesStatesProvider#instance",
            "Flow.Ranking.Fragment.ListUserLeadersFragment#instance", "Flow.Ranking.Fragment.ListEstLeadersFragment#instance",
            "Flow.Favorites.Activity.FavActivity#arrMarker", "Flow.Resultsearch.Activity.MapActivity#arrMarker",
            "Utils.Loader#mainview", "Flow.Gallery.Activity.CarouselActivity#mPager",
            // WorkManager too is made anew, from MyApplication's configuration, for the new Application
            "androidx.work.impl.WorkManagerImpl#sDefaultInstance", "androidx.work.impl.WorkManagerImpl#sDelegatedInstance"};

    @Before
    public void setUpDevice() throws Exception {
        for (String name : STATICS) {
            String type = name.startsWith("androidx.") ? name.split("#")[0] : "net.caldatia." + name.split("#")[0];
            Field field = Class.forName(type).getDeclaredField(name.split("#")[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        HttpURLConnection reset = (HttpURLConnection) new URL(ReplacementServer.startOnce() + "/_admin/reset").openConnection();
        reset.setRequestMethod("POST");
        reset.getResponseCode();
        StartApp.setUpDevice(app, LATITUDE, LONGITUDE);
    }

    /** Starts the home screen as the launcher does and lets the server's configuration fill it. */
    protected static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the top list", () -> visibleTexts(main).contains("Los mejor valorados"));
        settle();
        return main;
    }

    /** The replacement server's answer to a GET of path (e.g. "/v1/fav/u1001" or "/_admin/log/reports"). */
    protected static String server(String path) {
        try (InputStream in = new URL(ReplacementServer.startOnce() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The next screen that from started, which must be expected. */
    protected static Intent next(Activity from, Class<?> expected) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The result list of a list or search screen, once it holds count rows. */
    protected static RecyclerView rows(Activity results, int count) {
        RecyclerView list = results.findViewById(R.id.listview);
        waitUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        return list;
    }

    /** Logs in through the app's own ProcessLogin, as the drawer's login form does. */
    protected static void login(Activity activity, String email) {
        boolean[] done = new boolean[1];
        new ProcessLogin(activity, new LoginController() {
            @Override
            public void loginSuccess() {
                done[0] = true;
            }

            @Override
            public void signIn() {
            }
        }, email, PASSWORD).execute();
        waitUntil("login of " + email, () -> done[0]);
    }

    /** Logs in as email, then taps entry item of the profile menu's drawer; gives the screen it starts. */
    protected static Intent fromProfileMenu(String email, int item) {
        login(Robolectric.buildActivity(Activity.class).setup().get(), email);
        settle();
        UserProfileMenuActivity menu = Robolectric.buildActivity(UserProfileMenuActivity.class).setup().get();
        tapItem(menu.findViewById(R.id.left_drawer), item);
        return shadowOf(menu).getNextStartedActivity();
    }

    /** Runs the main looper while background work goes on, until condition holds; fails after 20 s. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // the main looper's clock goes on too, so frames (layout) and delayed posts run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's pending requests and their callbacks run for a while. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the item at position of list as a finger would (down and up on it), then runs the main looper. */
    protected static void tapItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // lays the list out now, as the next frame would, until the item is there
        waitUntil("item " + position + " of the list", () -> {
            layOut(list);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures and lays out view within its present bounds now, as the next frame would. */
    protected static void layOut(View view) {
        view.forceLayout();
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** The texts of the visible TextViews under view, in layout order. */
    protected static List<String> visibleTexts(View view) {
        return StartApp.visibleTexts(view);
    }

    protected static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }
}
