package com.prilanix.mediapack;

import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.runner.RunWith;

/** Each test starts a fresh app process on the host, with the stand-in site behind it. */
@RunWith(HostRunner.class)
public abstract class HostedTest {
    protected AndroidHost host;

    @Before
    public void boot() throws Exception {
        host = AndroidHost.boot();
    }

    /** Launches the app unless it was, and waits for MainActivity with every album's links in and no task running. */
    protected MainActivity startMain() throws Exception {
        if (host.activities.isEmpty()) {
            host.launch();
        }
        assertTrue(host.runUntil(() -> host.find(MainActivity.class) != null
                && MainActivity.linksLoaded.size() == 5 && !MainActivity.linksLoaded.contains(false)
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0, 60));
        return host.find(MainActivity.class);
    }

    /** Turns the device: MainActivity is made anew, as Android does on such a change. */
    protected void turnTheScreen() {
        host.activities.stream().filter(screen -> screen.get() instanceof MainActivity).findFirst().get().recreate();
    }

    protected static File cache(String name) {
        return new File(Environment.getExternalStorageDirectory(), "/Android/data/com.prilanix.mediapack/cache/" + name);
    }
}
