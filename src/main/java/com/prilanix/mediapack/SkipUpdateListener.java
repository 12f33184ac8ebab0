/*
 * Negative-button handler of the new-version dialog; it skips the download and continues to the
 * delayed splash start through scheduleStart.
 */
package com.prilanix.mediapack;

import android.content.DialogInterface;

class SkipUpdateListener implements DialogInterface.OnClickListener {
					final UpdateCheckTask task;

					SkipUpdateListener(UpdateCheckTask updateCheckTask) {
						task = updateCheckTask;
					}

					@Override
					public void onClick(DialogInterface dialog, int which) {
						task.scheduleStart();
					}
				}
