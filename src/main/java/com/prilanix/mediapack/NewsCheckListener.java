/*
 * Turns the news alarm on or off to match the checkbox state and records the choice as "1" or "0"
 * in a config file under the app's cache directory on external storage.
 */
package com.prilanix.mediapack;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;

class NewsCheckListener implements View.OnClickListener {
    final MainActivity activity;

    NewsCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The view must be a CheckBox; isChecked already reflects the new state when onClick runs.
        if (((CheckBox)view).isChecked()) {
            NewsEventReceiver.scheduleNewsAlarm(activity.getApplicationContext());
            File sdcard = Environment.getExternalStorageDirectory();
            //Get the text file
            File config = new File(sdcard, "/Android/data/com.prilanix.mediapack/cache/config.ini");
            // The file is written only if it already exists and is never created here, so the
            // choice is kept only when the config file is there.
            if (config.exists()) {
                // writeFile overwrites the file, so it holds just "1" afterwards; its boolean
                // result is ignored.
                FileUtils.writeFile(view.getContext(), config, "1");
            }
            Log.i("MainAct", "News Checked");
        } else  {
            // Mirrors the checked branch: the alarm is cancelled and "0" replaces the file
            // contents.
            NewsEventReceiver.cancelNewsAlarm(activity.getApplicationContext());
            File sdcard = Environment.getExternalStorageDirectory();
            //Get the text file
            File config = new File(sdcard, "/Android/data/com.prilanix.mediapack/cache/config.ini");
            if (config.exists()) {
                FileUtils.writeFile(view.getContext(), config, "0");
            }
            Log.i("MainAct", "News UnChecked");
        }
    }
}
