/*
 * Checks and changes the podcast push-notification subscription, keyed by the PODCAST topic name.
 * The check reads a stored set of topic names. Subscribing and unsubscribing go to PushService,
 * and this class never writes that set.
 */
package net.caldatia.Flow.Podcast.Service;

import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Objects;

import net.caldatia.MyApplication;
import net.caldatia.Services.Push.PushService;
import net.caldatia.notifications.values.PUSH_TOPICS;

public class PodcastService {

    public static boolean isSuscribed() {

        // When no set is stored, the empty default makes the result false.
        return Objects.requireNonNull(PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).getStringSet("TOPIC_SUSCRIBED", new HashSet<>())).contains(PUSH_TOPICS.PODCAST.name());
    }


    public static void suscribe() {

        PushService.addToTopic(PUSH_TOPICS.PODCAST.name());
    }

    public static void unSuscribe() {
        PushService.unsubscribeFromTopic(PUSH_TOPICS.PODCAST.name());
    }
}
