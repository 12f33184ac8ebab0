/*
 * Schedules an hourly wakeup alarm and turns its broadcasts into NewsService work.
 * scheduleNewsAlarm registers a repeating RTC_WAKEUP alarm starting now. When it fires, onReceive
 * starts NewsService with a start intent under a wake lock. The delete action, which NewsService
 * attaches to its notification, starts the service with a delete intent. cancelNewsAlarm rebuilds
 * the same start PendingIntent to remove the alarm.
 */
package com.prilanix.mediapack;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class NewsEventReceiver extends android.support.v4.content.WakefulBroadcastReceiver {

	private static final String ACTION_START_NOTIFICATION_SERVICE = "ACTION_START_NOTIFICATION_SERVICE";
	private static final String ACTION_DELETE_NOTIFICATION = "ACTION_DELETE_NOTIFICATION";

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = null;
		String action = intent.getAction();

		if (ACTION_START_NOTIFICATION_SERVICE.equals(action)) {
			Log.i(getClass().getSimpleName(), "onReceive from alarm, starting notification service");
			serviceIntent = NewsService.createStartIntent(context);
		} else if (ACTION_DELETE_NOTIFICATION.equals(action)) {
			Log.i(getClass().getSimpleName(), "onReceive delete notification action, starting notification service to handle delete");
			serviceIntent = NewsService.createDeleteIntent(context);
		}
		// Other actions start nothing; startWakefulService holds a wake lock until NewsService
		// calls completeWakefulIntent.
		if (serviceIntent != null) {
			startWakefulService(context, serviceIntent);
		}
	}

	public static void scheduleNewsAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarmIntent = createStartIntent(context);

		// Repeats every hour; setRepeating replaces an earlier alarm with an equal PendingIntent,
		// so repeated calls do not stack alarms.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				getTimeInMillis(new Date()),
				AlarmManager.INTERVAL_HOUR, alarmIntent);
	}

	public static void cancelNewsAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Cancelling works because this PendingIntent matches the scheduled one by component and
		// action.
		PendingIntent alarmIntent = createStartIntent(context);
		alarmManager.cancel(alarmIntent);
	}

	public static PendingIntent createDeleteIntent(Context context) {
		Intent deleteIntent = new Intent(context, NewsEventReceiver.class);
		deleteIntent.setAction(ACTION_DELETE_NOTIFICATION);
		return PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * The start and delete intents share request code 0 but differ in action, so they are separate
	 * PendingIntents.
	 */
	private static PendingIntent createStartIntent(Context context) {
		Intent intent = new Intent(context, NewsEventReceiver.class);
		intent.setAction(ACTION_START_NOTIFICATION_SERVICE);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Round-trips through Calendar and returns the same instant as date.getTime().
	 */
	private static long getTimeInMillis(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.getTimeInMillis();
	}

}
