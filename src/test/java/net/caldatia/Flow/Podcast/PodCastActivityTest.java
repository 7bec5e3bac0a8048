/*
 * Drives the podcast screen: opening it from the main screen's drawer, its episode list, its
 * shortened description, and its subscribe switch for a logged-in user and for a visitor. The main
 * helper builds a main screen, waits for its home strips, then calls requestsDone twice so both
 * configuration requests end before anything reads the user's topics; it also drains intents
 * already started. openFromDrawer clicks the "Podcast" row, builds the podcast screen from the
 * started intent and waits for the feed title. The subscription is checked by reopening the
 * screen, and for visitors by reading the server's record for the install token.
 */
package net.caldatia.Flow.Podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import net.caldatia.Flow.Main.Activity.MainActivity;
import net.caldatia.Flow.Podcast.Activity.PodCastActivity;
import net.caldatia.JobTestBase;
import net.caldatia.SQLClient.controlBD;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;

import ww.corp.caldatia.R;

public class PodCastActivityTest extends JobTestBase {

    private static final String TITLE = "Caldatia Radio: la vida sin gluten";

    /** Ana logged in, the main screen once it has her configuration (topics included). */
    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the home strips", () -> visibleTexts(main).contains("Novedades"));
        // Each call waits only for the tasks queued so far, so a second call is needed for the
        // user configuration request queued after the first one ends.
        requestsDone(); // the configuration
        requestsDone(); // the user's configuration, which it asks for
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    /** Waits until the requests the app has queued so far are done (its AsyncTasks run one after another). */
    private static void requestsDone() {
        // A one-element array lets the anonymous task set a flag that the lambda below reads; a
        // plain local could not be assigned inside either.
        boolean[] done = new boolean[1];
        // Because the app's AsyncTasks run one after another, this task runs only after those
        // queued before it, so its flag marks them done.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                done[0] = true;
                return null;
            }
        }.execute();
        waitUntil("the queued requests", () -> done[0]);
        // Runs the main-thread callbacks posted by the finished tasks, such as their
        // onPostExecute, before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawer row "Podcast" opens the podcast screen, which loads its feed. */
    private PodCastActivity openFromDrawer(MainActivity main) {
        ListView drawer = main.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (visibleTexts(drawer.getAdapter().getView(i, null, drawer)).contains("Podcast")) {
                drawer.performItemClick(null, i, i);
            }
        }
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PodCastActivity.class.getName(), started.getComponent().getClassName());
        PodCastActivity podcast = Robolectric.buildActivity(PodCastActivity.class, started).setup().get();
        waitUntil("the feed", () -> visibleTexts(podcast).contains(TITLE));
        return podcast;
    }

    @Test
    public void drawerOpensThePodcastAndAnEpisodeOpensItsPage() {
        login(Robolectric.buildActivity(MainActivity.class).setup().get(), ANA);
        PodCastActivity podcast = openFromDrawer(main());
        assertTrue(visibleTexts(podcast).contains("Episodio 4: Viajar sin gluten por Europa"));
        assertTrue(visibleTexts(podcast).contains("Episodio 1: Qué es la celiaquía"));
        // Taps the second row; the list starts at the newest episode, so index 1 is expected to
        // open episode 3's page.
        tapItem(podcast.findViewById(R.id.listview), 1);
        Intent episode = shadowOf(podcast).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, episode.getAction());
        // The episode page with campaign parameters plus the user's id and an encoded user value
        // appended, URL-escaped.
        assertEquals("https://portal.example/podcast/episodio-3?utm_campaign=podcast&utm_medium=menu&utm_source=celiApp&ui=u1001&e=YW5hLmdhcmNpYUBleGFtcGxlLmNvbQ%3D%3D",
                episode.getDataString());
    }

    @Test
    public void descriptionShowsItsFirst250CharactersUntilTapped() {
        PodCastActivity podcast = Robolectric.buildActivity(PodCastActivity.class).setup().get();
        waitUntil("the feed", () -> visibleTexts(podcast).contains(TITLE));
        TextView description = podcast.findViewById(R.id.description_podcast);
        String cut = description.getText().toString();
        // The cut text must keep the description's start and end with the marker inviting a tap.
        assertTrue(cut, cut.startsWith("Cada semana hablamos de la vida sin gluten") && cut.endsWith(" ( Ver más ... ) "));
        // Taking away the marker's length leaves exactly 250 characters of description.
        assertEquals(250, cut.length() - " ( Ver más ... ) ".length());
        // The first tap shows the full text and the second restores exactly the cut text, so each
        // tap toggles between the two.
        description.performClick();
        assertTrue(description.getText().toString().endsWith("Presentado por el equipo de Caldatia."));
        description.performClick();
        assertEquals(cut, description.getText().toString());
    }

    @Test
    public void subscribeSwitchKeepsTheUserOnThePodcastTopic() {
        login(Robolectric.buildActivity(MainActivity.class).setup().get(), ANA);
        MainActivity main = main();
        Switch suscribe = openFromDrawer(main).findViewById(R.id.suscribe);
        // The switch starts off, showing that the user is not yet on the topic.
        assertFalse(suscribe.isChecked());
        suscribe.performClick();
        // A freshly opened podcast screen from the same main screen shows the new state, so the
        // change outlives the screen that made it.
        assertTrue(openFromDrawer(main).<Switch>findViewById(R.id.suscribe).isChecked());
        // Starting the app again reloads the user's topics from the server.
        suscribe = openFromDrawer(main()).findViewById(R.id.suscribe);
        assertTrue(suscribe.isChecked());
        suscribe.performClick();
        assertFalse(openFromDrawer(main).<Switch>findViewById(R.id.suscribe).isChecked());
        // The unsubscribe is checked both on a screen from the same main screen and after another
        // reload.
        assertFalse(openFromDrawer(main()).<Switch>findViewById(R.id.suscribe).isChecked());
    }

    /** Without an account, the switch adds PODCAST to the device's topics on the server and takes it off again. */
    @Test
    public void aVisitorsSwitchSubscribesTheDevice() {
        // No login here; main() is called only so that the configuration requests finish before
        // the switch is used.
        main();
        Switch suscribe = Robolectric.buildActivity(PodCastActivity.class).setup().get().findViewById(R.id.suscribe);
        suscribe.performClick();
        // The test polls the server record after each click rather than reading it at once.
        waitUntil("the device on PODCAST", () -> deviceTopics().contains("PODCAST"));
        suscribe.performClick();
        waitUntil("the device off PODCAST", () -> !deviceTopics().contains("PODCAST"));
    }

    /** The topics the server keeps for this install without an account (known by its FCM token). */
    private static String deviceTopics() {
        try {
            // Reads the server's record at the install path built from the stored session token
            // and returns its topics node as JSON text, so contains matches a topic name anywhere
            // in that text.
            return new ObjectMapper().readTree(server("/v1/config/user/install:" + controlBD.getSessionData().getToken() + "/")).get("topics").toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
