/*
 * Stand-in for Firebase's FirebaseApp: keeps the application context for the other Firebase
 * stand-ins (messaging). There is no Firebase project behind it. Firebase starts itself in every
 * process of an app (before any activity, service or worker runs); here getInstance() does the
 * same with the process's Application. There is one FirebaseApp per Application, as each
 * Robolectric test starts a new Application in the same class loader.
 */
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

public final class FirebaseApp {

    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) instance = new FirebaseApp(application);
        return instance;
    }

    public static FirebaseApp getInstance() {
        return initializeApp(ActivityThread.currentApplication());
    }

    public Context getApplicationContext() {
        return context;
    }
}
