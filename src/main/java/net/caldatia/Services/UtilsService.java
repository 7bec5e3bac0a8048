/*
 * Starts background work. startServices enqueues RecurringWorker as unique periodic work named
 * "RecurringWork". Receivers and push messages can call it repeatedly without creating duplicate
 * jobs. startService launches a given Service class with the start call that fits the platform
 * version. isMyServiceRunning checks ActivityManager for a running instance.
 */
package net.caldatia.Services;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

public class UtilsService {
    private static final String TAG = "CeliServiceUtils";

    public static void startServices(Context context) {
        PeriodicWorkRequest periodicRequest = new PeriodicWorkRequest.Builder(RecurringWorker.class, 6, TimeUnit.HOURS).build();
        // With ExistingPeriodicWorkPolicy.UPDATE, an existing job of the same name is updated
        // instead of a second one being enqueued.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("RecurringWork", ExistingPeriodicWorkPolicy.UPDATE, periodicRequest);
    }

    public static void startService(@NonNull Class<?> serviceClass, Context context) {

        try {
            Log.i(TAG, "Checking " + serviceClass.toString() + " as alive");
            Intent mServiceIntent = new Intent(context, serviceClass);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O onward, a service started this way must call startForeground
                // shortly after starting, or the system stops it.
                context.startForegroundService(mServiceIntent);
            } else {
                // Both branches call startService; the running check only changes what is logged.
                if (!isMyServiceRunning(serviceClass, context)) {
                    context.startService(mServiceIntent);
                    Log.i(TAG, "Initialize " + serviceClass.toString());
                } else {
                    //Start again when it was already running
                    context.startService(mServiceIntent);
                }
            }
        } catch (Exception e) {
            // Exceptions are caught and logged, so the caller continues even when the service does
            // not start.
            Log.e(TAG, "Could not start " + serviceClass.toString(), e);
        }

    }

    private static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE requests every running service; matching is by fully qualified class
        // name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


}
