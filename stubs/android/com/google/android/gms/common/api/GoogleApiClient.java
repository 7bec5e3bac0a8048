/*
 * Stand-in for Google Play services' GoogleApiClient. There is no Play services process to bind
 * to: connect() always succeeds and calls each ConnectionCallbacks.onConnected later on the main
 * thread, unless disconnect() comes first. The client keeps its context for the location
 * stand-ins it is passed to.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public final class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private boolean connected;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        connected = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (connected) for (ConnectionCallbacks callback : callbacks) callback.onConnected(null);
        });
    }

    /** As the library's: a connection still on its way is dropped, no callback follows. */
    public void disconnect() {
        connected = false;
    }

    public static final class Builder {

        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            // Connecting never fails here, so the listener is never called.
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }
}
