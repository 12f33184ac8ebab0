/*
 * Returns the app's version name as read from the package manager for its own package, or "1.0"
 * when that package lookup throws NameNotFoundException.
 */
package com.prilanix.mediapack;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersion {
    public static String getAppVersion(Context context){
        String version="1.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            version=packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }
}
