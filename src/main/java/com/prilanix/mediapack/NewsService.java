/*
 * Handles the news alarm's work on IntentService's background thread. NewsEventReceiver starts it
 * with intents from createStartIntent or createDeleteIntent. onHandleIntent dispatches on the
 * action, shows a notification for a start, and releases the receiver's wake lock in finally. The
 * notification is posted only when a new AlbumInfo reports dataLoaded. Tapping it opens
 * SplashActivity, and dismissing it sends the delete broadcast back to NewsEventReceiver.
 */
package com.prilanix.mediapack;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NewsService extends IntentService {

	private static final String ACTION_START = "ACTION_START";
	private static final String ACTION_DELETE = "ACTION_DELETE";

	public NewsService() {
		super(NewsService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d(getClass().getSimpleName(), "onHandleIntent, started handling a notification event");
		try {
			String action = intent.getAction();
			if (ACTION_START.equals(action)) {
				showNewsNotification();
			}
			if (ACTION_DELETE.equals(action)) {
				handleDelete(intent);
			}
		} finally {
			// Runs even if handling throws, so the wake lock taken by startWakefulService is
			// released for every intent.
			android.support.v4.content.WakefulBroadcastReceiver.completeWakefulIntent(intent);
		}
	}



	public static Intent createStartIntent(Context context) {
		Intent intent = new Intent(context, NewsService.class);
		intent.setAction(ACTION_START);
		return intent;
	}

	public static Intent createDeleteIntent(Context context) {
		Intent intent = new Intent(context, NewsService.class);
		intent.setAction(ACTION_DELETE);
		return intent;
	}

	private void showNewsNotification() {
		// notify only when the album info was loaded
		AlbumInfo album=new AlbumInfo();
		if(album.dataLoaded)
		{
			android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(this);
			builder.setContentTitle("New Song: " + album.album).setAutoCancel(true)
			.setContentText("Title: " + album.artist).setSmallIcon(R.drawable.notic_ico);
			if (album.cover != null) {
				builder.setLargeIcon(album.cover);
			}
			// The fixed id 193 makes each new news notification replace the previous one; it is
			// also the request code for the tap intent.
			int requestID = 193;
			int flags = PendingIntent.FLAG_UPDATE_CURRENT;
			Intent startIntent = new Intent(this, SplashActivity.class);
			PendingIntent pendingStartIntent = PendingIntent.getActivity(this, requestID, startIntent, flags);

			builder.setContentIntent(pendingStartIntent);

			// Dismissing broadcasts ACTION_DELETE_NOTIFICATION to NewsEventReceiver, which routes
			// it back here as ACTION_DELETE.
			PendingIntent pendingDeleteIntent = NewsEventReceiver.createDeleteIntent(this);
			builder.setDeleteIntent(pendingDeleteIntent);

			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(requestID, builder.build());
		}
	}

	private void handleDelete(Intent intent) {
	}

}
