/*
 * Runs the periodic background task that UtilsService schedules every six hours. It calls
 * controlBD.justRecomended for TYPE_RECURRING_NOTIF and TYPE_GENERAL_NOTIF. It fetches
 * notifications only when the one-day check returns false, then requests accepted suggestions and
 * calls controlBD.resetOldRecomends.
 */
package net.caldatia.Services;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Constants;

public class RecurringWorker extends Worker {

    public RecurringWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Log.i("RecurringWorker", "Initalizing");
            //30 days
            controlBD.justRecomended(Constants.TYPE_RECURRING_NOTIF, TimeUnit.DAYS, 30);
            // The same one-day gate as the push handler.
            if (!controlBD.justRecomended(Constants.TYPE_GENERAL_NOTIF, TimeUnit.DAYS, 1)) {
                APIController.execute(APIDataType.GET_NOTIFICATION, getApplicationContext());
            }
            APIController.execute(APIDataType.GET_SUGGEST_ACCEPTED, MyApplication.getAppContext());
            controlBD.resetOldRecomends();
        } catch (Exception e) {
            Log.i("RecurringWorker", "fail");
            // Any exception makes WorkManager rerun the whole sequence later, including API
            // requests already started in this run.
            return Result.retry();
        }
        return Result.success();
    }
}
