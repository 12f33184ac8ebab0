package com.prilanix.mediapack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.StandInSite;

/**
 * Plays the system's part for the app under Robolectric, as Android would: starts a fresh app
 * process with the stand-in web site behind it, launches the launcher activity, lets time pass on
 * the main looper while background tasks run, opens the activities that the app starts, creates
 * the services that it starts or binds and hands PlayerService's binder to its bindService.
 */
public final class AndroidHost {
    /** How long each stream lasts for Robolectric's MediaPlayer, and how long it takes to prepare. */
    public static final int STREAM_MILLIS = 180_000;
    public final Application app = RuntimeEnvironment.getApplication();
    public final StandInSite site;
    /** Activities opened so far, oldest first, and the intents that no activity answers. */
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final List<Intent> unanswered = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final ShadowApplication shadowApp = shadowOf(app);

    private AndroidHost() throws Exception {
        site = StandInSite.start();
        // a new process: the lists that the app only appends to start empty
        MainActivity.songLinks.clear();
        MainActivity.movies.clear();
        MainActivity.albumPage = 1;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(STREAM_MILLIS, 100));
        Intent bind = new Intent(app, PlayerService.class);
        ServiceController<PlayerService> player = Robolectric.buildService(PlayerService.class, bind).create();
        services.put(PlayerService.class.getName(), player);
        shadowApp.setComponentNameAndServiceForBindService(
                new ComponentName(app, PlayerService.class), player.get().onBind(bind));
    }

    public static AndroidHost boot() throws Exception {
        return new AndroidHost();
    }

    /** Starts the activity that the manifest marks MAIN and LAUNCHER, through that intent. */
    public Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(intent);
    }

    /** One tick: 100 ms of the app's time, a moment for background threads, then what the app asked for. */
    public void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(5);
        Intent intent;
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            ServiceController<? extends Service> stopped = services.remove(intent.getComponent().getClassName());
            if (stopped != null) {
                stopped.destroy();
            }
        }
        while ((intent = shadowApp.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> service = it.next();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                it.remove();
            }
        }
        while ((intent = shadowApp.getNextStartedActivity()) != null) {
            open(intent);
        }
    }

    /** Steps until the condition holds; false if it still doesn't after the given real seconds. */
    public boolean runUntil(BooleanSupplier condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            step();
        }
        return true;
    }

    /** Steps for the given span of the app's time. */
    public void runFor(Duration span) throws Exception {
        for (long ticks = span.toMillis() / 100; ticks > 0; ticks--) {
            step();
        }
    }

    /** The newest activity of that class that is still open, or null. */
    public <T extends Activity> T find(Class<T> type) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (type.isInstance(activity) && !activity.isFinishing()) {
                return type.cast(activity);
            }
        }
        return null;
    }

    /** The running service of that class, or null. */
    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> service = services.get(type.getName());
        return service == null ? null : type.cast(service.get());
    }

    private Activity open(Intent intent) throws Exception {
        ResolveInfo answer = app.getPackageManager().resolveActivity(intent, 0);
        if (answer == null) {
            unanswered.add(intent);
            return null;
        }
        Class<? extends Activity> type = Class.forName(answer.activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        activities.add(controller);
        return controller.setup().get();
    }

    /** What the activity shows: its visible texts, one line per row of its grids and lists, one part per tab. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
        describe(activity.getWindow().getDecorView(), activity, out);
        return out.toString();
    }

    private static void describe(View view, Activity activity, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewPager && activity instanceof FragmentActivity) {
            ViewPager pager = (ViewPager) view;
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                out.append("-- tab ").append(pager.getAdapter().getPageTitle(i)).append(" --\n");
                android.support.v4.app.Fragment page = ((FragmentActivity) activity).getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
                if (page != null && page.getView() != null) {
                    describe(page.getView(), activity, out);
                }
            }
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                StringBuilder row = new StringBuilder();
                describe(list.getAdapter().getView(i, null, list), activity, row);
                out.append("  row ").append(i).append(": ").append(row.toString().trim().replace("\n", " | ")).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), activity, out);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ProgressBar) {
            ProgressBar bar = (ProgressBar) view;
            out.append(bar.isIndeterminate() ? "  [loading]\n" : "  [" + bar.getProgress() + "/" + bar.getMax() + "]\n");
        } else if (view instanceof ImageView && view.hasOnClickListeners()) {
            out.append("  [").append(view.getResources().getResourceEntryName(view.getId())).append("]\n");
        }
    }
}
