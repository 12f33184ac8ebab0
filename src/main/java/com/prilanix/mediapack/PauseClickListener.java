/*
 * Handles the pause button. It calls pause() unless the player is already stopped with a position
 * past 1 ms. In both cases it sets the notification icon, MusicFragment and PlayerFragment to
 * state 0.
 */
package com.prilanix.mediapack;

import android.view.View;

class PauseClickListener implements View.OnClickListener {
    final PlayerFragment fragment;

    PauseClickListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // True when playback is already halted partway through; then pause() is skipped and only
        // the views are updated.
        Boolean playFlag = !MainActivity.playerService.mediaPlayer.isPlaying() &&
                MainActivity.playerService.mediaPlayer.getCurrentPosition() > 1;

        if (!playFlag) {
            MainActivity.playerService.mediaPlayer.pause();
            NotificationService.updatePlayIcon(0);
            MusicFragment.setPlayState(0);
            PlayerFragment.showPlayState(0);
        } else {
            NotificationService.updatePlayIcon(0);
            MusicFragment.setPlayState(0);
            PlayerFragment.showPlayState(0);
        }
    }
}
