/*
 * Startup screen. onCreate publishes itself in the static activity field, hides the action bar and
 * binds its views. It then creates the cache directories, which throws if storage cannot be
 * written, and writes "1" to config.ini in the cache only when that file is absent. Finally it
 * starts an UpdateCheckTask with "up" and wires the retry button to RetryClickListener. The static
 * appNameText, wifiImage and activity fields are left for other classes to reach.
 */
package com.prilanix.mediapack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

public class SplashActivity extends android.support.v7.app.AppCompatActivity {

    static TextView appNameText;

    Button retryButton;

    ProgressBar progressBar;

    Context context;

    final int splashDelay = 1000;

    public AlertDialog.Builder dialogBuilder;

    static ImageView wifiImage;

    public static Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field is set for code run during the rest of
        // startup.
        activity = this;
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_spalsh);
        appNameText = (TextView) findViewById(R.id.appp);
        retryButton = (Button) findViewById(R.id.retrybt);
        progressBar = (ProgressBar) findViewById(R.id.Splash_ProgressBar);
        wifiImage = (ImageView) findViewById(R.id.imagewifi);
        CacheDirectories.createCacheDirs("com.prilanix.mediapack");
        File root = Environment.getExternalStorageDirectory();
        File configFile = new File(root, "/Android/data/" + "com.prilanix.mediapack" + "/cache/config.ini");

        // An existing config file keeps its content, so the value is written only on the first
        // run.
        if (!configFile.exists()) {
            String firstRun = "1";
            FileUtils.writeFile(this, configFile, firstRun);
        }

        new UpdateCheckTask(this).execute("up", null, null);

        retryButton.setOnClickListener(new RetryClickListener(this));
    }
}
