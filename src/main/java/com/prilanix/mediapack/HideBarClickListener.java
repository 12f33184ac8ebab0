/*
 * Close-button handler for the mini player bar; it stops playback through MainActivity.stopPlayer.
 */
package com.prilanix.mediapack;

import android.view.View;

class HideBarClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		MainActivity.stopPlayer();
		
	}
}
