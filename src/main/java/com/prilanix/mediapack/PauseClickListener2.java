/*
 * Pause button on the mini bar. It calls pause() on the shared MediaPlayer unless the player is
 * already stopped past position 1 ms. In both cases it switches the notification, the mini bar and
 * the player screen to the paused look.
 */
package com.prilanix.mediapack;

import android.view.View;

class PauseClickListener2 implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (! MainActivity.playerService.mediaPlayer.isPlaying() && MainActivity.playerService.mediaPlayer.getCurrentPosition()>1 ){
			NotificationService.updatePlayIcon(0);
			MusicFragment.setPlayState(0);
			PlayerFragment.showPlayState(0);
			}
			else{
			MainActivity.playerService.mediaPlayer.pause();
			NotificationService.updatePlayIcon(0);
			MusicFragment.setPlayState(0);
			PlayerFragment.showPlayState(0);
		}
		
	}
}
