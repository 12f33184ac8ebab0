package com.prilanix.mediapack;

import android.app.Activity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The app's start here: launches it under Robolectric, its host, against the stand-in web site,
 * and prints what each screen shows whenever that changes, for the given seconds of the app's time
 * (-Dstart.seconds, 20 unless set).
 */
@RunWith(HostRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AndroidHost host = AndroidHost.boot();
        host.launch();
        String shown = "";
        for (long tick = Long.getLong("start.seconds", 20) * 10; tick > 0; tick--) {
            Activity screen = host.activities.get(host.activities.size() - 1).get();
            String now = AndroidHost.describe(screen);
            if (!now.equals(shown)) {
                System.out.print(now);
                shown = now;
            }
            host.step();
        }
    }
}
