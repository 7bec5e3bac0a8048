/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage: a data message as FCM hands it to
 * FirebaseMessagingService.onMessageReceived. Tests build one from the sender ("from", e.g.
 * "/topics/GENERAL") and the data map. Data messages carry no notification part, so
 * getNotification() gives null.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return null;
    }

    public static final class Notification {

        private final String body;

        private Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
