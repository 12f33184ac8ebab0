/*
 * Startup check for the splash screen, run as an AsyncTask. In the background it posts fixed form
 * fields to the update server and reads the reply. On the UI thread it parses that reply and takes
 * one of three paths: it shows a server-address error with a retry button, offers a newer version
 * for download, or continues after the splash delay. The reply is read as quote-separated fields,
 * where field 1 must begin with "www" and field 2 is a version compared numerically with
 * AppVersion.getAppVersion. The dialog buttons and the normal path all end in scheduleStart, which
 * posts DelayedStartRunnable.
 */
package com.prilanix.mediapack;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class UpdateCheckTask extends AsyncTask<String, Void, String> {
		final SplashActivity activity;

		UpdateCheckTask(SplashActivity splashActivity) {
			activity = splashActivity;
		}

		protected String fetchStatus(String... params) {
			// A null result stands for a failed lookup, a failed request or an empty response
			// entity.
			String rtrStr = null;
			try {
				// The host lookup serves as a connectivity check: when resolution throws, null is
				// returned before any request is made.
				if (InetAddress.getByName("www.updates.example").equals(""))
					return rtrStr;

			} catch (Exception e) {
				return rtrStr;
			}
			DefaultHttpClient httpClient = null;
			httpClient = new DefaultHttpClient();
			HttpParams httpParameters = new BasicHttpParams();
			HttpPost httpPost = new HttpPost(
					"https://www.updates.example/mobile/media/update.php");
			// Both the connect timeout and the read timeout are 10 seconds.
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			httpClient.setParams(httpParameters);

			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("user", "YOUR_USERNAME"));
				nameValuePairs.add(new BasicNameValuePair("pass", "YOUR_PASSWORD"));

				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse execute = httpClient.execute(httpPost);
				HttpEntity responseEntity = execute.getEntity();

				if (responseEntity != null) {
					InputStream is = responseEntity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "iso-8859-1"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "");
					}
					rtrStr = sb.toString();
					// Any body not starting with "loged" is replaced by loged"-"1.0, which splits
					// into ["loged", "-", "1.0"]. Field 1, "-", doesn't start with "www", so
					// handleResponse shows the error screen for it.
					if (!rtrStr.startsWith("loged")) {
						rtrStr = "loged\"-\"" + "1.0";
					}
					Log.i("SplashUpdate", rtrStr);

				}
			} catch (IllegalArgumentException iae) {
				iae.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} finally {
				// The finally block releases the client's connections on success and on failure.
				httpClient.getConnectionManager().shutdown();
			}
			return rtrStr;
		}

		public void scheduleStart() {
			// The Handler binds to the calling thread's looper. Every caller shown runs on the UI
			// thread, so DelayedStartRunnable runs there after activity.splashDelay.
			Handler h = new Handler();
			h.postDelayed(new DelayedStartRunnable(this), activity.splashDelay);
		}

		protected void handleResponse(String response) {

			String localVersion = AppVersion.getAppVersion(activity);
			if (response == null) {
				// A failed check falls back to the same default reply and so ends on the error
				// screen.
				response = "loged\"-\"" + "1.0";
			}
			// A reply of loged, a second field starting with www and a third field of 2.0 splits
			// into three fields. The version branch needs at least three fields, or array[2]
			// throws ArrayIndexOutOfBoundsException.
			String array[] = response.split("\"");
			Log.i("SplashSourc", "Source: " + response);
			Log.i("SplashUrl", "Url: " + array[1]);
			if (!array[1].startsWith("www")) {

				// The views are looked up again and stored in the activity's fields before use, so
				// RetryClickListener later finds them set.
				SplashActivity.appNameText = (TextView) activity.findViewById(R.id.appp);
				activity.retryButton=  (Button) activity.findViewById(R.id.retrybt);
				 activity.progressBar = (ProgressBar) activity.findViewById(R.id.Splash_ProgressBar);
				 SplashActivity.wifiImage = (ImageView) activity.findViewById(R.id.imagewifi);
				// A field longer than 20 characters is shown as its first 10 characters only.
				if (array[1].length()>20){
					array[1]=array[1].substring(0, 10);
				}
				 SplashActivity.wifiImage.setVisibility(View.VISIBLE);
				SplashActivity.appNameText.setText("آدرس سرور سایت اشتباه است"+ "\n" + array[1]);

				activity.retryButton.setText("Retry...");
				activity.retryButton.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.INVISIBLE);
			} else if ((Double.parseDouble(array[2])) > (Double
					.parseDouble(localVersion))) {
				activity.dialogBuilder = new AlertDialog.Builder(
						activity);
				activity.dialogBuilder
						.setTitle("نسخه جدید")
						.setMessage("آیا نسخه جدید برنامه را هم اکنون دانلود میکنید؟")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton("Yes", new DownloadConfirmListener(this))
						.setNegativeButton("No", new SkipUpdateListener(this))
						.show();	
			} else {
				scheduleStart();
				Log.i("SplashUpdate", "Run Store from task");
			}
		}

		protected void handleProgress(Void... progress) {
		}

		@Override
		protected String doInBackground(String... params) {
			// This runs on the worker thread and returns the raw reply, or null.
			return fetchStatus(params);
		}

		@Override
		protected void onPostExecute(String result) {
			// This runs on the UI thread, so handleResponse can change views and show the dialog.
			handleResponse(result);
		}

		@Override
		protected void onProgressUpdate(Void... progress) {
			handleProgress(progress);
		}
	}
