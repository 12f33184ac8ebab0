/*
 * Runs the foreground media notification with album art, title and previous, play, next and stop
 * buttons. MainActivity.toggleNotification starts it with a "cItem" index and the startforeground
 * action. onStartCommand stores that index and calls showNotification, which builds the views from
 * MainActivity's coverPaths and titles. The buttons send intents back to this service, where
 * onStartCommand toggles the MediaPlayer in MainActivity.playerService and syncs the icon with
 * MusicFragment and PlayerFragment. Stop removes the notification, stops the service and calls
 * MainActivity.stopPlayer. remoteViews and notification are shared with later commands, so play
 * needs showNotification to have run first.
 */
package com.prilanix.mediapack;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;

public class NotificationService extends Service { 

	private final String tag="NotificationService";

	/**
	 * Index into MainActivity's parallel lists for the item shown; static and rewritten by every
	 * command.
	 */
	public static int songIndex;
	private android.support.v4.app.NotificationCompat.Builder builder;
	public Notification notification;
	static RemoteViews remoteViews;
	public NotificationService() {
		super();
	}

	/**
	 * 1 shows the pause icon, 0 the play icon, and other values change nothing; only the views
	 * change, so callers must post the notification again for it to appear.
	 */
	public static void updatePlayIcon(int playState)
	{
		if(playState==1)
			remoteViews.setImageViewResource(R.id.status_bar_play,R.drawable.pauseiconbar);
		else if(playState==0)
			remoteViews.setImageViewResource(R.id.status_bar_play,R.drawable.playiconbar);
	}
	public void showNotification()
	{
		// A fresh RemoteViews replaces the static one that updatePlayIcon later edits.
		remoteViews = new RemoteViews(getPackageName(), R.layout.status_bar);
		//Get The Album Cover Image
		//real cover
		File sdcard=Environment.getExternalStorageDirectory();
		File imgFile = new File(sdcard, MainActivity.coverPaths.get(songIndex));
		Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath()); 

		remoteViews.setImageViewBitmap(R.id.status_bar_album_art,myBitmap);

		Intent intent = new Intent(this, MainActivity.class);
		intent.setAction("com.prilanix.mediapack.action.main");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this intent; the tap brings
		// MainActivity forward in a new task and clears activities above it.
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
				intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// The button intents all use request code 0 but different actions, so each is its own
		// PendingIntent routed back into onStartCommand.
		Intent previousIntent = new Intent(this, NotificationService.class);
		previousIntent.setAction("com.prilanix.mediapack.action.prev");
		PendingIntent ppreviousIntent = PendingIntent.getService(this, 0,
				previousIntent, 0);

		Intent playIntent = new Intent(this, NotificationService.class);
		playIntent.setAction("com.prilanix.mediapack.action.play");
		PendingIntent pplayIntent = PendingIntent.getService(this, 0,
				playIntent, 0);

		Intent nextIntent = new Intent(this, NotificationService.class);
		nextIntent.setAction("com.exampsimiale.mediapack.action.next");
		PendingIntent pnextIntent = PendingIntent.getService(this, 0,
				nextIntent, 0);

		// in case need to stop the service
		Intent stopIntent = new Intent(this, NotificationService.class);
		stopIntent.setAction("com.prilanix.mediapack.action.stopforeground");
		PendingIntent pstopIntent = PendingIntent.getService(this, 0,
				stopIntent, 0);

		remoteViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
		remoteViews.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
		remoteViews.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);
		remoteViews.setOnClickPendingIntent(R.id.status_bar_collapse, pstopIntent);

		remoteViews.setImageViewResource(R.id.status_bar_play,
				R.drawable.pauseiconbar);
		//Get The Title 
		String fullTitle=MainActivity.titles.get(songIndex);
		// Splits on "-": the first part is the album line and the second the track, e.g.
		// "Artist-Song-Live" gives "Artist" and "Song"; without a dash the track reads
		// "Playing...", and "-Song" leaves the album blank.
		String[] titleParts=fullTitle.split("-");
		String album="";
		String title="Playing...";
		if(titleParts[0].length()>0)
			 album=titleParts[0];
		if(titleParts.length>1)
			 title=titleParts[1];
		
		remoteViews.setTextViewText(R.id.status_bar_track_name, title);
		remoteViews.setTextViewText(R.id.status_bar_artist_name,album);

		//update the notification
		int sdk = Build.VERSION.SDK_INT;
		// Before Honeycomb the compat builder makes the notification; from Honeycomb on the
		// platform builder is used, and the same views also fill the expanded layout. Both post it
		// as foreground id 101, which the play handling reuses.
		if(sdk<Build.VERSION_CODES.HONEYCOMB)
		{

			builder = new android.support.v4.app.NotificationCompat.Builder(this);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setContentIntent(pendingIntent);

			notification = builder.build();	
			notification.contentView = remoteViews;
			startForeground(101, notification);
		}

		else if(sdk>=Build.VERSION_CODES.HONEYCOMB)
		{
			notification = new Notification.Builder(this).build();
			notification.contentView = remoteViews;	
			notification.bigContentView = remoteViews;	

			// Ongoing and not clearable, so swiping and clear-all leave it in place.
			notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
			notification.icon = R.drawable.ic_launcher;
			notification.contentIntent = pendingIntent;
			startForeground(101, notification);
		}

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every command overwrites songIndex. The button intents carry no cItem, so they set it
		// back to 0. A restart by the system after a kill brings no intent and no command.
		if(intent==null)
			return START_STICKY;
		songIndex=intent.getIntExtra("cItem", 0);
		if(intent.getAction().equals("com.prilanix.mediapack.action.startforeground"))
			showNotification();
		else if (intent.getAction().equals("com.prilanix.mediapack.action.prev")) {
			Toast.makeText(this, "Clicked Previous", Toast.LENGTH_SHORT)
			.show();
			Log.i(tag, "Clicked Previous");
		} else if (intent.getAction().equals("com.prilanix.mediapack.action.play")) {
			Log.i(tag, "Clicked Play");
			// Resumes only when paused more than 2 ms into the track, so a player that never
			// started is not started here; pauses when playing. Either way it updates the icon and
			// both fragments, then posts the notification again.
			if(MainActivity.playerService.mediaPlayer.isPlaying()!=true&&MainActivity.playerService.mediaPlayer.getCurrentPosition()>2){

				MainActivity.playerService.mediaPlayer.start();
				updatePlayIcon(1);
				MusicFragment.setPlayState(1);
				PlayerFragment.showPlayState(1);
				notification.contentView = remoteViews;	
				notification.bigContentView = remoteViews;
				startForeground(101,notification);
			}
			else if(MainActivity.playerService.mediaPlayer.isPlaying())
			{
				MainActivity.playerService.mediaPlayer.pause();
				updatePlayIcon(0);
				MusicFragment.setPlayState(0);
				PlayerFragment.showPlayState(0);
				notification.contentView = remoteViews;	
				notification.bigContentView = remoteViews;
				startForeground(101,notification);
			}
		} else if (intent.getAction().equals(
				"com.exampsimiale.mediapack."+"action.next")) {
			Toast.makeText(this, "Clicked Next", Toast.LENGTH_SHORT).show();
			Log.i(tag, "Clicked Next");
		} else if (intent.getAction().equals("com.prilanix.mediapack.action.stopforeground")) {
			Log.i(tag, "Stoped Notification Service");
			Toast.makeText(this, "Player Stoped", Toast.LENGTH_SHORT).show();
			stopForeground(true);
			stopSelf();
			//stop other services
			MainActivity.stopPlayer();

		}
		// START_STICKY asks the system to recreate the service after a kill, and the null intent
		// that brings is handled above.
		return START_STICKY;

	}

}
