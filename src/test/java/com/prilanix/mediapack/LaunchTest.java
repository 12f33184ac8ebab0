package com.prilanix.mediapack;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.pm.PackageManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launches() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage("com.prilanix.mediapack");
        assertNotNull(launch);
        SplashActivity a = (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertNotNull(a.findViewById(R.id.appp));
    }
}
