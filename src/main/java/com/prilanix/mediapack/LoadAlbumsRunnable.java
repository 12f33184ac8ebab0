/*
 * MusicFragment.onCreateView posts this with a one-second delay. It then starts a
 * DownloadLinksTask and passes MainActivity.activity inside the Activity[] that the task's
 * doInBackground expects.
 */
package com.prilanix.mediapack;

import android.app.Activity;

class LoadAlbumsRunnable implements Runnable {
		final MusicFragment musicFrag;

		LoadAlbumsRunnable(MusicFragment musicFragment) {
			musicFrag = musicFragment;
		}

		@Override
		public void run() {
			new DownloadLinksTask(MainActivity.activity, MusicFragment.appContext).execute(new Activity[]{MainActivity.activity});
		}
	}
