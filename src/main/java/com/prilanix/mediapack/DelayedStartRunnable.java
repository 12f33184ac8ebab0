/*
 * A Runnable that UpdateCheckTask.scheduleStart posts with the splash delay; when it fires, it
 * starts a SplashLoader for the static SplashActivity.activity.
 */
package com.prilanix.mediapack;

import android.app.Activity;

class DelayedStartRunnable implements Runnable {
		final UpdateCheckTask task;

		DelayedStartRunnable(UpdateCheckTask updateCheckTask) {
			task = updateCheckTask;
		}

		@Override
		public void run() {
			new SplashLoader(task.activity, task.activity.context).execute(new Activity[]{SplashActivity.activity});

		}
	}
