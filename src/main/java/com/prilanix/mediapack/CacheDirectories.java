/*
 * Creates the four cache subdirectories (album and movie images and info) under
 * Android/data/<package>/cache on external storage. SplashActivity calls createCacheDirs at
 * startup. Any directory that cannot be made raises IllegalStateException, and the directories
 * after it are not attempted.
 */
package com.prilanix.mediapack;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class CacheDirectories {


    /**
     * Does nothing when the directory already exists; otherwise it throws with a permission hint
     * if mkdirs fails.
     */
    public static void ensureDirectory(File path) {
        if (!path.exists() && !path.mkdirs()) {
            StringBuilder errorMsg = new StringBuilder();

            errorMsg.append("Check if you've added permissions in AndroidManifest.xml: \n");
            errorMsg.append("<uses-permission android:name=\"android.permission.WRITE_EXTERNAL_STORAGE\"/> \n");
            throw new IllegalStateException(errorMsg.toString());
        }
    }

    public static void createCacheDirs(String appPackageName) {
        File root = Environment.getExternalStorageDirectory();
        Log.e(null, Environment.getExternalStorageDirectory().toString());
        ensureDirectory(new File(root, "/Android/data/" + appPackageName + "/cache/albumimg/"));
        ensureDirectory(new File(root, "/Android/data/" + appPackageName + "/cache/albuminfo/"));
        ensureDirectory(new File(root, "/Android/data/" + appPackageName + "/cache/movieimg/"));
        ensureDirectory(new File(root, "/Android/data/" + appPackageName + "/cache/movieinfog/"));
    }
}
