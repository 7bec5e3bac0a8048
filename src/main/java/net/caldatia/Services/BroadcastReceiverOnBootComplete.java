/*
 * Logs the received intent's action and calls UtilsService.startServices to re-enqueue
 * RecurringWorker; the log line needs intent.getAction() to be non-null.
 */
package net.caldatia.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BroadcastReceiverOnBootComplete extends BroadcastReceiver {

    private static final String TAG = "CeliServiceBroadCast";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Intent Receive: " + intent.getAction().toString());
        UtilsService.startServices(context);
    }
}
