/*
 * Logs any broadcast it receives and calls UtilsService.startServices, which re-enqueues the
 * unique periodic RecurringWorker job.
 */
package net.caldatia.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AutoStartServiceReceiver extends BroadcastReceiver {

    private static final String TAG = "CeliServiceAutoStart";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Restart action received");
        UtilsService.startServices(context);
    }

}
