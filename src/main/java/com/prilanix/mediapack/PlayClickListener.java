/*
 * Handles the play button. When the player is stopped past 2 ms it resumes playback and sets the
 * notification, MusicFragment and PlayerFragment to state 1. When it is already playing it only
 * syncs those views. When it has not started (position 2 ms or less) nothing happens.
 */
package com.prilanix.mediapack;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final PlayerFragment fragment;

    PlayClickListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Position 0, as before the first start, fails this test, so the tap neither starts
        // playback nor changes any view.
        if (!MainActivity.playerService.mediaPlayer.isPlaying() &&
                MainActivity.playerService.mediaPlayer.getCurrentPosition() > 2) {
            MainActivity.playerService.mediaPlayer.start();
            NotificationService.updatePlayIcon(1);
            MusicFragment.setPlayState(1);
            PlayerFragment.showPlayState(1);
        } else if (MainActivity.playerService.mediaPlayer.isPlaying()) {
            NotificationService.updatePlayIcon(1);
            MusicFragment.setPlayState(1);
            PlayerFragment.showPlayState(1);
        }
    }
}
