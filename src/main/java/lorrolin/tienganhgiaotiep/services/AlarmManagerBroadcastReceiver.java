/*
 * Posts a study reminder notification whenever its broadcast arrives, and schedules that broadcast
 * to repeat daily through AlarmManager. The alarm's PendingIntent targets this receiver class, so
 * each firing runs onReceive. The notification's tap intent opens MainActivity and is cancelled
 * once tapped.
 */
package lorrolin.tienganhgiaotiep.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lorrolin.tienganhgiaotiep.MainActivity;
import lorrolin.tienganhgiaotiep.R;

/**
 * The daily study reminder: SetAlarm schedules it a day from now, repeating every day, and
 * onReceive posts a notification that opens MainActivity.
 */
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {
	/**
	 * A fixed id, so a new reminder replaces one that is still shown instead of stacking.
	 */
	private static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		PendingIntent openApp = PendingIntent.getActivity(context, 0,
				new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.star)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.msg_study_reminder))
				.setContentIntent(openApp)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, notification);
	}

	public void SetAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Request code 0 with FLAG_UPDATE_CURRENT yields an equal PendingIntent on every call, so
		// calling SetAlarm again replaces the earlier alarm instead of adding a second one.
		PendingIntent reminder = PendingIntent.getBroadcast(context, 0,
				new Intent(context, AlarmManagerBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		// The first firing is one day after the call, for example a call at 9:00 fires at 9:00 the
		// next day and daily after that; RTC_WAKEUP wakes the device for it.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, reminder);
	}
}
