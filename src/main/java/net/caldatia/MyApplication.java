package net.caldatia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import java.util.List;

import net.caldatia.Flow.Resultsearch.Activity.ActivityForAdapter;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.uri.ConstantsURIs;

/**
 * Application class: process-wide context, the screen in front, the device uuid and the cached
 * favourite tags. It also gives WorkManager its configuration (on-demand initialisation).
 */
public class MyApplication extends Application implements Configuration.Provider {

    /**
     * Base of every API route, without trailing slash. The system property lets a test or local
     * run point the app at another server.
     */
    public static String API_URI = System.getProperty("caldatia.api.uri", ConstantsURIs.PRD_API_URI);

    private static Context context;
    private static Activity currentActivity;
    private static ActivityForAdapter currentActivityForAdapter;
    private static String uuid;
    /// favourites' names and tags for the search suggestions; rebuilt after resetTags
    private static List<String> tagsFav;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public static Context getAppContext() {
        return context;
    }

    public static String getResourceString(int resId) {
        return context.getString(resId);
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static void setCurrentActivityForAdapter(ActivityForAdapter activityForAdapter) {
        currentActivityForAdapter = activityForAdapter;
    }

    /**
     * Reloads the list of the screen registered with setCurrentActivityForAdapter, if any.
     */
    public static void setAdapterCurrentActivityForAdapter() {
        if (currentActivityForAdapter != null)
            currentActivityForAdapter.setAdapter();
    }

    /**
     * "0" when no device id has been stored.
     */
    public static String getUUID() {
        if (uuid == null)
            uuid = controlBD.getUuid();
        return uuid;
    }

    public static void setUuid(String uuid) {
        MyApplication.uuid = uuid;
        controlBD.setUuid(uuid);
    }

    /**
     * Loaded from the database on first use and kept until resetTags.
     */
    public static List<String> getTagsFav() {
        if (tagsFav == null)
            tagsFav = controlBD.getTags();
        return tagsFav;
    }

    public static void resetTags() {
        tagsFav = null;
    }
}
