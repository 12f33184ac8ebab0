/*
 * Play button on the mini bar. It resumes the shared MediaPlayer only when the player is paused
 * past position 2 ms. It shows the playing look in that case, and also when the player is already
 * playing. When the player is stopped at position 2 ms or earlier, nothing changes.
 */
package com.prilanix.mediapack;

import android.view.View;

class PlayClickListener2 implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (!MainActivity.playerService.mediaPlayer.isPlaying() && MainActivity.playerService.mediaPlayer.getCurrentPosition()>2 ){
			MainActivity.playerService.mediaPlayer.start();
			NotificationService.updatePlayIcon(1);
			MusicFragment.setPlayState(1);
			PlayerFragment.showPlayState(1);
		}
		else if (MainActivity.playerService.mediaPlayer.isPlaying() )
		{
		NotificationService.updatePlayIcon(1);
		MusicFragment.setPlayState(1);
		PlayerFragment.showPlayState(1);
		}
	
	}
}
