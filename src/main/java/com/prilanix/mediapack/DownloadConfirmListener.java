/*
 * Positive-button handler of the new-version dialog. It opens a view intent on the update server's
 * package file, named after the app's package. If no app can handle the intent, it shows a toast
 * instead. In both cases it then continues startup through scheduleStart.
 */
package com.prilanix.mediapack;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
					final UpdateCheckTask task;

					DownloadConfirmListener(UpdateCheckTask updateCheckTask) {
						task= updateCheckTask;
					}

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent downAppInt = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://www.updates.example/mobile/media/packages/" + task.activity.getPackageName()
										+ ".apk"));
						downAppInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						try {
							task.activity.startActivity(downAppInt);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(task.activity,
									"No Application Available to Download",
									Toast.LENGTH_SHORT).show();
						}
						// This runs on both the success path and the toast path, so the splash
						// still moves on when the download could not be opened.
						task.scheduleStart();
					}
				}
