/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging. There is no FCM server: the token of
 * this install is a random UUID made once and kept in the SharedPreferences file "firebase_stub"
 * (key "token"), and topic subscriptions always succeed and are recorded in the same file (key
 * "topics", a string set) so tests can read them.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class FirebaseMessaging {

    public static final String PREFS = "firebase_stub";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_TOPICS = "topics";

    private final SharedPreferences prefs;

    private FirebaseMessaging(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Each call reads the preferences of the current Application, so nothing is held from an
     * earlier one.
     */
    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
    }

    public Task<String> getToken() {
        synchronized (FirebaseMessaging.class) {
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
            return Tasks.forResult(token);
        }
    }

    public Task<Void> subscribeToTopic(String topic) {
        changeTopic(topic, true);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        changeTopic(topic, false);
        return Tasks.forResult(null);
    }

    private void changeTopic(String topic, boolean subscribe) {
        synchronized (FirebaseMessaging.class) {
            Set<String> topics = new HashSet<>(prefs.getStringSet(KEY_TOPICS, new HashSet<>()));
            if (subscribe) topics.add(topic);
            else topics.remove(topic);
            prefs.edit().putStringSet(KEY_TOPICS, topics).commit();
        }
    }
}
