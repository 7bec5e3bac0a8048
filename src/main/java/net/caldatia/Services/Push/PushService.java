package net.caldatia.Services.Push;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashSet;
import java.util.Set;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.notifications.Topic;
import net.caldatia.notifications.values.PUSH_TOPICS;

/**
 * Push topics of this device: subscribes it in the messaging service, tells the server, and keeps
 * the subscribed names in the default preferences under TOPIC_SUSCRIBED (the set that
 * CONFIGURATION_USER rewrites with the user's topics from the server).
 */
public class PushService {

    private static final String TOPIC_SUSCRIBED = "TOPIC_SUSCRIBED";

    public static void addToTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
        APIController.execute(APIDataType.ADD_TO_TOPIC, new Topic(controlBD.getSessionData(), topic));
        Set<String> topics = getTopics();
        topics.add(topic);
        saveTopics(topics);
    }

    public static void unsubscribeFromTopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        APIController.execute(APIDataType.UNSUSCRIBE_FROM_TOPIC, new Topic(controlBD.getSessionData(), topic));
        Set<String> topics = getTopics();
        topics.remove(topic);
        saveTopics(topics);
    }

    /**
     * Brings the messaging subscriptions of the PUSH_TOPICS in line with TOPIC_SUSCRIBED, without
     * telling the server, which is where that set came from. Other topics (such as the version
     * one) are left as they are.
     */
    public static void refreshSuscriptions() {
        // Without a logged-in user the server sends no topics (the set stays cleared): the device
        // keeps its own subscriptions, GENERAL among them.
        if (!controlBD.isUserLogged()) return;
        Set<String> topics = getTopics();
        for (PUSH_TOPICS pushTopic : PUSH_TOPICS.values()) {
            if (topics.contains(pushTopic.name()))
                FirebaseMessaging.getInstance().subscribeToTopic(pushTopic.name());
            else
                FirebaseMessaging.getInstance().unsubscribeFromTopic(pushTopic.name());
        }
    }

    /**
     * A copy: the set returned by SharedPreferences must not be modified.
     */
    private static Set<String> getTopics() {
        Set<String> stored = getPreferences().getStringSet(TOPIC_SUSCRIBED, null);
        return stored == null ? new HashSet<String>() : new HashSet<>(stored);
    }

    private static void saveTopics(Set<String> topics) {
        getPreferences().edit().putStringSet(TOPIC_SUSCRIBED, topics).apply();
    }

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
    }
}
