/*
 * Runs a batch of upkeep work each time the service is started, then stops and schedules a wake-up
 * for later. onStartCommand runs local checks through controlBD, fetches server notifications only
 * when the daily check says so, requests accepted suggestions and resets old ones, then calls
 * stopSelf. Stopping triggers onDestroy, which sets an exact wake-up alarm that broadcasts to
 * AutoStartServiceReceiver.
 */
package net.caldatia.Services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Constants;

public class RecurringService extends Service {
	private static final String TAG="CeliServiceRecurring";
	private Context context;
	public RecurringService(){

	}
		@Override
	    public int onStartCommand(Intent intent, int flags, int startId) {
	        // onDestroy reads this field to reach the alarm service, so it must be set before
	        // stopSelf below.
	        this.context = this;
			super.onStartCommand(intent, flags, startId);
			try{
				controlBD.justRecomended(Constants.TYPE_RECURRING_NOTIF,TimeUnit.DAYS,30);
				//Get Notifications from server once a day
				if(!controlBD.justRecomended(Constants.TYPE_GENERAL_NOTIF, TimeUnit.DAYS,1)){
					APIController.execute(APIDataType.GET_NOTIFICATION,this);
				}

				//Resend accepted/new suggest place
				APIController.execute(APIDataType.GET_SUGGEST_ACCEPTED,MyApplication.getAppContext());

				//Reset old suggestions
				controlBD.resetOldRecomends();
			}catch (Exception e){
				// An exception in any step skips the steps after it, but control still reaches
				// stopSelf, so the next alarm is still armed.
				Log.i("RECURRING","fail");
			}
			stopSelf();
	        // With START_NOT_STICKY, the system does not recreate the service if it is killed; the
	        // alarm set in onDestroy is what brings it back.
	        return Service.START_NOT_STICKY;
		}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "Destoying");
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent restartService = new Intent(context,
                AutoStartServiceReceiver.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The pending intent uses request code 0 and the same target each time, so each new
			// alarm replaces the earlier one instead of stacking.
			PendingIntent restartServicePI = PendingIntent.getBroadcast(
					context, 0, restartService,PendingIntent.FLAG_IMMUTABLE);
			// Reschedules itself TIME_TO_RECOVER_SERVICE (25 minutes) ahead through
			// AutoStartServiceReceiver, so each run that ends arms the next one.
			alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + Constants.TIME_TO_RECOVER_SERVICE,
					restartServicePI);
		} else{
			// Before API 23, FLAG_IMMUTABLE and setExactAndAllowWhileIdle do not exist, so this
			// branch uses setExact instead.
			PendingIntent restartServicePI = PendingIntent.getBroadcast(
					context, 0, restartService,PendingIntent.FLAG_UPDATE_CURRENT);
			alarm.setExact(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + Constants.TIME_TO_RECOVER_SERVICE,
					restartServicePI);
		}
		Log.i(TAG, "Finished");
	}
	@Override
	public IBinder onBind(Intent intent) {

	    // The service is only started, never bound.
	    return null;
	}

}
