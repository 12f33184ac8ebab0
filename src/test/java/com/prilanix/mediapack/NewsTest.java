/*
 * Checks the hourly news alarm from end to end: a boot broadcast must schedule it, and firing it
 * must post a notification whose tap and dismissal reach the app. Broadcasts and pending intents
 * take effect only once the Robolectric main looper is idled, or once the host steps or runs until
 * a condition holds.
 */
package com.prilanix.mediapack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class NewsTest extends HostedTest {

    /**
     * Gives the shadow of the app's AlarmManager, through which the scheduled alarms and their
     * pending intents can be read.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void bootSchedulesTheHourlyNewsAlarm() {
        host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot broadcast is delivered on the main looper, so without idling it the receiver
        // has not run and no alarm would be found.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        assertEquals(NewsEventReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void alarmPostsTheNewSongThatOpensTheAppAndReportsItsDismissal() throws Exception {
        NewsEventReceiver.scheduleNewsAlarm(host.app);
        // Sends the alarm's pending intent straight away instead of waiting an hour.
        alarms().getNextScheduledAlarm().operation.send();
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted some time after the alarm fires, so the test polls for id 193
        // rather than checking once.
        assertTrue(host.runUntil(() -> shadowOf(manager).getNotification(193) != null, 30));
        Notification news = shadowOf(manager).getNotification(193);
        assertEquals("New Song: Sunrise", shadowOf(news).getContentTitle().toString());
        assertEquals("Title: Arman", shadowOf(news).getContentText().toString());
        assertNotNull(news.getLargeIcon());
        assertTrue((news.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // The tap must open SplashActivity, and dismissal must start NewsService with
        // ACTION_DELETE once the looper is idled.
        news.contentIntent.send();
        host.step();
        assertNotNull(host.find(SplashActivity.class));
        news.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent delete = shadowOf(host.app).peekNextStartedService();
        assertEquals(NewsService.class.getName(), delete.getComponent().getClassName());
        assertEquals("ACTION_DELETE", delete.getAction());
    }
}
