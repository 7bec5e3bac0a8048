/*
 * Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection: nothing is measured
 * here, so instrument gives back the connection it is given.
 */
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
