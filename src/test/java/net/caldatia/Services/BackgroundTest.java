/*
 * Tests the app's background paths end to end: FCM data pushes, the boot and auto-start broadcasts
 * that schedule the unique work "RecurringWork", token storage with topic subscription, and the
 * notifications that result. Each push goes through push(), which runs the messaging service's
 * handler on its own thread and returns only after that thread has ended and settle() has run.
 * Results are read from Robolectric's shadow NotificationManager and from the PendingIntent behind
 * each notification, so a tap is checked without launching anything. Topics come from the set
 * FirebaseMessaging keeps in shared preferences, and work state comes from WorkManager.
 */
package net.caldatia.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import net.caldatia.Flow.Business.Activity.BusinessActivityFromNotif;
import net.caldatia.Flow.Business.Activity.OpinionActivityFromNotif;
import net.caldatia.Flow.Main.Activity.MainActivity;
import net.caldatia.Flow.Menu.Activity.MenuBaseActivity;
import net.caldatia.Flow.Resultsearch.Activity.BusinessLastVisits;
import net.caldatia.JobTestBase;
import net.caldatia.SQLClient.DatabaseHandler;
import net.caldatia.SQLClient.controlBD;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class BackgroundTest extends JobTestBase {

    /**
     * The exact topic name expected next to GENERAL in the subscription assertions below; those
     * assertions break if it no longer matches.
     */
    private static final String VERSION_TOPIC = "version-7.09.03";

    /** Delivers a data message as FCM does: on a thread of the messaging service, not the main one. */
    private static void push(Map<String, String> data) {
        MyFirebaseInstanceIDService service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
        // The handler runs off the main thread, so code in onMessageReceived that needs the main
        // looper has to post to it, as it would on a device.
        Thread fcm = new Thread(() -> service.onMessageReceived(new RemoteMessage("/topics/GENERAL", data)));
        fcm.start();
        // Polls until the handler thread has returned, so the message is fully handled before
        // settle() and the caller's assertions.
        waitUntil("the push handled", () -> !fcm.isAlive());
        settle();
    }

    /** A NOTIFICATION push whose body is a Notification as the server sends it. */
    private static void pushNotification(long id, String type, String url, String title) {
        // Values are put into the JSON unescaped, so they must not contain quotes or backslashes.
        // For example, id 501 and type "web" give {"id":501,"type":"web",...}.
        push(Map.of("NOTIFICATION", "true", "NOTIFICATION_BODY", String.format(
                "{\"id\":%d,\"type\":\"%s\",\"url\":\"%s\",\"title\":\"%s\",\"text\":\"Cuéntanos\",\"button\":\"Abrir\"}", id, type, url, title)));
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The notification with that title, as the tray shows it. */
    private Notification posted(String title) {
        for (Notification n : posted()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        }
        // When no title matches, the test fails with the number of notifications that were posted.
        throw new AssertionError("no notification " + title + " among " + posted().size());
    }

    /** What a tap on the notification opens. */
    private static Intent tap(Notification notification) {
        // This is the Intent the PendingIntent was created with; nothing is started.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static void assertOpens(Class<?> screen, Intent tapped) {
        assertEquals(screen.getName(), tapped.getComponent().getClassName());
    }

    private Set<String> topics() {
        // Gives an empty set when nothing was ever subscribed.
        return app.getSharedPreferences(FirebaseMessaging.PREFS, 0).getStringSet(FirebaseMessaging.KEY_TOPICS, Set.of());
    }

    private boolean workScheduled() {
        try {
            for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork("RecurringWork").get()) {
                // ENQUEUED, RUNNING and BLOCKED count as scheduled. SUCCEEDED, FAILED and
                // CANCELLED do not, so cancelled work reads as false.
                if (!info.getState().isFinished()) return true;
            }
            return false;
        } catch (Exception e) {
            // get() throws checked exceptions; they become test failures.
            throw new AssertionError(e);
        }
    }

    @Test
    public void afterABootTheWorkerPostsTheServersNotificationAndTheAcceptedSuggestion() {
        login(Robolectric.buildActivity(Activity.class).setup().get(), ANA);
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onNewToken("token-of-ana");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Exactly two notifications are expected, and the assertions below pick each one by its
        // title.
        waitUntil("two notifications", () -> posted().size() == 2);

        Intent menu = tap(posted("Novedades sin gluten"));
        assertOpens(MenuBaseActivity.class, menu);
        assertEquals(12L, menu.getLongExtra("menu", 0));
        assertTrue(menu.getBooleanExtra("nuevoInicio", false));
        Intent suggestion = tap(posted("Gracias Ana!!"));
        assertOpens(BusinessActivityFromNotif.class, suggestion);
        assertEquals(22L, suggestion.getLongExtra("idEst", 0));
    }

    @Test
    public void autoStartBroadcastAndRefreshPushScheduleTheWorker() throws Exception {
        app.sendBroadcast(new Intent(app, AutoStartServiceReceiver.class));
        waitUntil("work scheduled", this::workScheduled);
        // Waits for the cancel to finish, so the check on the next line cannot see the old work
        // still ENQUEUED.
        WorkManager.getInstance(app).cancelUniqueWork("RecurringWork").getResult().get();
        assertFalse(workScheduled());
        push(Map.of("REFRESH_SERVICE", "true"));
        // No waitUntil is needed, because push() returns only after the handler has finished.
        assertTrue(workScheduled());
    }

    @Test
    public void newTokenIsStoredAndSubscribedToTheGeneralAndVersionTopics() {
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onNewToken("new-token");
        // onNewToken was called on the main thread, so the work it starts needs settle() before
        // the checks.
        settle();
        assertEquals("new-token", controlBD.getToken());
        assertEquals(Set.of("GENERAL", VERSION_TOPIC), topics());
    }

    @Test
    public void webNotificationOpensTheBrowserAndOnlyOneADayIsShown() {
        pushNotification(501, "web", "https://portal.example/noticias/guia-2024?a=1", "Guía 2024");
        Intent web = tap(posted("Guía 2024"));
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The utm parameters go in front of the existing query: "?a=1" becomes
        // "?utm_campaign=regular&utm_medium=regularWeb&utm_source=celiApp&a=1".
        assertEquals("https://portal.example/noticias/guia-2024?utm_campaign=regular&utm_medium=regularWeb&utm_source=celiApp&a=1", web.getDataString());

        pushNotification(502, "lastVisit", "", "¿Qué tal?");
        // The second push on the same day posts nothing, so the count stays at 1.
        assertEquals(1, posted().size());
    }

    @Test
    public void commentNotificationOfTheNextDayOpensItsOwnBusiness() {
        pushNotification(503, "comment", "5", "¿Qué tal la pizza?");
        // a day later (the stamp of the last general notification ages by a day), the first one still in the tray
        DatabaseHandler.getInstance().getWritableDatabase().execSQL("UPDATE recomendeds SET fecha = fecha - ?", new Object[]{TimeUnit.DAYS.toMillis(1)});
        // Once the stamp is a day old, this push is shown, and the first notification stays in the
        // tray.
        pushNotification(504, "comment", "9", "¿Qué tal Casa Lucía?");
        Intent first = tap(posted("¿Qué tal la pizza?"));
        Intent second = tap(posted("¿Qué tal Casa Lucía?"));
        assertOpens(OpinionActivityFromNotif.class, second);
        // The first tap must still carry 5 after the second notification is posted, so the two
        // pending intents keep separate extras.
        assertEquals(5L, first.getLongExtra("idEst", 0));
        assertEquals(9L, second.getLongExtra("idEst", 0));
    }

    @Test
    public void lastVisitNotificationOpensTheLastVisits() {
        pushNotification(504, "lastVisit", "", "¿Qué tal tu visita?");
        assertOpens(BusinessLastVisits.class, tap(posted("¿Qué tal tu visita?")));
    }

    @Test
    public void getNotificationPushFetchesTheServersNotification() {
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onNewToken("token-of-the-device");
        push(Map.of("GET_NOTIFICATION", "true"));
        // The fetch answers after the handler returns, so the test polls for the notification.
        waitUntil("the notification", () -> posted().size() == 1);
        assertOpens(MenuBaseActivity.class, tap(posted("Novedades sin gluten")));
    }

    @Test
    public void homeBringsTheTopicsInLineWithTheUsersOnTheServer() {
        // PODCAST stays while no user is logged in. After ANA logs in, home() drops it, so the
        // topic set matches hers on the server.
        FirebaseMessaging.getInstance().subscribeToTopic("PODCAST");
        MainActivity main = home();
        assertEquals(Set.of("GENERAL", "PODCAST", VERSION_TOPIC), topics());
        login(main, ANA);
        home();
        assertEquals(Set.of("GENERAL", VERSION_TOPIC), topics());
    }
}
