/*
 * Owns one MediaPlayer, streams URLs through it and hands a binder to bound clients. playUrl
 * resets the player and prepares the URL asynchronously. onPrepared starts playback and sets the
 * bars' maximum to the duration. It then calls updateProgress, which refreshes both seek bars and
 * the time text and posts progressRunnable again after 500 ms. The static seekBar, miniSeekBar and
 * timeText must be set before the preparation, buffering or completion callbacks arrive. onDestroy
 * stops the loop and releases the player.
 */
package com.prilanix.mediapack;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class PlayerService extends Service implements OnBufferingUpdateListener, OnCompletionListener,
OnPreparedListener{
	public static SeekBar seekBar;
	public static SeekBar miniSeekBar;
	public static TextView timeText;
	Handler handler=new Handler();
	public MediaPlayer mediaPlayer;
	private final IBinder binder=new PlayerBinder(this);
	/**
	 * Track length in milliseconds; 0 until onPrepared runs.
	 */
	public int duration=0;
	//On Create Function
	@Override
	public void onCreate() {
		super.onCreate();
		// create player
		mediaPlayer=new MediaPlayer();
		//call init player
		initPlayer();
		Log.i(null, "Player Started On Create");
	}
	Runnable progressRunnable=new ServiceRunnable(this);
	public void updateProgress()
	{
		//update seek bar
		seekBar.setProgress(mediaPlayer.getCurrentPosition());
		miniSeekBar.setProgress(mediaPlayer.getCurrentPosition());
		int current=mediaPlayer.getCurrentPosition();
		// Formats minutes and seconds without zero padding, e.g. 65000 ms and a 200000 ms duration
		// read "1:5/3:20".
		timeText.setText(String.format("%d:%d/%d:%d", 
				TimeUnit.MILLISECONDS.toMinutes(current),
				TimeUnit.MILLISECONDS.toSeconds(current) - 
				TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(current)),
				TimeUnit.MILLISECONDS.toMinutes(duration),
				TimeUnit.MILLISECONDS.toSeconds(duration) - 
				TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
				)
				);		

		// Each call queues the next one, so the loop runs until onDestroy removes it.
		handler.postDelayed(progressRunnable, 500);
	}
	/**
	 * reset() returns the player to idle so setDataSource is allowed again; errors are only
	 * printed and leave the player idle and silent.
	 */
	public void playUrl(String url)
	{
		//reset the mediaplayer
		mediaPlayer.reset();
		//set audio stream
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try
		{
			//mediaplayer prepare with url
			mediaPlayer.setDataSource(url);
			//set the listeners
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			// Returns at once; playback begins in onPrepared.
			mediaPlayer.prepareAsync();
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch(SecurityException e)
		{
			e.printStackTrace();
		}
		catch(IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onDestroy() {
		// The progress updates stop and the player, with its wake lock, goes with the service.
		handler.removeCallbacks(progressRunnable);
		mediaPlayer.release();
		super.onDestroy();
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}
	//initilizer function
	public void initPlayer()
	{
		//give power to player
		mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
		//set audio stream
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		//SET THE LISTENERS
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
	}
	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {
		// percent is in the range 0 to 100; the bars count milliseconds up to their maximum.
		seekBar.setSecondaryProgress(percent * seekBar.getMax() / 100);
		// E.g. 50 percent of a 200000 ms maximum marks 100000.
		miniSeekBar.setSecondaryProgress(percent * miniSeekBar.getMax() / 100);
		if(percent!=100&&seekBar.getProgress()!=0)
		{
		}
	}
	@Override
	public void onCompletion(MediaPlayer arg0) {
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
		miniSeekBar.setProgress(0);
		miniSeekBar.setSecondaryProgress(0);
	}
	@Override
	public void onPrepared(MediaPlayer player) {
		// Starts and reads the duration only if the player is not already playing, so the bars'
		// maximum follows the newly prepared track.
		if(player.isPlaying()==false)
		{
			player.start();

			duration=player.getDuration();
			seekBar.setMax(duration);
			miniSeekBar.setMax(duration);
		}
		updateProgress();
	}

}
