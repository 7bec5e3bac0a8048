/*
 * Receives Firebase Cloud Messaging token updates and data messages. Each new token is stored
 * through controlBD and used to subscribe to the GENERAL topic and a "version-<versionName>"
 * topic. On each message, an empty stored token triggers initFirebase first. Then each data key
 * set to "true" selects an action: showing a notification parsed from JSON, re-enqueuing the
 * periodic worker, or fetching notifications from the API. Both notification actions are skipped
 * while controlBD.justRecomended(TYPE_GENERAL_NOTIF, DAYS, 1) returns true.
 */
package net.caldatia.Services;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Services.Push.PushService;
import net.caldatia.Utils.Constants;
import net.caldatia.Utils.Notifications;
import net.caldatia.Utils.Random;
import net.caldatia.notifications.values.PUSH_DATA_MESSAGES;
import net.caldatia.notifications.values.PUSH_TOPICS;
import net.caldatia.pojo.model.Notification;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseInstanceSrvc";

    // Called when a new messaging token is generated.
    @Override
    public void onNewToken(String token) {

        controlBD.setToken(token);
        // Subscribing to topics.
        String version =getAppVersionSafe();
        // If the version cannot be read, the token is still stored but no topic, not even GENERAL,
        // is subscribed.
        if (version != null) {
            PushService.addToTopic(PUSH_TOPICS.GENERAL.name());
            PushService.addToTopic("version-" + version);
        }
    }

    /**
     * Static so it can be called without a service instance; the listener runs asynchronously, and
     * only a successful task stores the token and subscribes.
     */
    public static void initFirebase(String version) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        String token = task.getResult();
                        controlBD.setToken(token);

                        // Subscribing to topics.
                        PushService.addToTopic(PUSH_TOPICS.GENERAL.name());
                        PushService.addToTopic("version-" + version);
                    } else {
                        Log.e("Installations", "Unable to get FCM token", task.getException());
                    }
                });

    }

    /**
     * Returns null instead of throwing when the package is not found; onNewToken checks for that.
     */
    private String getAppVersionSafe() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }


    /**
     * Only the exact string "true" counts; a missing key or a value such as "TRUE" gives false.
     */
    private boolean isMessage(RemoteMessage remoteMessage, PUSH_DATA_MESSAGES key) {
        if (remoteMessage.getData().get(key.name()) != null) {
            return remoteMessage.getData().get(key.name()).equals("true");
        }
        return false;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (controlBD.getToken().equals("")) {
            try {
                // Unlike onNewToken, this reads versionName directly; a lookup failure is only
                // printed and nothing is subscribed.
                initFirebase(getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        //Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            if (isMessage(remoteMessage, PUSH_DATA_MESSAGES.NOTIFICATION) && !controlBD.justRecomended(Constants.TYPE_GENERAL_NOTIF, TimeUnit.DAYS, 1)) {
                Gson gson = new Gson();
                // The notification content comes as JSON under the NOTIFICATION_BODY key, separate
                // from the flag key.
                Notification notification = gson.fromJson(remoteMessage.getData().get(PUSH_DATA_MESSAGES.NOTIFICATION_BODY.name()), Notification.class);
                Notifications.newNotification(MyApplication.getAppContext(), notification);
            }

            if (isMessage(remoteMessage, PUSH_DATA_MESSAGES.REFRESH_SERVICE)) {
                // startServices enqueues with the UPDATE policy, so repeated pushes do not stack
                // extra periodic jobs.
                UtilsService.startServices(MyApplication.getAppContext());
            }

            if (isMessage(remoteMessage, PUSH_DATA_MESSAGES.GET_NOTIFICATION) && !controlBD.justRecomended(Constants.TYPE_GENERAL_NOTIF, TimeUnit.DAYS, 1)) {
                try {
                    // A random delay of up to 5 s staggers device requests after a broadcast push,
                    // within the few seconds FCM gives this callback before the process may go.
                    Thread.sleep(Random.generaNumeroAleatorio(0, 5000));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The service itself is passed as the Context for the request.
                APIController.execute(APIDataType.GET_NOTIFICATION, this);
            }

        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

}
