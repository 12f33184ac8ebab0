/*
 * Retry button on the splash screen. It hides the error icon and the button, shows the progress
 * bar and a Persian waiting message, and starts a new UpdateCheckTask. A new instance is needed
 * because an AsyncTask can be executed only once.
 */
package com.prilanix.mediapack;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
			    final SplashActivity activity;

				RetryClickListener(SplashActivity splashActivity) {
					activity = splashActivity;
				}

				@Override
				public void onClick(View v) {
					SplashActivity.wifiImage.setVisibility(View.INVISIBLE);
					SplashActivity.appNameText.setText("در حال دریافت..");
					activity.retryButton.setVisibility(View.INVISIBLE);
					activity.progressBar.setVisibility(View.VISIBLE);
					new UpdateCheckTask(activity).execute("up", null, null);
				}
			}
